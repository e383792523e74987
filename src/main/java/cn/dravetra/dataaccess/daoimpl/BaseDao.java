/*
 * Base for these DAOs: builds a helper per instance and holds the database handle that subclasses
 * open and release with closeDB.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {
	protected DataBaseHelper dataBaseHelper;
	protected SQLiteDatabase db;
	
	public BaseDao(Context context) {
		dataBaseHelper = new DataBaseHelper(context);
	}

	protected void closeDB() {
		if(db!=null && db.isOpen() && db.isDbLockedByCurrentThread()){
			db.close();
		}
	}
}

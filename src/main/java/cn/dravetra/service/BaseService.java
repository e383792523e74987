package cn.dravetra.service;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * 业务逻辑的基类
 * 
 * 1.定义了service的构造函数，任何service都可以访问context
 * 
 * 2.定义了获得更多数据和更新数据的接口
 * 
 */
public abstract class BaseService {

	/**
	 * appshop的全局上下文对象
	 */
	protected Context context;

	/**
	 * 构造方法
	 */
	public BaseService(Context context) {
		this.context = context;
	}

	public Context getComtext(){
		return context;
	}

	/**
	 * 更新数据
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public abstract void updateData() throws IOException, JSONException;

	/**
	 * 获取更多的数据
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public abstract void getMoreData() throws IOException, JSONException;

}

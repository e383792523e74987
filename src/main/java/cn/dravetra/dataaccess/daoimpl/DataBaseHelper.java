/*
 * Keeps one process-wide SQLite helper for the app's local database and names each table in it.
 * Constructing a DataBaseHelper creates the shared MyDBHelper the first time and opens the
 * database straight away. On a new database file that open runs onCreate, which clears the app's
 * folder on external storage and then runs one CREATE TABLE string for each table-name constant.
 * All later DataBaseHelper instances hand out the same connection from the static dbHelper. Every
 * call to getWritableDatabase or getReadableDatabase also bumps the static count.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.dravetra.common.FileIOUtil;
import cn.dravetra.common.FileLog;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

/**
 * Instances carry no state of their own; every instance delegates to the static dbHelper, so which
 * instance a DAO uses makes no difference.
 */
public class DataBaseHelper {
	// 数据库名称
	private static final String DATABASE_NAME = "appShopDB";
	// 数据库版本号
	public static final int DATABASE_VERSION = 1;
	// 资讯版本号表
	public static String T_VERSION = "t_version";
	// 微博表
	public static String T_INFO = "t_info";
	/**
	 * Has the same column layout as T_SCAN_ACTION_INFO; the CREATE strings for both are kept side
	 * by side in onCreate.
	 */
	public static String T_ACTION_INFO = "t_action_info"; 
	
	// 微博扫码惊喜表
	public static String T_SCAN_ACTION_INFO = "t_scan_action_info";

	// 微博相关商品表
	public static String T_RECOM_PRODUCT = "t_recom_product";

	// 微博相关商品图片表
	public static String T_RECOM_PRODUCT_PIC = "t_recom_product_pic";

	// 二级页面表
	public static String T_SECOND_PAGE = "t_second_page";

	// 三级页面表
	public static String T_THIRD_PAGE = "t_third_page";

	// 扫一扫商品表
	public static String T_SCAN_PRODUCT = "t_scan_product";
	// 扫一扫商品图片表
	public static String T_SCAN_PRODUCT_PIC = "t_scan_product_pic";

	// 抽奖列表
	public static String T_LUCKY_LIST = "t_lucky_list";

	// 抽奖图片表
	public static String T_LUCKY_PIC = "t_lucky_pic";

	// 抽奖信息表
	public static String T_LUCKY_DETIL = "t_lucky_detil";

	// 二维码扫描记录表
	public static String T_DECODE_RECORD = "t_decode_record";

	// 评论表
	public static String T_COMMENT = "t_comment";

	// 满返表
	public static String T_REDUCES = "t_reduces";
	
	// 奖品列表
	public static String T_PRIZE = "t_prize_list";
	// 奖品图片
	public static String T_PRIZE_PIC = "t_prize_pic";
	
	// 联系人地址表
	public static String T_ADDRESS = "t_address";
	
	// 订单表
	public static String T_ORDER = "t_order";
	
	// 订单商品表
	public static String T_ORDER_PRODUCT = "t_order_product";
	
	// 订单商品照片
	public static String T_ORDER_PRODUCT_PIC = "t_order_product_pic";
	
	// 快速购买
	public static String T_EASY_BUY = "t_easy_buy";
	
	// 用户版本信息
	public static String T_USER_VERSION = "t_user_version";

	// 商品分类表
	public static String T_PRODUCT_CAT = "t_product_cat";

	// 商品表
	public static String T_PRODUCT = "t_product";
	
	// 购物车商品表
	public static String T_PRODUCT_CAR = "t_product_car";

	// 商品图片表
	public static String T_PRODUCT_PIC = "t_product_pic";

	// 购物车商品图片表
	public static String T_PRODUCT_CAR_PIC = "t_product_car_pic";

	// 商品分类版本信息
	public static String T_PRODUCT_VERSION = "t_product_version";

	// 邮费信息
	public static String T_POST = "t_post";
	
	// 微博用户
	public static String T_USER = "t_user";
	
	// 广告
	public static String T_ADV_TOP = "t_adv_top";
	
	// 推荐店铺
	public static String T_SHOP_EXPAND = "t_shop_expand";

	// 更多关于我们
	public static String T_MORE_ABOUT_US = "t_more_about_us";
	
	// 搜索关键字
	public static String T_SERACH_KEYWORD = "t_search_keyword";
	
	// 推荐软件
	public static String T_RECOM_SOFT = "t_recom_soft";
	
	// 推荐软件广告
	public static String T_RECOM_SOFT_AD = "t_recom_soft_ad";
	
	// 分类信息
	public static String T_MORE_CAT = "t_more_cat";
	
	// 店铺分类信息
	public static String T_MORE_EXPAND = "t_more_expand";
	
	// 分店
	public static String T_SUB_BRANCH = "t_subbranch";
	
	// 访问时间表
	public static String T_STAY_TIME = "t_stay_time";
	
	// 广告扫描次数表
	public static String T_AD_SCAN = "t_ad_scan";
	
	// 分类浏览次数表
	public static String T_CAT_SCAN = "t_cat_scan";
	
	// 商品浏览次数表
	public static String T_GOODS_SCAN = "t_goods_scan";
	
	// 推送信息
	public static String T_MSG_PUSH = "t_msg_push";
	
	/**
	 * Shared by all instances and set once by the first constructor call; getWritableDatabase
	 * relies on it being non-null, which holds once any instance exists.
	 */
	private static MyDBHelper dbHelper;
	
	/**
	 * Uses a check, then a lock, then a second check, so that two threads entering together create
	 * only one MyDBHelper; later calls skip the lock entirely.
	 */
	public DataBaseHelper(Context context) {
		if (dbHelper == null) {
			synchronized (DataBaseHelper.class) {
				if (dbHelper == null){
					// An Activity is swapped for its application context so the long-lived static
					// helper does not keep an Activity reference; any other Context type is stored
					// as given.
					if(context instanceof Activity){
						Activity act = (Activity)context;
						context = act.getApplicationContext();
					}
					dbHelper = new MyDBHelper(context);
					// Opening here creates or opens the database file at construction time, so on
					// a fresh install onCreate runs inside this constructor rather than on the
					// first DAO call; locking is turned on for the one connection that every
					// thread shares.
					dbHelper.getWritableDatabase().setLockingEnabled(true);
				}

			}
		}
	}
	
	/**
	 * Within this file it is only ever incremented, once for each call to getWritableDatabase or
	 * getReadableDatabase; nothing here reads it or resets it.
	 */
	public static int count;
	public static void releaseLock(){
	}
	
	/**
	 * SQLiteOpenHelper keeps the opened database cached, so repeated calls return the same
	 * SQLiteDatabase object while it stays open; every call adds one to count.
	 */
	public SQLiteDatabase getWritableDatabase(){
		count ++;
		return dbHelper.getWritableDatabase();
	}
	
	/**
	 * Read access gets the same writable connection, so the count also goes up for reads; two
	 * reads plus one write add 3.
	 */
	public SQLiteDatabase getReadableDatabase(){
		return getWritableDatabase();
	}
	
	/**
	 * * 继承sqliteOpenHelper,该类提供了一个创建和管理数据库的常用方法
	 */
	public class MyDBHelper extends SQLiteOpenHelper {

		// 数据库版本
		private static final int DB_VERSION = 1;

		/**
		 * Kept only so that onCreate can read the appName string resource to build the folder path
		 * it clears.
		 */
		private Context context;

		// 创建各表的sql
		private String cTVersion;
		private String cInfo;
		private String cActionInfo;
		private String cRecomProduct;
		private String cScanProduct;
		private String cScanProductPic;
		private String cLuckyList;
		private String cLuckyPic;
		private String cLuckyDetil;
		private String cDecodRecord;
		private String cProductCat;
		private String cProduct;
		private String cProductPic;
		private String cProductCarPic;
		private String cProductVersion;
		private String cPost;
		private String cRecomProductPic;
		private String cSecondPage;
		private String cThirdPage;
		private String cReduces;
		private String cScanActionInfo;
		private String cComment;
		private String cProductCar;
		private String cOrderProduct;
		private String cOrderProductPic;

		/**
		 * Holds the CREATE statement for t_user; like the other SQL fields it is filled in and
		 * used only inside onCreate.
		 */
		private String cUser;
		private String cAdvTop;
		private String cShopExpand;
		private String cAboutUs;
		private String cSearchKeyword;
		private String cRecomsoftAd;
		private String cRecomsoft;
		private String cMoreCat;
		private String cSubbranch;
		private String cTMoreExpand;
		private String cOrder;
		private String cAddress;
		private String cPrize;
		private String cPrizePic;
		private String cEasyBuy;
		private String cUserVersion;
		
		/**
		 * Holds the CREATE statement for t_stay_time, whose table name is taken from T_STAY_TIME
		 * rather than written out as a literal.
		 */
		private String cStayTime;
		
		// 访问广告次数表
		private String cAdScan;
		
		// 分类浏览次数表
		private String cCatScan;
		
		// 商品浏览次数表
		private String cGoodsScan;
		
		// 推送信息
		private String cMsgPush;

		/**
		 * * 构造函数 *
		 * 
		 * @param context
		 *            上下文对象
		 */
		public MyDBHelper(Context context) {
			// A null factory means cursors are built by the default cursor factory; the version
			// passed is DB_VERSION, not the outer DATABASE_VERSION, so only DB_VERSION decides
			// whether onCreate or onUpgrade runs.
			super(context, DATABASE_NAME, null, DB_VERSION);
			this.context = context;
		}

		/**
		 * * 创建数据库表 *
		 * 
		 * @param db
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// onCreate runs only when the database file does not exist yet, so clearing the folder
			// here means cached files under it do not outlive the newly emptied tables.
			try {
				// The non-empty check keeps the target from becoming just Constants.SDCARD_PATH
				// plus "/", which is the base path itself.
				if (context.getResources().getString(R.string.appName) != null
						&& !context.getResources().getString(R.string.appName).equals("")) {
					FileIOUtil
							.deleteFilesRecursion(Constants.SDCARD_PATH
									+ "/"
									+ context
											.getResources()
											.getString(R.string.appName));
				}
			  
			} catch (Exception e) {
				// A failed delete is only logged, and table creation below still goes ahead.
				FileLog.log("DataBaseHelper.oncreate 删除文件" + e.getMessage());
			}
			
			// 版本信息表
			cTVersion = "create table t_version("
					+ "id INTEGER,"
					+ "value INTEGER);";

			// 店铺分类信息
			cTMoreExpand = "create table t_more_expand("
					+ "id INTEGER,"
					+ "cat_id INTEGER,"
					+ "imgrurl TEXT,"
					+ "imgpath TEXT,"
					+ "desc TEXT,"
					+ "sort_order TEXT);";

			// 分类信息
			cMoreCat = "create table t_more_cat("
					+ "id INTEGER,"
					+ "name TEXT,"
					+ "imgpath TEXT,"
					+ "imgname TEXT,"
					+ "imgurl TEXT,"
					+ "sortOrder INTEGER);";

			// 推荐软件
			cRecomsoft = "create table t_recom_soft("
					+ "id INTEGER,"
					+ "name TEXT, "
					+ "url TEXT, "
					+ "icon_url TEXT, "
					+ "icon_path TEXT, "
					+ "icon_name TEXT, "
					+ "desc TEXT, "
					+ "my_order INTEGER);";

			// 推荐软件广告
			cRecomsoftAd = "create table t_recom_soft_ad(" + "url TEXT, "
					+ "imgUrl TEXT, " + "imgPath TEXT);";
			
			// Like several tables here, this name is a literal that matches T_SHOP_EXPAND, so
			// renaming the constant alone would not rename the table.
			cShopExpand = "create table t_shop_expand("
					+ "id INTEGER,"
					+ "name TEXT,"
					+ "img_url TEXT,"
					+ "img_path TEXT, "
					+ "sort_order INTEGER"
					+ ");";

			// 微博表
			cInfo = "create table t_info ("
					+ "key_id integer primary key autoincrement,"
					+ "id INTEGER," + "title TEXT," + "content TEXT,"
					+ "updatetime INTEGER," + "comment_count INTEGER,"
					+ "imgurl TEXT," + "imgpath TEXT" + ");";

			// key_id is the only key; id is a plain column with no unique constraint, so the same
			// id can be stored in more than one row.
			cActionInfo = "create table t_action_info (key_id integer primary key autoincrement,id INTEGER," + "title TEXT,"
					+ "content TEXT,updatetime INTEGER,comment_count INTEGER,"
					+ "imgurl TEXT,imgpath TEXT," + "sort_order INTEGER," 
					+ "recommend INTEGER," + "thumbPicUrl TEXT," + "thumbPicPath TEXT);";
			
			// Same columns as t_action_info, written out separately, so a column change made to
			// one is not carried over to the other.
			cScanActionInfo = "create table t_scan_action_info (key_id integer primary key autoincrement,id INTEGER," + "title TEXT,"
					+ "content TEXT,updatetime INTEGER,comment_count INTEGER,"
					+ "imgurl TEXT,imgpath TEXT," + "sort_order INTEGER," 
					+ "recommend INTEGER," + "thumbPicUrl TEXT," + "thumbPicPath TEXT);";
			
			// The category column is named cateId here but catId in t_product, so queries shared
			// between the two tables have to use the right name for each.
			cRecomProduct = "create table t_recom_product(key_id INTEGER primary key autoincrement,id INTEGER ,title TEXT, "
					+ "content TEXT, price DOUBLE, promotionPrice DOUBLE, "
					+ "companyname TEXT, likes INTEGER,"
					+ "saleNum INTEGER,favorite INTEGER,"
					+ "sortOrder INTEGER, picpath TEXT ,picurl TEXT, "
					+ "cateId INTEGER, "
					+ "isBigPic INTEGER," 
					+ "comm_num INTEGER," 
					+ "sum INTEGER," + 
					"fre_type INTEGER" +
					");";

			// Uses favorites and salenum where t_product uses favorite and saleNum; SQLite
			// compares column names without regard to case, but the added "s" makes favorites a
			// different column.
			cScanProduct = "create table t_scan_product(key_id INTEGER primary key autoincrement,id INTEGER,title Text,promotionPrice DOUBLE,price DOUBLE,content TEXT,likes INTEGER,favorites INTEGER,salenum INTEGER,unit TEXT,"
					+ "sortOrder INTEGER,pictureurl TEXT,picturepath TEXT,picturename TEXT,sum INTEGER,fre_type INTEGER" +
					",status INTEGER" +
					");";

			// The columns have no declared types, so SQLite keeps each value in whatever storage
			// class it is bound with.
			cScanProductPic = "create table t_scan_product_pic("
					+ "productId,picPath,picUrl,picName,thumbPicPath,thumbPicUrl,thumbPicName);";

			// Has no primary key, so rows with the same id are not rejected; users, winUsersId and
			// probability are stored as plain TEXT.
			cLuckyList = "create table t_lucky_list(id INTEGER,name TEXT,"
					+ "startTime INTEGER,endTime INTEGER,picUrl TEXT,picPath TEXT,des TEXT,"
					+ "productName TEXT,productDes TEXT," + "productPrice DOUBLE,"
					+ "productSum INTEGER," + "winNum INTEGER," + "sortOrder INTEGER,"
					+ "users TEXT," + "winUsersId TEXT," + "probability TEXT,status INTEGER);";

			// id is a plain column, so one lucky-draw id can have several picture rows, each with
			// its own key_id.
			cLuckyPic = "create table t_lucky_pic(key_id INTEGER primary key autoincrement,id INTEGER,"
					+ "imgUrl TEXT," + "imgPath TEXT," + "thumbUrl TEXT,"
					+ "thumbPath TEXT" + ");";

			// date is stored as TEXT, unlike the INTEGER time columns used in other tables.
			cLuckyDetil = "create table t_lucky_detil(key_id INTEGER primary key autoincrement,userId INTEGER,"
					+ "date " + "TEXT," + "drawId INTEGER," + "residueNum INTEGER" + ");";

			// Every contact field is TEXT, with type the only number besides key_id.
			cDecodRecord = "create table t_decode_record(key_id INTEGER primary key autoincrement,name TEXT,"
					+ "post TEXT,phone TEXT," + "tel TEXT,address TEXT," + "time TEXT," +
					"qq TEXT," + "website TEXT," + "email TEXT," + "orgnization TEXT," 
					+ "note TEXT," + "type INTEGER);";

			// Holds exactly two picture slots per productId; a third picture would need new
			// columns, and there is no key to stop duplicate productId rows.
			cRecomProductPic = "create table t_recom_product_pic(productId INTEGER,"
					+ " pic1path TEXT,"
					+ "pic1url TEXT,"
					+ "pic2path TEXT,"
					+ "pic2url TEXT" + ");";

			// price and reduce are INTEGER here, while product prices elsewhere are DOUBLE.
			cReduces = "create table t_reduces(key_id INTEGER primary key autoincrement, "
					+ "id INTEGER,"
					+ "price INTEGER,"
					+ "reduce INTEGER);";

			// Holds three fixed id/url/path slots per page and has no primary key.
			cSecondPage = "create table t_second_page(id INTEGER,name TEXT,bannerUrl TEXT,bannerPath TEXT,catId INTEGER,"
					+ "infoId1 INTEGER, imgUrl1 TEXT,imgPath1 TEXT,"
					+ "infoId2 INTEGER,imgUrl2 TEXT,imgPath2 TEXT, "
					+ "infoId3 INTEGER,imgUrl3 TEXT,imgPath3 TEXT," + "sortOrder INTEGER);";

			// Same slot layout as t_second_page, plus an autoincrement key_id.
			cThirdPage = "create table t_third_page(key_id INTEGER primary key autoincrement,"
					+ "id INTEGER,"
					+ "name TEXT,"
					+ "bannerUrl TEXT,"
					+ "bannerPath TEXT,"
					+ "catId INTEGER,"
					+ "infoId1 INTEGER,"
					+ "imgUrl1 TEXT,"
					+ "imgPath1 TEXT,"
					+ "infoId2 INTEGER,"
					+ "imgUrl2 TEXT,"
					+ "imgPath2 TEXT,"
					+ "infoId3 INTEGER,"
					+ "imgUrl3 TEXT,"
					+ "imgPath3 TEXT,"
					+ "sortOrder INTEGER);";
			
			// Has no key; created is an INTEGER time value.
			cComment = "create table t_comment(id INTEGER,username TEXT,"
					+ "title TEXT, content TEXT,created INTEGER)";
			
			// 搜索热词
			cSearchKeyword = "create table t_search_keyword(id INTEGER primary key autoincrement,type INTEGER,keywords TEXT);";
			
			// 微博用户
			cUser = "create table t_user(id INTEGER primary key autoincrement,uid INTEGER,weibo_type TEXT,weibo_user_id TEXT,profile_image TEXT," +
					"profile_image_path TEXT,weibo_user_name TEXT,oauth_token TEXT,oauth_token_secret TEXT,expires_in INTEGER,used INTEGER,mac_addr TEXT,add_time INTEGER);";
			
			// 广告
			cAdvTop = "create table t_adv_top(id INTEGER PRIMARY KEY,imgUrl TEXT,imgPath TEXT,url TEXT," +
					"adType INTEGER,infoId INTEGER,sort_order INTEGER,info_name TEXT);";
			
			// 关于我们
			cAboutUs = "create table t_more_about_us(ver INTEGER,logoPath TEXT,logoUrl TEXT,telephone TEXT,mobile TEXT,fax TEXT,email TEXT,desc TEXT)";
			
			// 商品分类表
			cProductCat = "create table t_product_cat ("
					+ "id INTEGER PRIMARY KEY,"
					+ "parent_id INTEGER ,"
					+ "name TEXT,"
					+ "pic_url TEXT,"
					+ "pic_path TEXT,"
					+ "pic_name TEXT,"
					+ "sort_order INTEGER" + ");";
			
			// 分店表
			cSubbranch = "create table t_subbranch("
					+ "id INTEGER PRIMARY KEY,"
					+ "branchId INTEGER," +
					"name TEXT," +
					"contactWay TEXT," +
					"address TEXT," +
					"coordinate TEXT"
					+ ");";
			
			// 商品表
			cProduct = "create table t_product(key_id INTEGER primary key autoincrement,"
					+ "id INTEGER ,"
					+ "title TEXT, "
					+ "content TEXT, "
					+ "price DOUBLE, "
					+ "promotionPrice DOUBLE, "
					+ "companyname TEXT, "
					+ "likes INTEGER,"
					+ "saleNum INTEGER,"
					+ "favorite INTEGER,"
					+ "sortOrder INTEGER, "
					+ "picpath TEXT ,"
					+ "picurl TEXT, "
					+ "catId INTEGER, "
					+ "parentCatId INTEGER, "
					+ "isBigPic INTEGER,"
					+ "comm_num INTEGER,"
					+ "sum INTEGER,"
					+ "freType INTEGER,"
					+ "status INTEGER"
					+ ");";
			
			// 购物车表
			cProductCar = "create table t_product_car(key_id INTEGER primary key autoincrement,"
					+ "id INTEGER ,"
					+ "title TEXT, "
					+ "content TEXT, "
					+ "price DOUBLE, "
					+ "promotionPrice DOUBLE, "
					+ "companyname TEXT, "
					+ "likes INTEGER,"
					+ "saleNum INTEGER,"
					+ "favorite INTEGER,"
					+ "sortOrder INTEGER, "
					+ "picpath TEXT ,"
					+ "picurl TEXT, "
					+ "catId INTEGER, "
					+ "parentCatId INTEGER, "
					+ "isBigPic INTEGER,"
					+ "comm_num INTEGER,"
					+ "buy_num INTEGER,"
					+ "sum INTEGER,"
					+ "freType INTEGER,"
					+ "update_time INTEGER,"
					+ "is_selected INTEGER"
					+ ");";
			
			// 商品图片表
			cProductPic = "create table t_product_pic("
					+ "productId INTEGER, "
					+ "picPath TEXT, "
					+ "picUrl TEXT, "
					+ "picName TEXT, "
					+ "thumbPicPath TEXT, "
					+ "thumbPicUrl TEXT, "
					+ "thumbPicName TEXT"
					+ ");";
			
			// 购物车商品图片表
			cProductCarPic = "create table t_product_car_pic("
					+ "productId INTEGER, "
					+ "picPath TEXT, "
					+ "picUrl TEXT, "
					+ "picName TEXT, "
					+ "thumbPicPath TEXT, "
					+ "thumbPicUrl TEXT, "
					+ "thumbPicName TEXT"
					+ ");";	

			// 商品分类版本号
			cProductVersion = "create table t_product_version("
					+ "cat_id INTEGER primary key," + "ver INTEGER)";

			// 邮费信息
			cPost = "create table t_post("
					+ "key_id INTEGER primary key autoincrement," + "id INTEGER ,"
					+ "name TEXT, " + "price DOUBLE, " + "content TEXT, " + "url TEXT,"
					+ "sotr_order INTEGER);";
			
			// The name comes from T_PRIZE, so the table is actually called t_prize_list; user_id
			// lets rows for different users live side by side.
			cPrize = "create table " + T_PRIZE + "(key_id INTEGER primary key autoincrement," 
					+ "user_id INTEGER," 
					+ "id INTEGER,"	// 服务器活动ID
					+ "name TEXT,"	// 活动名称
					+ "start_time INTEGER," // 活动开始时间
					+ "end_time INTEGER," // 活动结束时间
					+ "is_receive INTEGER," // 是否有可领取的奖品
					+ "created INTEGER," // 活动添加时间
					+ "pic_url TEXT," // 活动图片
					+ "pic_path TEXT,"
					+ "des TEXT," // 活动描述
					+ "product_name TEXT," // 物品名称
					+ "product_des TEXT," // 物品描述
					+ "product_price DOUBLE,"
					+ "product_sum INTEGER,"
					+ "win_num INTEGER" // 中奖人数
					+ ");";
			
			// Picture rows link to prizes through id and user_id, and no constraint enforces that
			// link.
			cPrizePic = "create table " + T_PRIZE_PIC + "(key_id INTEGER primary key autoincrement," + 
					"user_id INTEGER," +
					"id INTEGER," + 
					"img_url TEXT,"
					+ "img_path TEXT," 
					+ "thumb_url TEXT," 
					+ "thumb_path TEXT);";
			
			// is_check marks the selected address; nothing in the schema stops several rows from
			// having it set.
			cAddress = "create table " + T_ADDRESS + "(key_id INTEGER primary key autoincrement,"
					+ "user_id INTEGER,"
					+ "is_check INTEGER," // 是否选中
					+ "id INTEGER,"
					+ "name TEXT,"
					+ "mobile TEXT,"
					+ "province TEXT,"
					+ "city TEXT,"
					+ "area TEXT,"
					+ "address TEXT,"
					+ "zip_code TEXT,"
					+ "updatetime INTEGER"
					+ ");";
			
			// price is TEXT here while billno is INTEGER, so any arithmetic on the order total has
			// to parse the string first.
			cOrder = "create table " + T_ORDER + "(key_id INTEGER primary key autoincrement," 
					+ "user_id INTEGER,"
					+ "is_old INTEGER,"// 订单是否为旧订单
					// 订单ID
					+ "id INTEGER," 
					// 订单号
					+ "billno INTEGER," 
					// 财付通支付号
					+ "transaction_id TEXT," 
					// 支付结果
					+ "pay_result INTEGER,"
					// 总价格
					+ "price TEXT,"
					// 客户备注
					+ "contact_remark TEXT," 
					// 创建时间
					+ "create_time INTEGER,"
					// 支付时间
					+ "pay_time INTEGER,"
					// 确认时间
					+ "confirm_time INTEGER," 
					// 联系人地址
					+ "contact_address TEXT," 
					//邮政编码
					+ "zip_code TEXT," 
					// 联系人手机
					+ "contact_mobile TEXT," 
					// 联系人名字
					+ "contact_name TEXT," 
					// 订单更新时间
					+ "updatetime INTEGER," 
					// 物流
					+ "logistics TEXT,"
					// 物流编号
					+ "logistics_num TEXT,"
					// 支付链接
					+ "url TEXT,"
					+ "product_sum INTEGER,"
					// 是否被评论
					+ "is_comment INTEGER,"
					+ "pic TEXT,"
					+ "pic_path TEXT"
					+ ");";
			
			// SQLite gives REAL and DOUBLE columns the same floating-point affinity, so
			// promotion_price and price here behave like the DOUBLE prices in t_product.
			cOrderProduct = "create table " + T_ORDER_PRODUCT + "(key_id INTEGER primary key autoincrement," +
					"user_id INTEGER,"
					// 订单ID
					+ "order_id INTEGER,"	
					// 商品ID
					+ "id INTEGER," 
					// 商品数量
					+ "product_num INTEGER," 
					// 商品名称
					+ "title TEXT," 
					// 商品优惠价格
					+ "promotion_price REAL," 
					// 商品现价
					+ "price REAL," 
					// 商品描述
					+ "content TEXT," 
					// 商品单位
					+ "unit TEXT,"  
					// 商品总销量
					+ "salenum INTEGER," 
					// 商品点赞数
					+ "likes INTEGER,"
					// 商品收藏数
					+ "favorites INTEGER,"
					// 商品图片
					+ "pic TEXT," 
					// 商品本地图片路径
					+ "pic_path TEXT,"
					+ "sort_order INTEGER," 
					+ "cate_id INTEGER,"
					+ "is_big_pic INTEGER,"
					+ "comm_num INTEGER,"
					// 是否被评论
					+ "is_comment INTEGER," 
					+ "sum INTEGER,"
					+ "fre_type INTEGER"
					+ ");";
			
			// Rows are tied to an order and a product through order_id and id, with no foreign
			// key.
			cOrderProductPic = "create table " + T_ORDER_PRODUCT_PIC + "(key_id INTEGER primary key autoincrement," +
					"user_id INTEGER,"
					// 订单ID
					+ "order_id INTEGER,"
					// 商品ID
					+ "id INTEGER," 
					// 商品图片
					+ "img_url TEXT," 
					// 商品本地图片路径
					+ "img_path TEXT,"
					// 商品缩略图url
					+ "thumb_url TEXT,"
					// 商品缩略图path
					+ "thumb_path TEXT"
					+ ");";
			
			// m_id is the local key and id holds the server's value, so a server id can repeat
			// across users or local copies.
			cEasyBuy = 	"create table " + T_EASY_BUY + "(m_id INTEGER primary key autoincrement,"
					+ "user_id INTEGER,"
					+ "id INTEGER," // 服务器中的ID值
					+ "easy_name TEXT," // 购物信息名称
					+ "consignee TEXT,"	// 收货人姓名
					+	"mobile TEXT," // 收货人电话
					+ "address TEXT,"	// 收货人地址
					+ "province TEXT," // 省份
					+	"city TEXT," // 城市
					+	"area TEXT," // 地区
					+ "zip_code TEXT," // 邮政编码
					+	"payway INTEGER," // 支付方式 1款到发货 2即时到账
					+	"payment TEXT," // 支付方式描述
					+ "post_id INTEGER," // 邮费ID
					+	"send_time INTEGER," // 送货时间
					+ "is_sure INTEGER," // 是否确认发票
					+ "invoice_type INTEGER," // 发票类型1：个人2：公司
					+ "invoice_title_type INTEGER," // 发票类别
					+ "invoice_title_cont TEXT," // 发票具体内容
					+	"updatetime INTEGER," // 更新时间
					+ "is_default INTEGER" // 是否是默认
					+ ");";
			
			// Has no key, so the same user_id and ver_key pair can be inserted twice; readers
			// decide which row counts.
			cUserVersion = "create table " + T_USER_VERSION + 
					"(user_id INTEGER,"
					+ "ver_key INTEGER,"
					+ "ver_value INTEGER);";
			
			// Each visit is its own autoincrement row holding a creation time and a duration.
			cStayTime = "create table " + T_STAY_TIME + 
					"(id INTEGER primary key autoincrement,"
					 + "created_time INTEGER,"
					 + "stay_time INTEGER);";	
			
			// 广告扫描次数表
			cAdScan = "create table " + T_AD_SCAN + 
					"(m_id INTEGER primary key autoincrement,"
					+ "id INTEGER," // 广告信息ID(唯一) key
					+ "created_time INTEGER," // 写入时间
					+ "scan_count INTEGER"  // 扫描次数
					+ ");";
			
			// 分类浏览次数表
			cCatScan = "create table " + T_CAT_SCAN + 
					"(m_id INTEGER primary key autoincrement,"
					+ "id INTEGER,"
					+ "created_time INTEGER," // 写入时间
					+ "scan_count INTEGER"  // 扫描次数
					+ ");";
			
			// 商品浏览次数表
			cGoodsScan = "create table " + T_GOODS_SCAN + 
					"(m_id INTEGER primary key autoincrement,"
					+ "id INTEGER,"
					+ "created_time INTEGER," // 写入时间
					+ "stay_time INTEGER," // 停留时长
					+ "scan_count INTEGER,"  // 扫描次数
					+ "type INTEGER,"	// 商品类型
					+ "info_id INTEGER" // 所属类型ID
					+ ");";
			
			// 推送信息表
			cMsgPush = "create table " + T_MSG_PUSH + 
					"(id INTEGER primary key autoincrement,"
					+ "site_id INTEGER,"
					+ "type_id INTEGER," // 类型ID
					+ "info_id INTEGER,"  // 信息ID
					+ "phone_platform INTEGER," // 手机平台（1 android；2 iphone）
					+ "created_time INTEGER"	// 记录时间
					+ ");";
			
			// The tables have no foreign keys between them, so the order only decides how far
			// creation gets: if statement 10 throws, the first 9 tables exist and the rest are
			// never created.
			try{
				db.execSQL(cTVersion);
				db.execSQL(cInfo);
				db.execSQL(cUser);
				db.execSQL(cAdvTop);
				db.execSQL(cAboutUs);
				db.execSQL(cSearchKeyword);
				db.execSQL(cRecomsoft);
				db.execSQL(cMoreCat);
				db.execSQL(cTMoreExpand);
				db.execSQL(cSubbranch);
				db.execSQL(cShopExpand);
				db.execSQL(cActionInfo);
				db.execSQL(cScanActionInfo);
				db.execSQL(cRecomProduct);
				db.execSQL(cRecomProductPic);
				db.execSQL(cSecondPage);
				db.execSQL(cThirdPage);
				db.execSQL(cScanProduct);
				db.execSQL(cScanProductPic);
				db.execSQL(cLuckyList);
				db.execSQL(cLuckyPic);
				db.execSQL(cLuckyDetil);
				db.execSQL(cProductCat);
				db.execSQL(cDecodRecord);
				db.execSQL(cProduct);
				db.execSQL(cProductPic);
				db.execSQL(cProductVersion);
				db.execSQL(cPost);
				db.execSQL(cRecomsoftAd);
				db.execSQL(cComment);
				db.execSQL(cProductCar);
				db.execSQL(cProductCarPic);
				db.execSQL(cReduces);
				db.execSQL(cPrize);
				db.execSQL(cPrizePic);
				db.execSQL(cAddress);
				db.execSQL(cOrder);
				db.execSQL(cOrderProduct);
				db.execSQL(cOrderProductPic);
				db.execSQL(cEasyBuy);
				db.execSQL(cUserVersion);
				db.execSQL(cStayTime);
				db.execSQL(cAdScan);
				db.execSQL(cCatScan);
				db.execSQL(cGoodsScan);
				db.execSQL(cMsgPush);
			} catch(Exception e){
				// The error is only logged and onCreate returns normally, so the open succeeds and
				// onCreate is not run again for this file; any tables after the failing statement
				// stay missing.
				FileLog.log("DataBaseHelper.onCreate() " + e.getMessage());
			}
		}

		/**
		 * An existing database only receives schema changes made in this method; with the body
		 * empty, raising DB_VERSION leaves the old tables exactly as they were.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

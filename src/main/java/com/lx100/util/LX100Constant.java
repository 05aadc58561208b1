/*
 * Holds the app-wide constants: key names for stored preferences, web-service endpoints and their
 * namespace, business ids, list limits and fixed name lists. Most fields are public static but not
 * final, so any code can reassign them while the app runs. The endpoint, namespace, signing and
 * name-list strings are final. Each PREF_* value is the name of a key in a preferences store, not
 * the stored value itself.
 */
package com.lx100.util;

public class LX100Constant {

	//应用名称
	public static String APP_NAME = "lx100-Android-gzcmop";
	
	//版本表示TAG
	public static String VERSION_TAG ="Public";
	
	//数据库名称
	public static String DB_NAME = "lx100.db";

	// 配置文件名称
	public static String PREF_NAME = "lx100.pref";
	
	// RSA_Modulus
	public static String PREF_RSA_MODULUS = "PREF_RSA_MODULUS";
	
	// RSA_PublicExponent
	public static String PREF_RSA_PUBLICEXPONENT = "PREF_RSA_PUBLICEXPONENT";

	
	public static String PREF_USER_PHONE = "PREF_USER_PHONE";

	public static String PREF_USER_PWD = "PREF_USER_PWD";

	public static String PREF_USER_STATUS = "PREF_USER_STATUS";

	public static String PREF_USER_LOGIN_STATUS="PREF_USER_LOGIN_STATUS";

	public static String PREF_TOKEN="PREF_TOKEN";

	public static String PREF_LOGIN_TYPE="PREF_LOGIN_TYPE";

	public static String PREF_DATA_VERSION="PREF_DATA_VERSION";
	
	/**
	 * Read and written through the LX100Utils preference helpers. sendMsgToLX100 stores the last
	 * reported version name under this key, and that stored value is what prevents a second report
	 * for the same version.
	 */
	public static String PREF_CLIENT_VERSION="PREF_CLIENT_VERSION";
	
	public static String PREF_CHECK_TIME="PREF_CHECK_TIME";

	public static String PREF_HS_CUST_PHONE="PREF_HS_CUST_PHONE";

	// Http交互地址
	public static final String END_POINT = "http://www.service.example/intf/ws/phoneintf";
	
	public static final String END_POINT_QDN = "http://www.service.example/intf/ws/qdnTerminal";
	
	public static final String AWORD_END_POINT = "http://www.service.example/intf/ws/selfService";

	public static final String END_POINT_BARE = "http://www.service.example/intf/ws/bareinfo";
	
	// Http交互地址
	public static final String HTTP_URL = "http://www.service.example/intf/personServlet";	
	
	public static final String NAME_SPACE = "http://ws.service.example/";

	public static final String SIGN_STRING = "SIGN_SECRET_PLACEHOLDER";


	public static String GET_DATA = "GET_DATA";
	
	//最大可收藏列表数量
	public static int ALLOW_COLLECT_MAX = 30;
	
	/**
	 * Business ids 1 and 2. Code that stores or compares these ids relies on the two values being
	 * different.
	 */
	public static int BUSI_ID_FAVORITE = 1;
	
	
	public static int BUSI_ID_TOP = 2;
	
	
	/**
	 * Comma-separated list of names in one string. A caller must split it on "," to get the single
	 * entries.
	 */
	public final static String FRIEND_NAME="查询亲情网或亲友网成员信息,结束";
	
	public final static String FRIEND_NAME_MAIN="本地亲友网开通或邀请,本省亲友网开通或邀请,开通省内亲友网,开通本地亲友网";
	
	
	public static String CHANNEL_USER_PHONE = "CHANNEL_USER_PHONE";
	
	/**
	 * 渠道应用公共信息
	 */
	public static String PUBILC_INFO = "PUBILC_INFO";
	
	
	/**
	 * 渠道应用信息
	 */
	public static String CHANNEL_INFO = "CHANNEL_INFO";

}

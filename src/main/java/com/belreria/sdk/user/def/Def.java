/*
 * Process-wide constants and mutable static state for the user SDK. Request type codes are
 * strings, and result codes are ints grouped by operation as success/failure pairs. The session
 * fields, endpoints and flags are public non-final statics, so every class in the process reads
 * and writes the same copy. They keep whatever value was last assigned.
 */
package com.belreria.sdk.user.def;

public class Def {

	//激活用户
	public static String TT_USER_CREATE="1";
	/**
	 * 用户登录
	 */
	public static String TT_USER_LOGIN="2";
	/**
	 * 游客用户登录
	 */
	public static String TT_USER_GUEST_MODE="3";
	/**
	 * 用户更改密码
	 */
	public static String TT_USER_CHANGE_PWD="4";
	/**
	 * 游客用户转正式用户
	 */
	public static String TT_USER_BE_REGULAR="5";
	/**
	 * 找回密码
	 */
	public static String TT_USER_RETRIEVE_PWD="6";
	
	/**
	 * For request codes 3 through 8, the result codes are the request number followed by 001 for
	 * success and 002 for failure. For example, "7" here pairs with CREATE_PHONE_SUCCESS 7001 and
	 * CREATE_PHONE_FAILED 7002.
	 */
	public static String TT_USER_MOBILE_CREATE="7";
	/**
	 * 第三方登录
	 */
	public static String TT_USER_OTHER_LOGIN="8";
	/**
	 * 用户登出
	 */
	public static String TT_USER_EXIT="9";
	/**
	 * 获取验证码
	 */
	public static String TT_GET_CODE="10";
	/**
	 * 检测账号
	 */
	public static String TT_Check_Account="11";
	/**
	 * 是否开启游客模式
	 */
	public static String TT_IsGuestModeOn="14";
	/**
	 * 用户实名制
	 */
	public static String TT_CheckRealName="13";
	public static String SIGN_KEY="123456";
	/**
	 * These start as empty strings, and USER_TYPE starts as 0. They stay that way until some
	 * caller assigns them.
	 */
	public static String USER_ID="";
	public static String USER_NAME="";
	public static String GID="";
	public static String UAID="";
	public static String UWID="";
	public static int USER_TYPE=0;
	public static String userPhone_num="";
	
	/**
	 * INIT_SUCCESS and INIT_FAILED are plain 1 and 2, so they can only be told apart from the
	 * other result codes by context.
	 */
	public static final int INIT_SUCCESS=1;
	public static final int INIT_FAILED=2;
	//登陆返回状态
	public static final int LOGIN_SUCCESS =1001;  //登陆成功
	public static final int LOGIN_FAILED=1002;
	public static final int LOGIN_CANCEL=1003;
	//注销返回状态
	public static final int EXIT_SUCCESS=1011;  //注销成功
	public static final int EXIT_FAILED=1012;
	public static final int EXIT_CANCEL=1013;
	//游客返回状态
	public static final int GUEST_CREATE_SUCCESS=3001;  //游客登录成功
	public static final int GUEST_CREATE_FAILED=3002;
	//游客转正式返回状态
	public static final int GUEST_BE_REGULAR_SUCCESS=5001;  //游客转正成功
	public static final int GUEST_BE_REGULAR_FAILED=5002;
	//修改密码返回状态
	public static final int MODIFY_PWD_SUCCESS=4001;  //密码修改成功
	public static final int MODIFY_PWD_FAILED=4002;
	
	/**
	 * The three account-check codes are 10555 to 10557. They are declared out of numeric order.
	 */
	public static final int have_Account=10556;  //账号已存在
	public static final int Account_not_by_PHONE=10557;  //账号非手机号
	public static final int without_Account=10555;  //账号不存在
	/**
	 * These three URLs have no initializer, so they are null until assigned.
	 */
	public static String Help_web_URL;
	public static String Gift_web_URL;
	public static String User_web_URL;
	public static String Float_Key="FLOAT_KEY_PLACEHOLDER";
	/**
	 * Auto-login defaults to on. The two state flags are strings, not booleans, and start at "0".
	 */
	public static boolean isautologin=true;
	public static String visitState="0";
	public static String certifiState="0";
	/**
	 * Both endpoints are non-final, so they can be reassigned at runtime.
	 */
	public static String URL="http://www.api-host.example/api/user.php";
	public static String FloatBt_URL="http://www.api-host.example/api/floatUrl.api.php";
	//激活返回状态
	public static final int CREATE_SUCCESS=2001;
	public static final int CREATE_FAILED=2002;
	
	public static final int CREATE_PHONE_SUCCESS=7001;
	public static final int CREATE_PHONE_FAILED=7002;
	
	public static final int PASSWORD_RETAKE_SUCCESS=6001;
	public static final int PASSWORD_RETAKE_FAILED=6002;
	
	/**
	 * GET_CODE results use 20001/20002 rather than the N001/N002 pattern that its request code 10
	 * would give.
	 */
	public static final int GET_CODE_SUCCESS=20001;
	public static final int GET_CODE_FAILED=20002;
	
	public static final int OTHER_LOGIN_SUCCESS=8001;
	public static final int OTHER_LOGIN_FAILED=8002;
	
	//服务器异常
	public static final int SERVICER_CRASH=10404;
	
	
}

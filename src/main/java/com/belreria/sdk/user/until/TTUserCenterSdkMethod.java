/*
 * Builds signed, form-encoded POST requests for user-account operations and reports each server
 * answer to a caller-supplied callback. ttInit has to run first. It stores the game and channel
 * ids, the signing key and the device identifiers (MAC, IMEI, IP) that later requests embed, and
 * it creates the HTTP helper. Most request methods write their parameter list and callback into
 * shared fields and then call threadstd. That starts an atdcThread, which snapshots those fields,
 * posts to Def.URL through HTTPServer and turns the JSON "s" status into a message code for
 * myHandler. myHandler translates the code into a Def result constant on its own thread. Separate
 * paths prefetch the exit-dialog picture and link for ttUser_EXIT, and fetch web addresses for the
 * floating-button overlay.
 */
package com.belreria.sdk.user.until;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.dialog.AlertDialog;
import com.belreria.sdk.user.floatbt.FloatingViewController;
import com.belreria.sdk.user.http.HttpCallBack;
import com.belreria.sdk.user.http.RepManager;
import com.belreria.sdk.user.http.TTHttpUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TTUserCenterSdkMethod {

    /**
     * Holds the most recently built request parameters. A worker copies this field when the worker
     * is constructed, so each method must assign it before calling threadstd or threadlogout.
     */
    private List<NameValuePair> params;
    /**
     * Holds the most recent caller callback; each request method that takes one overwrites it.
     * When ttInit returns, this field holds the empty callback that ttInit passes to
     * ttUser_logout, not the callback given to ttInit.
     */
    private ttUsercallback callbacklistener = null;
    /**
     * The game, uaid and uwid ids stay "0" until ttInit copies them from ttInitInfo. Most request
     * methods concatenate them into both the form and the sign string.
     */
    private String gameid = "0";
    private String useraid = "0";
    private String userwid = "0";
    /**
     * The device identifiers start empty. An identifier that is never filled is still sent, and it
     * is concatenated into the sign as an empty string.
     */
    private String macnum = "";
    private String imeium = "";
    private String ipnum = "";
    /**
     * Shared secret from ttInitInfo. It is appended last in every sign string built from instance
     * fields.
     */
    private String key = "";
    Context context;
    /**
     * Network type text from GetdeviceInfo. It is re-read before each HTTP call, and the text
     * "null" means there is no connection.
     */
    String nettype;
    private boolean Neton = false;
    boolean stopThread = false;
    private String LANG = "java";
    /**
     * Endpoint for every request that goes through HTTPServer.
     */
    private String tt_url = Def.URL;
    private String loginmsg = "0";
    private TTHttpUtil httputil;
    FloatingViewController controller;

    /**
     * Created lazily by getInstance. Every id, key, callback and flag in this class lives on this
     * one object.
     */
    private static TTUserCenterSdkMethod instance = null;

    //网络状态回调
    private Handler InitHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Code 0 reports status 2 with the no-connection text. Codes 1 to 4 report status 1
            // with the WIFI, 2G, 3G or 4G text, the same pairs that ttInit issues directly. Any
            // other code does nothing.
            switch (msg.what) {
                case 0:
                    callbacklistener.callback(2, "无网络连接");
                    break;
                case 1:
                    callbacklistener.callback(1, "WIFI连接");
                    break;
                case 2:
                    callbacklistener.callback(1, "2G网络连接");
                    break;
                case 3:
                    callbacklistener.callback(1, "3G网络连接");
                    break;
                case 4:
                    callbacklistener.callback(1, "4G网络连接");
                    break;
                default:
                    break;
            }
        }
    };

    private String pcurl = "";
    private String pcmsgurl = "";

    /**
     * Returns the single shared instance and creates it on the first call. The handlers are built
     * during construction, so that first call decides which thread's looper runs them.
     */
    public static TTUserCenterSdkMethod getInstance() {
        if (instance == null) {
            instance = new TTUserCenterSdkMethod();
        }
        return instance;
    }

    /**
     * Sets up the SDK and reports connectivity through the callback before it stores any ids. It
     * then starts two background requests, the guest-mode check and the exit-dialog prefetch. Both
     * requests depend on the fields assigned earlier in this method.
     */
    public void ttInit(final Context context, ttInitInfo info, ttUsercallback callback) {
        callbacklistener = callback;
        httputil=new TTHttpUtil(context);
        Message message1 = new Message();
        // Only the five labels below lead to a callback or set loginmsg to "1". Any other value
        // skips the switch, so the callback gets no connectivity report.
        nettype=GetdeviceInfo.getInstance().getCurrentNetType(context);
        switch (nettype){
            case "null":
                message1.what = 0;
                callbacklistener.callback(2, "无网络连接");
                break;
            case "wifi":
                loginmsg = "1";
                message1.what = 1;
                Neton = true;
                callbacklistener.callback(1, "WIFI连接");
                break;
            case "2g":
                loginmsg = "1";
                message1.what = 2;
                Neton = true;
                callbacklistener.callback(1, "2G网络连接");
                break;
            case "3g":
                loginmsg = "1";
                message1.what = 3;
                Neton = true;
                callbacklistener.callback(1, "3G网络连接");
                break;
            case "4g":
                loginmsg = "1";
                message1.what = 4;
                Neton = true;
                callbacklistener.callback(1, "4G网络连接");
                break;
        }
        // The ids are copied into instance fields, which most request methods read. They are also
        // copied into the Def statics, which ttIsGuestModeOn, ttCheckRealName and
        // ttUser_FloatButton read.
        this.context = context;
        gameid = info.getGid();
        useraid = info.getUaid();
        userwid = info.getUwid();
        Def.GID = info.getGid();
        Def.UAID = info.getUaid();
        Def.UWID = info.getUwid();
        macnum = GetdeviceInfo.getInstance().getLocalMacAddress(context);
        key = info.getKey();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission. If it throws SecurityException, imeium
        // stays empty and initialisation continues.
        try {
            imeium = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The global ImageLoader must be initialised once before anything displays images through
        // it. This configures it with default settings.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);
        if (nettype != "null") {
            ipnum = GetdeviceInfo.getInstance().getLocalIp();
        }
        // Runs through TTHttpUtil rather than a worker thread. It relies on httputil, gameid and
        // key having been set earlier in this method. A successful body goes to RepManager, and a
        // failure is only logged.
        ttIsGuestModeOn(new HttpCallBack(){
            @Override
            public void onSuccess(int status, String msg) {
                Log.e("listy", msg);
                RepManager repmanager = new RepManager();
                repmanager.handlettIsGuestModeOn(msg);
            }

            @Override
            public void onFail(int status, String msg) {
                Log.e("listy", msg);
            }
        });
        // Prefetches the exit-dialog picture and link into imageurl and jumpurl, so that
        // ttUser_EXIT has them ready. The empty callback passed here replaces callbacklistener.
        ttUser_logout(new ttUsercallback() {
            @Override
            public void callback(int code, String msg) {

            }
        });

    }

    /**
     * 用户登录
     */
    public void ttLogin(Context cxt, ttUserInfo userinfo, ttUsercallback callback) {
        // Log-in request. A server status of "2000" reaches the callback as LOGIN_SUCCESS, and
        // "2001" to "2005" reach it as LOGIN_FAILED.
        callbacklistener = callback;
        context = cxt;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String act = Def.TT_USER_LOGIN;
        String name = userinfo.getUsername();
        String pwd = "";
        // A password shorter than 32 characters is hashed. One of 32 or more characters is sent
        // unchanged, so a 32-character MD5 hex digest can be passed in without being hashed twice.
        // For example, "abc123" is hashed, while a stored digest is sent as it is.
        if (userinfo.getPassword().length() < 32) {
            pwd = MD5(userinfo.getPassword());
        } else {
            pwd = userinfo.getPassword();
        }
        String ts = getTs();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        // The sign is the MD5 of the fields joined with no separators, in the order name, pwd, ts,
        // gid, uaid, uwid, key. Unlike registration, it does not include mac, although mac is
        // still sent as a form field.
        String sign = MD5(name + pwd + ts + gid + uaid + uwid + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("name", name));
        List.add(new BasicNameValuePair("pwd", pwd));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        // The worker takes its own copies of params and callbacklistener. A later request that
        // overwrites those fields does not change this one.
        threadstd();
    }

    /**
     * 新用户注册
     */

    public void ttCreate(ttUserInfo userinfo, ttUsercallback callback) {
        // Registration by user name. The password is always hashed here, with no length check.
        // Status "1000" maps to CREATE_SUCCESS, and "1001" to "1006" map to CREATE_FAILED.
        callbacklistener = callback;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String act = Def.TT_USER_CREATE;
        String name = userinfo.getUsername();
        String pwd = MD5(userinfo.getPassword());
        String ts = getTs();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        // This sign includes mac, placed between uwid and key.
        String sign = MD5(name + pwd + ts + gid + uaid + uwid + mac + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("name", name));
        List.add(new BasicNameValuePair("pwd", pwd));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        threadstd();
    }

    /**
     * 手机号码注册
     */

    public void ttmobile_Create(ttUserInfo userinfo, ttUsercallback callback) {
        // Phone registration. Status "7000" maps to CREATE_PHONE_SUCCESS, and "7001" to "7007" map
        // to CREATE_PHONE_FAILED.
        callbacklistener = callback;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String act = Def.TT_USER_MOBILE_CREATE;
        String phone = userinfo.getPhone();
        String pwd = MD5(userinfo.getPassword());
        String code = userinfo.getCode();
        String ts = getTs();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        // The sign covers the phone number and verification code but not the hashed password,
        // which is sent only as a form field.
        String sign = MD5(phone + code + ts + gid + uaid + uwid + mac + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("phone", phone));
        List.add(new BasicNameValuePair("pwd", pwd));
        List.add(new BasicNameValuePair("code", code));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        threadstd();
    }

    /**
     * 游客模式登陆
     */
    public void ttGuestMode(ttUsercallback callback) {
        // Guest log-in, which sends no user fields. Status "3000" maps to GUEST_CREATE_SUCCESS,
        // and "3001" to "3003" map to GUEST_CREATE_FAILED.
        callbacklistener = callback;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String act = Def.TT_USER_GUEST_MODE;
        String ts = getTs();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        String sign = MD5(ts + gid + uaid + uwid + mac + key);

        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        Log.e("list", params.toString());
        threadstd();
    }

    //接口TT_User_be_regular
    //游客转换为普通用户
    public void ttBecomeRegular(ttUserInfo userinfo, ttUsercallback callback) {
        // Converts a guest account into a named one. uid and oldname identify the guest account,
        // and name and pwd are its new credentials. Status "5000" maps to
        // GUEST_BE_REGULAR_SUCCESS, and "5001" to "5006" map to GUEST_BE_REGULAR_FAILED.
        callbacklistener = callback;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String act = Def.TT_USER_BE_REGULAR;
        String uid = userinfo.getUid();
        String oldname = userinfo.getOldname();
        String name = userinfo.getUsername();
        String pwd = MD5(userinfo.getPassword());
        String ts = getTs();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        String sign = MD5(uid + oldname + name + pwd + ts + gid + uaid + uwid + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("uid", uid));
        List.add(new BasicNameValuePair("oldname", oldname));
        List.add(new BasicNameValuePair("name", name));
        List.add(new BasicNameValuePair("pwd", pwd));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        threadstd();

    }

    // 接口TT_User_change_pwd
    //修改用户密码
    public void ttChange_PWD(ttUserInfo userinfo, ttUsercallback callback) {
        // Password change. The current user name is sent under the key "oldname". Status "4000"
        // maps to MODIFY_PWD_SUCCESS, and "4001" to "4005" map to MODIFY_PWD_FAILED.
        callbacklistener = callback;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String act = Def.TT_USER_CHANGE_PWD;
        String oldname = userinfo.getUsername();
        String pwd = MD5(userinfo.getPassword());
        String oldpwd = MD5(userinfo.getOldpwd());
        String ts = getTs();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        String sign = MD5(oldname + oldpwd + pwd + ts + gid + uaid + uwid + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("oldname", oldname));
        List.add(new BasicNameValuePair("oldpwd", oldpwd));
        List.add(new BasicNameValuePair("pwd", pwd));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        // The checks use the raw passwords, not their hashes. If they fail, the callback is called
        // at once on the calling thread and nothing is sent. For example, "abc123" as both old and
        // new fails as identical, and "abc_12" fails the format check because "_" is outside
        // [a-zA-Z0-9].
        if (userinfo.getPassword() == userinfo.getOldpwd() || userinfo.getPassword().equals(userinfo.getOldpwd())) {
            callbacklistener.callback(Def.MODIFY_PWD_FAILED, "新密码和旧密码不能相同");
        } else if (pwd_format(userinfo.getPassword()) && pwd_format(userinfo.getOldpwd())) {
            params = List;
            threadstd();
        } else {
            callbacklistener.callback(Def.MODIFY_PWD_FAILED, "密码格式错误");
        }
    }

    //接口  TT_User_retrieve_pwd
    //通过手机验证码找回密码
    public void ttRETRIEVE_PWD(ttUserInfo userinfo, ttUsercallback callback) {
        // Password reset by phone verification code. Status "6000" maps to
        // PASSWORD_RETAKE_SUCCESS, and "6001" to "6008" map to PASSWORD_RETAKE_FAILED.
        callbacklistener = callback;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String act = Def.TT_USER_RETRIEVE_PWD;
        String name = userinfo.getUsername();
        String phone = userinfo.getPhone();
        String code = userinfo.getCode();
        String pwd = MD5(userinfo.getPassword());
        String ts = getTs();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        String sign = MD5(name + phone + code + pwd + ts + gid + uaid + uwid + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("name", name));
        List.add(new BasicNameValuePair("pwd", pwd));
        List.add(new BasicNameValuePair("phone", phone));
        List.add(new BasicNameValuePair("code", code));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        threadstd();
    }

    //接口TT_get_code
    //发送验证码
    public void get_code(ttUserInfo userinfo, ttUsercallback callback) {
        // Requests a verification code. Status "10000" maps to GET_CODE_SUCCESS, and "10004" to
        // "10012" map to GET_CODE_FAILED.
        callbacklistener = callback;
        String act = Def.TT_GET_CODE;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String ts = getTs();
        String phone = userinfo.getPhone();
        String stype = userinfo.getCodetype();
        String uname = userinfo.getUsername();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        // The sign does not cover stype or the optional name.
        String sign = MD5(phone + ts + gid + uaid + uwid + mac + key);
        // The user name is added only when stype is "2". It then comes first in the form body,
        // ahead of act.
        if (stype == "2" || stype.equals("2")) {
            List.add(new BasicNameValuePair("name", uname));
        }
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("phone", phone));
        List.add(new BasicNameValuePair("stype", stype));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        Log.e("list", params.toString());
        threadstd();

    }

    //接口  TT_other_login
    //第三方账号登录
    public void ttOther_login(ttUserInfo userinfo) {
        // Takes no callback parameter. The worker uses whichever callback the most recent method
        // stored in callbacklistener.
        String act = Def.TT_USER_OTHER_LOGIN;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String ts = getTs();
        String type = userinfo.getType();
        String mark = userinfo.getMark();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        String sign = MD5(ts + gid + uaid + uwid + mac + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("mark", mark));
        List.add(new BasicNameValuePair("type", type));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        Log.e("list", params.toString());
        threadstd();
    }

    //获取退出弹窗的图片和跳转地址
    public void ttUser_logout(ttUsercallback callback) {
        // Runs on logoutThread, whose result fills imageurl and jumpurl through logoutHandler
        // rather than calling the callback. The callback is reached only through the 404 error
        // messages that HTTPServer posts.
        callbacklistener = callback;
        String act = Def.TT_USER_EXIT;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String ts = getTs();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        String sign = MD5(ts + gid + uaid + uwid + mac + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        Log.e("list", params.toString());
        threadlogout();
    }


    //游客模式是否开启
    //sign=MD5(gid+ts+key)
    public void ttIsGuestModeOn(HttpCallBack callback) {
        // Posts directly through httputil, so it needs the helper that ttInit creates. The sign
        // order here is gid, ts, key, and uaid and uwid are sent but not signed. It also
        // overwrites the shared params field.
        String act = Def.TT_IsGuestModeOn;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String ts = getTs();
        String gid = gameid;
        String sign = MD5(gid + ts + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", Def.UAID));
        List.add(new BasicNameValuePair("uwid", Def.UWID));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        Log.e("list", params.toString());
        httputil.post(params, callback);
    }

    //实名认证
    //sign=MD5(uid+name+idname+idnum+gid+ts+key)
    public void ttCheckRealName(String idname, String idnum, HttpCallBack callback) {

        // Identity verification for the logged-in user, read from Def.USER_ID and Def.USER_NAME.
        // LogoutDialog sets both to "" when the user confirms exit.
        String act = Def.TT_CheckRealName;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String ts = getTs();
        String gid = gameid;
        String sign = MD5(Def.USER_ID+Def.USER_NAME+idname + idnum+ gid + ts + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("uid", Def.USER_ID));
        List.add(new BasicNameValuePair("name", Def.USER_NAME));
        List.add(new BasicNameValuePair("idname", idname));
        List.add(new BasicNameValuePair("idnum", idnum));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", Def.UAID));
        List.add(new BasicNameValuePair("uwid", Def.UWID));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        Log.e("list", params.toString());
        httputil.post(params, callback);
    }

    //悬浮微件
    public void FloatButton_Create(Context context) {
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        // FloatButton_showWindow does nothing until this has set the created flag.
        controller = FloatingViewController.getInstance((Activity) context);
        isFloatButton_onCreate = true;
    }


    public void FloatButton_showWindow() {
        // Shows the overlay only when it has been created, is not already shown, and a user id is
        // set. The shown flag keeps controller.init from running twice.
        if (Def.USER_ID != "" && isFloatButton_onCreate && !isFloatButton_show) {
            controller.init();
            isFloatButton_show = true;
        }
    }

    public void FloatButton_removeAllWindow() {
        // Removes the overlay only when it is currently shown, and clears the flag so that the
        // next showWindow call can initialise it again.
        if (Def.USER_ID != "" && isFloatButton_onCreate && isFloatButton_show) {
            controller.removeAllWindow();
            isFloatButton_show = false;
        }
    }

    public void sdkonResume() {
        // Activity-resume hook: it tries to show the overlay again, subject to the same conditions
        // as FloatButton_showWindow.
        if (!isFloatButton_show) {
            FloatButton_showWindow();
        }

    }

    public void sdkonPause() {
        if (isFloatButton_show) {
            // Activity-pause hook: FloatButton_removeAllWindow already clears the flag when it
            // acts. Setting it again here also clears it when removal was skipped, for example
            // when the user id is empty.
            FloatButton_removeAllWindow();
            isFloatButton_show = false;
        }
    }

    private boolean isFloatButton_onCreate = false;
    private boolean isFloatButton_show = false;

    //获取悬浮按钮的网页地址
    public void ttUser_FloatButton() {
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        // This sign uses Def.Float_Key instead of the instance key, and takes every id from the
        // Def statics.
        String sign = MD5(Def.USER_ID + Def.USER_NAME + Def.GID + Def.UAID + Def.UWID + Def.Float_Key);
        List.add(new BasicNameValuePair("uid", Def.USER_ID));
        List.add(new BasicNameValuePair("uname", Def.USER_NAME));
        List.add(new BasicNameValuePair("gid", Def.GID));
        List.add(new BasicNameValuePair("uaid", Def.UAID));
        List.add(new BasicNameValuePair("uwid", Def.UWID));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        Log.e("list", params.toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request blocks, so it runs on a new thread. The result is read back from
                // floatbtmsg rather than from the return value.
                HTTPfloatBtServer(List);
                //截取后台数据
                try {
                    // If the request failed, floatbtmsg holds the error text, the JSON parse
                    // throws, and the three Def URLs keep their previous values.
                    JSONObject jsonObject = new JSONObject(floatbtmsg);
                    Def.User_web_URL = jsonObject.getString("user_url");
                    Def.Gift_web_URL = jsonObject.getString("spree_url");
                    Def.Help_web_URL = jsonObject.getString("help_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The last body received from the floating-button server, written on the background thread. It
     * is left unchanged on a non-200 reply or when there is no connection.
     */
    String floatbtmsg = "";

    /**
     * Field initialisers run when threadstd evaluates new atdcThread() on the calling thread. That
     * is when the request's parameters and callback are captured.
     */
    class atdcThread implements Runnable {
        //发起请求时的参数和回调，供本次请求使用
        private List<NameValuePair> params = TTUserCenterSdkMethod.this.params;
        private ttUsercallback callbacklistener = TTUserCenterSdkMethod.this.callbacklistener;

        @Override
        public void run() {
            //子线程
            String responseMsg = HTTPServer(params, callbacklistener);

            //截取后台数据
            try {
                JSONObject jsonObject = new JSONObject(responseMsg);
                // getString throws if "s" is absent. The exception is caught below, and no message
                // is sent.
                String s = jsonObject.getString("s");
                Message message = new Message();
                // The callback travels inside the message, so myHandler answers this request's
                // caller even if callbacklistener has since changed.
                message.obj = new Object[] { callbacklistener, responseMsg };
                // Status codes fall into families. The code ending in 000 is the success code, and
                // the others in its family are failures; for example, "2000" gives 3 and "2003"
                // gives 4, which myHandler reports as LOGIN_SUCCESS and LOGIN_FAILED. "11000",
                // "11005" and "11004" are three separate answers to the account check.
                switch (s) {
                    case "1000":
                        message.what = 1;
                        break;
                    case "1001":
                        message.what = 2;
                        break;
                    case "1002":
                        message.what = 2;
                        break;
                    case "1003":
                        message.what = 2;
                        break;
                    case "1004":
                        message.what = 2;
                        break;
                    case "1005":
                        message.what = 2;
                        break;
                    case "1006":
                        message.what = 2;
                        break;
                    case "2000":
                        message.what = 3;
                        break;
                    case "2001":
                        message.what = 4;
                        break;
                    case "2002":
                        message.what = 4;
                        break;
                    case "2003":
                        message.what = 4;
                        break;
                    case "2004":
                        message.what = 4;
                        break;
                    case "2005":
                        message.what = 4;
                        break;
                    case "3000":
                        message.what = 5;
                        break;
                    case "3001":
                        message.what = 6;
                        break;
                    case "3002":
                        message.what = 6;
                        break;
                    case "3003":
                        message.what = 6;
                        break;
                    case "4000":
                        message.what = 7;
                        break;
                    case "4001":
                        message.what = 8;
                        break;
                    case "4002":
                        message.what = 8;
                        break;
                    case "4003":
                        message.what = 8;
                        break;
                    case "4004":
                        message.what = 8;
                        break;
                    case "4005":
                        message.what = 8;
                        break;
                    case "5000":
                        message.what = 9;
                        break;
                    case "5001":
                        message.what = 10;
                        break;
                    case "5002":
                        message.what = 10;
                        break;
                    case "5003":
                        message.what = 10;
                        break;
                    case "5004":
                        message.what = 10;
                        break;
                    case "5005":
                        message.what = 10;
                        break;
                    case "5006":
                        message.what = 10;
                        break;
                    case "6000":
                        message.what = 11;
                        break;
                    case "6001":
                        message.what = 12;
                        break;
                    case "6002":
                        message.what = 12;
                        break;
                    case "6003":
                        message.what = 12;
                        break;
                    case "6004":
                        message.what = 12;
                        break;
                    case "6005":
                        message.what = 12;
                        break;
                    case "6006":
                        message.what = 12;
                        break;
                    case "6007":
                        message.what = 12;
                        break;
                    case "6008":
                        message.what = 12;
                        break;
                    case "7000":
                        message.what = 13;
                        break;
                    case "7001":
                        message.what = 14;
                        break;
                    case "7002":
                        message.what = 14;
                        break;
                    case "7003":
                        message.what = 14;
                        break;
                    case "7004":
                        message.what = 14;
                        break;
                    case "7005":
                        message.what = 14;
                        break;
                    case "7006":
                        message.what = 14;
                        break;
                    case "7007":
                        message.what = 14;
                        break;
                    case "10000":
                        message.what = 16;
                        break;
                    case "10004":
                        message.what = 15;
                        break;
                    case "10005":
                        message.what = 15;
                        break;
                    case "10006":
                        message.what = 15;
                        break;
                    case "10007":
                        message.what = 15;
                        break;
                    case "10008":
                        message.what = 15;
                        break;
                    case "10009":
                        message.what = 15;
                        break;
                    case "10010":
                        message.what = 15;
                        break;
                    case "10011":
                        message.what = 15;
                        break;
                    case "10012":
                        message.what = 15;
                        break;


                    case "11000":
                        message.what = 17;
                        break;

                    case "11005":
                        message.what = 18;
                        break;

                    case "11004":
                        message.what = 19;
                        break;

                    // An unlisted status leaves what at 0, which myHandler's switch ignores, so
                    // the caller gets no callback.
                    default:
                        break;
                }

                // A Handler built with the no-argument constructor is bound to the looper of the
                // thread that created it. The callback therefore runs on that thread, not on this
                // worker.
                myHandler.sendMessage(message);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Captures params and callbacklistener in the same way as atdcThread, but handles the
     * exit-dialog response instead of a status code.
     */
    class logoutThread implements Runnable {
        private List<NameValuePair> params = TTUserCenterSdkMethod.this.params;
        private ttUsercallback callbacklistener = TTUserCenterSdkMethod.this.callbacklistener;

        @Override
        public void run() {
            //子线程
            String responseMsg = HTTPServer(params, callbacklistener);

            //截取后台数据
            try {
                JSONObject jsonObject = new JSONObject(responseMsg);
                // If "d" holds a nested object, getString returns that object's JSON text, which
                // is then parsed. Either a nested object or a JSON string containing an object
                // therefore works.
                String d = jsonObject.getString("d");
                JSONObject jsonObjectd = new JSONObject(d);
                String picture = jsonObjectd.getString("picture");
                String jump_url = jsonObjectd.getString("jump_url");
                Message message1 = new Message();
                // The two values are joined with a comma and split apart again in logoutHandler.
                // The first comma is where the picture value ends.
                message1.obj = picture + "," + jump_url;
                logoutHandler.sendMessage(message1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Both stay empty until the prefetch started by ttInit succeeds. ttUser_EXIT shows whatever
     * they hold at that moment.
     */
    String imageurl = "", jumpurl = "";

    private Handler logoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A limit of -1 keeps trailing empty strings, so "pic," splits into ["pic", ""] and
            // exitInfo[1] still exists.
            String[] exitInfo = (msg.obj.toString()).split(",", -1);
            imageurl = exitInfo[0];
            jumpurl = exitInfo[1];

        }
    };


    /**
     * Builds the exit dialog. The click listeners read callbacklistener when they are clicked, so
     * a request made while the dialog is open changes which callback receives EXIT_SUCCESS or
     * EXIT_CANCEL.
     */
    public void LogoutDialog(String imageurl, String jump_url) {
        new AlertDialog(context, jump_url).builder()
                .setTitle("")
                .setView(imageurl)
                .setPositiveButton("确认退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacklistener.callback(Def.EXIT_SUCCESS, "");
                        // Clearing the user id disables FloatButton_showWindow and
                        // FloatButton_removeAllWindow, which both require a non-empty Def.USER_ID.
                        Def.USER_ID = "";
                        Def.USER_NAME = "";
                    }
                })
                .setNegativeButton("继续游戏", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacklistener.callback(Def.EXIT_CANCEL, "");
                    }
                }).show();
    }


    //发送Http请求，并返回服务器的数据
    public String HTTPfloatBtServer(List<NameValuePair> params) {
        nettype = GetdeviceInfo.getInstance().getCurrentNetType(context);
        if (!nettype.equals("null")) {

            HttpPost request = new HttpPost(Def.FloatBt_URL);
            HttpClient client = new DefaultHttpClient();
            try {
                request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse response = client.execute(request);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    floatbtmsg = EntityUtils.toString(response.getEntity());
                    System.out.print(floatbtmsg);
                    Log.e("list", "悬浮：" + floatbtmsg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The error message carries the shared callbacklistener, so myHandler reports
                // SERVICER_CRASH to whatever callback was stored last.
                Message httpMessage = new Message();
                httpMessage.what = 404;
                httpMessage.obj = new Object[] { callbacklistener, "服务器连接异常" };
                myHandler.sendMessage(httpMessage);
                floatbtmsg = "服务器连接异常";
            }
        }
        return floatbtmsg;
    }

    /**
     * Returns either the response body or an error text. Every error path also posts a single 404
     * message carrying the given callback, which myHandler turns into SERVICER_CRASH.
     */
    public String HTTPServer(List<NameValuePair> params, ttUsercallback callbacklistener) {
        String responseMsg;
        nettype = GetdeviceInfo.getInstance().getCurrentNetType(context);
        // Each branch sends this Message at most once. That is required, because a Message cannot
        // be enqueued twice.
        Message httpMessage = new Message();
        if (nettype.equals("null")) {
            httpMessage.what = 404;
            httpMessage.obj = new Object[] { callbacklistener, "无网络连接" };
            myHandler.sendMessage(httpMessage);
            responseMsg = "无网络连接";
        } else {
            HttpPost request = new HttpPost(tt_url);
            HttpClient client = new DefaultHttpClient();
            HttpParams hparam = client.getParams();
            // Connecting may take up to 8000 ms, and each socket read up to 3000 ms, before an
            // exception leads to the error path below.
            hparam.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
            hparam.setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
            try {
                request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse response = client.execute(request);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    responseMsg = EntityUtils.toString(response.getEntity());
                    System.out.print(responseMsg);
                    // A 200 reply that JsonValidator rejects is replaced by the error text.
                    // atdcThread's JSON parse then fails, so the caller gets only the
                    // SERVICER_CRASH callback.
                    if (!new JsonValidator().validate(responseMsg)) {
                        responseMsg = "服务器连接异常";
                        httpMessage.what = 404;
                        httpMessage.obj = new Object[] { callbacklistener, responseMsg };
                        myHandler.sendMessage(httpMessage);

                    }
                    Log.e("list", "返回的值" + responseMsg);
                } else {
                    responseMsg = "服务器连接异常";
                    httpMessage.what = 404;
                    httpMessage.obj = new Object[] { callbacklistener, responseMsg };
                    myHandler.sendMessage(httpMessage);
                    Log.e("list", "返回的值2" + responseMsg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                responseMsg = "服务器连接异常";
                httpMessage.what = 404;
                httpMessage.obj = new Object[] { callbacklistener, responseMsg };
                myHandler.sendMessage(httpMessage);
                Log.e("list", "返回的值3" + responseMsg);
            }
        }
        return responseMsg;
    }

    /**
     * 用户注销
     */
    public void ttUser_EXIT(Context context, ttUsercallback callback) {
        // Shows the dialog immediately with the prefetched values. If the prefetch has not
        // finished, both values are empty strings.
        this.context = context;
        callbacklistener = callback;
        LogoutDialog(imageurl, jumpurl);
    }

    /**
     * 检查账号名是否存在
     */
    public void ttCheckAccount(String name, ttUsercallback callback) {
        // Checks whether an account name exists. Status "11000" maps to have_Account, "11005" to
        // without_Account, and "11004" to Account_not_by_PHONE.
        callbacklistener = callback;
        String act = Def.TT_Check_Account;
        List<NameValuePair> List = new ArrayList<NameValuePair>();
        String ts = getTs();
        String gid = gameid;
        String uaid = useraid;
        String uwid = userwid;
        String mac = macnum;
        String ip = ipnum;
        String sign = MD5(name + ts + gid + uaid + uwid + key);
        List.add(new BasicNameValuePair("act", act));
        List.add(new BasicNameValuePair("name", name));
        List.add(new BasicNameValuePair("ts", ts));
        List.add(new BasicNameValuePair("gid", gid));
        List.add(new BasicNameValuePair("uaid", uaid));
        List.add(new BasicNameValuePair("uwid", uwid));
        List.add(new BasicNameValuePair("mac", mac));
        List.add(new BasicNameValuePair("imei", imeium));
        List.add(new BasicNameValuePair("ip", ip));
        List.add(new BasicNameValuePair("sign", sign));
        params = List;
        Log.e("list", params.toString());
        threadstd();
    }

    //按服务器返回的状态分派回调，回调和返回值随消息带来
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj is always a two-element Object[] of callback and text, as built by
            // atdcThread, HTTPServer and HTTPfloatBtServer.
            ttUsercallback callbacklistener = (ttUsercallback) ((Object[]) msg.obj)[0];
            String responseMsg = (String) ((Object[]) msg.obj)[1];
            switch (msg.what) {
                case 1:
                    callbacklistener.callback(Def.CREATE_SUCCESS, responseMsg);
                    break;
                case 2:
                    callbacklistener.callback(Def.CREATE_FAILED, responseMsg);
                    break;
                case 3:
                    callbacklistener.callback(Def.LOGIN_SUCCESS, responseMsg);
                    break;
                case 4:
                    callbacklistener.callback(Def.LOGIN_FAILED, responseMsg);
                    break;
                case 5:
                    callbacklistener.callback(Def.GUEST_CREATE_SUCCESS, responseMsg);
                    break;
                case 6:
                    callbacklistener.callback(Def.GUEST_CREATE_FAILED, responseMsg);
                    break;
                case 7:
                    callbacklistener.callback(Def.MODIFY_PWD_SUCCESS, responseMsg);
                    break;
                case 8:
                    callbacklistener.callback(Def.MODIFY_PWD_FAILED, responseMsg);
                    break;
                case 9:
                    callbacklistener.callback(Def.GUEST_BE_REGULAR_SUCCESS, responseMsg);
                    break;
                case 10:
                    callbacklistener.callback(Def.GUEST_BE_REGULAR_FAILED, responseMsg);
                    break;
                case 11:
                    callbacklistener.callback(Def.PASSWORD_RETAKE_SUCCESS, responseMsg);
                    break;
                case 12:
                    callbacklistener.callback(Def.PASSWORD_RETAKE_FAILED, responseMsg);
                    break;
                case 13:
                    callbacklistener.callback(Def.CREATE_PHONE_SUCCESS, responseMsg);
                    break;
                case 14:
                    callbacklistener.callback(Def.CREATE_PHONE_FAILED, responseMsg);
                    break;
                case 15:
                    callbacklistener.callback(Def.GET_CODE_FAILED, responseMsg);
                    break;
                case 16:
                    callbacklistener.callback(Def.GET_CODE_SUCCESS, responseMsg);
                    break;
                case 17:
                    callbacklistener.callback(Def.have_Account, responseMsg);
                    break;
                case 18:
                    callbacklistener.callback(Def.without_Account, responseMsg);
                    break;
                case 19:
                    callbacklistener.callback(Def.Account_not_by_PHONE, responseMsg);
                    break;
                case 101:
                    callbacklistener.callback(Def.EXIT_SUCCESS, responseMsg);
                    break;
                case 102:
                    callbacklistener.callback(Def.EXIT_CANCEL, responseMsg);
                    break;
                case 404:
                    // The 404 code is posted by the HTTP methods on network failure, a non-200
                    // reply or an invalid JSON body.
                    callbacklistener.callback(Def.SERVICER_CRASH, responseMsg);
                    break;
                default:
                    break;
            }
        }
    };

    public void threadlogout() {
        new Thread(new logoutThread()).start();
    }

    public void threadstd() {
        new Thread(new atdcThread()).start();
    }

    /**
     * Unix time in whole seconds as a decimal string; for example, 1234567890123 ms becomes
     * "1234567890". It goes into every sign, so it must be the same value that is sent as "ts".
     */
    public String getTs() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 手机号码验证
     */
    public boolean phone(String str) {
        // Matches 11 digits: a 1, then either 3 followed by any digit or one of 59, 58, 88, 89,
        // then eight digits. "13812345678" matches, while "15012345678" fails because 50 is not
        // listed. The anchors make find() act as a full match.
        String regExp = "^[1]([3][0-9]{1}|59|58|88|89)[0-9]{8}$";//正则表达式
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 密码验证
     */
    public boolean pwd_format(String str) {
        // One or more ASCII letters or digits. An empty string, spaces and symbols all fail.
        String regExp = "^[a-zA-Z0-9]+$";//正则表达式
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * MD5加密
     */
    public String MD5(String pwd) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String result = null;

        try {
            byte[] strTemp = pwd.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended, so the mask is needed. For 0xA7 (-89), -89 >> 4 is -6,
                // and -6 & 0xf is 10, which gives 'a'; -89 & 0xf is 7, which gives '7'.
                str[k++] = hexDigits[byte0 >> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {

        }
        return result;
    }
}

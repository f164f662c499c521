/*
 * Holds process-wide state in static fields: the app context, font, channel and device
 * identifiers, and the signed-in user. onCreate fills these in order, loading the user from
 * DatabaseManager and registering the minute-tick receiver built in the constructor. The other
 * static methods read or reset this state and assume onCreate has already run. setCurrentUser is
 * the one method shown that both changes the user and saves it, and manualLogin uses it to clear
 * the login before opening the loading screen.
 */
package cn.veltalia.guqu;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import cn.veltalia.guqu.activity.LoadingActivity;
import cn.veltalia.guqu.activity.SettingActivity;
import cn.veltalia.guqu.db.DatabaseManager;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.StringUtil;
import cn.veltalia.guqu.model.UserInfo;

public class BaseApplication extends Application {

    public static final int MODE_DEFAULT = 0;

    public static final int LIMIT_COUNT = 9;

    public static final String VERSION = "V.1.1.0";

    public static String VERSION_NAME = "1.1.0";

    public static String APP_NAME = "veltalia";

    public static String PLATFORM = "androidphone";

    public static String APP_TITLE = "古趣";

    public static final String VERSION_TAG = "GUQU_A.1.1.0";
    /**
     * 确保长链接服务保持存活的广播接收机。
     */
    private BroadcastReceiver timeTickReceiver;

    /**
     * 全局布局参数。
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 上下文，以保持可以从静态上下文中访问。
     */
    public static Context appContext;

    public static AssetManager assets;

    public static Typeface typeface;

    public static Typeface APP_NAME_TYPEFACE;
    
    /**
     * onCreate replaces this with the PNO metadata value minus its first character; it keeps
     * "0000" when that entry is absent.
     */
    public static String CHANNEL_ID = "0000";

    public static String PHONE_NUMBER = "";

    /**
     * Mirrors the current user's client id, not its user id; onCreate and setCurrentUser keep it
     * in step.
     */
    public static String userId = "0";

    public static String subscriberId = "";

    public static String deviceInfo = "";

    public static String deviceId = "";

    public static int screenWidth = 480;
    public static String token = "";

    public static long timestamp = 0;

    /**
     * 登录用户资料。
     */
    private static UserInfo currentUser;

    public BaseApplication() {
        super();

        // Created here but registered only in onCreate, for the system time-tick broadcast sent
        // each minute.
        timeTickReceiver = new ServiceRestarter(this);
        layoutParams = new WindowManager.LayoutParams();

    }

    /**
     * Resets the user id, auto-login and login state to "0", saves the user, then opens the
     * loading screen. It uses appContext and the loaded user, so onCreate must have run first.
     */
    public static void manualLogin() {
        AppUtil.logDebug("执行了手动登录————————————————————————————++++++++++++++=============");
        SettingActivity.skipAutoLogin = true;
        UserInfo user = getCurrentUser();
        user.setUserId("0");
        user.setAutoLogin("0");
        user.setLoginState("0");
        setCurrentUser(user);

        LoadingActivity.startLoadingActivity(appContext);

    }

    /**
     * Both this method and onLoginExpired fall back to manualLogin with no extra handling.
     */
    public static void handleLoginInvalid() {
        manualLogin();
    }

    public static void onLoginExpired() {
        manualLogin();
    }

    /**
     * 初始化基础组件
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        assets = getAssets();
        typeface = Typeface.createFromAsset(assets, "youyuan.ttf");
        APP_NAME_TYPEFACE = typeface;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        BaseApplication.PHONE_NUMBER = telephonyManager.getLine1Number() == null ? "" : telephonyManager.getLine1Number();
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            String pno = ai.metaData.getString("PNO");
            String um = ai.metaData.getString("UMENG_CHANNEL");
            if (pno != null) {
                // Drops the first character, so a value of x1234 gives channel 1234.
                String chann = pno.substring(1, pno.length());
                AppUtil.logDebug("chann=" + chann);
                BaseApplication.CHANNEL_ID = chann;
            }
            if (um != null) {
                AppUtil.logDebug("um=" + um);

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DatabaseManager.getInstance().init(this);

        // A user saved earlier through setCurrentUser is reloaded here. With none, a signed-out
        // placeholder with user id "0" is built, taking its client id from the static userId ("0"
        // by default).
        UserInfo user = DatabaseManager.getInstance().getUser();
        if (user == null) {
            currentUser = new UserInfo();
            currentUser.setUserId("0");
            currentUser.setClientId(BaseApplication.userId);
        } else {
            currentUser = user;
            BaseApplication.userId = currentUser.getClientId();
        }
        // Return values are ignored here; each reader leaves its result in a static field.
        readSubscriberId(this);
        buildDeviceInfo();
        readDeviceId(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        registerReceiver(timeTickReceiver, intentFilter);
        BaseApplication.screenWidth = AppUtil.getScreenWidth(appContext);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * Returns the current user, not the application.
     */
    public static UserInfo getInstance() {
        return getCurrentUser();
    }

    /**
     * 判断是否登录
     */
    public static boolean isLoggedIn() {
        // All four must hold: a user exists, its user id is not "0", its login name is not blank,
        // and its login state is "1". The resets done by manualLogin make this false.
        return currentUser != null
                && !currentUser.getUserId().equals("0")
                && !StringUtil.isBlank(currentUser.getLoginName())
                && currentUser.getLoginState().equals("1");
    }

    /**
     * 更新登陆用户资料，并保存至数据库.
     */
    public static void setCurrentUser(UserInfo user) {
        // Also copies the client id into the static userId and writes the user through
        // DatabaseManager, so the next onCreate reloads it.
        currentUser = user;
        BaseApplication.userId = user.getClientId();
        DatabaseManager.getInstance().saveUser(user);
    }

    /**
     * 获取IMSI号
     */
    public static String readSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The raw value, which may be null, stays in the static field, and only the returned copy
        // maps null to an empty string; readDeviceId does the same.
        BaseApplication.subscriberId = tm.getSubscriberId();
        return BaseApplication.subscriberId == null ? "" : BaseApplication.subscriberId;
    }

    /**
     * 获取IMEI号
     */
    public static String readDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        BaseApplication.deviceId = tm.getDeviceId();
        return BaseApplication.deviceId == null ? "" : BaseApplication.deviceId;
    }

    /**
     * 获取设备信息
     */
    public static String buildDeviceInfo() {
        BaseApplication.deviceInfo = Build.BRAND + "," + Build.MODEL + ","
                + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
        if (BaseApplication.deviceInfo == null)
            return "";
        // For example, sdk 19 and release 4.4.2 yield "brand,model,19,442".
        BaseApplication.deviceInfo = BaseApplication.deviceInfo.replace("_", "")
                .replace(".", "");
        return BaseApplication.deviceInfo;
    }

}

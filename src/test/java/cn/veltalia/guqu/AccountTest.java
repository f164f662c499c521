/*
 * Drives the account screens through Robolectric as a user would: each test logs in through the
 * login screen or starts as a guest, launches activities, clicks and types into views, and then
 * checks views, toasts, dialogs, the local database and records on the test server. Before each
 * check, settle lets the main looper and background requests run. The helpers inherited from
 * AppTest (launch, click, type, text, settle, next) carry control from step to step, while nextOf
 * and toast here wait for one particular started activity or toast. Static state outlives a single
 * test (SettingActivity.skipAutoLogin, BaseApplication.token and the server's upgrade setting), so
 * the @Before and @After methods reset it.
 */
package cn.veltalia.guqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.app.ActivityManager;
import android.app.Application;
import android.webkit.WebView;
import cn.veltalia.guqu.activity.AboutActivity;
import cn.veltalia.guqu.activity.DiscoverActivityForMRT;
import cn.veltalia.guqu.activity.HelpActivity;
import cn.veltalia.guqu.activity.ModifyPWActivity;
import cn.veltalia.guqu.activity.MyAdviseActivity;
import cn.veltalia.guqu.activity.WebViewActivity;
import cn.veltalia.guqu.activity.WeiXinValiTipActivity;
import cn.veltalia.guqu.api.ApiUrls;
import cn.veltalia.guqu.db.DatabaseManager;
import cn.veltalia.guqu.feed.CacheFiles;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.coordinator.SdkMsgService;
import org.json.JSONArray;
import org.json.JSONObject;
import cn.veltalia.guqu.activity.FeedActivity;
import cn.veltalia.guqu.activity.FeedPublishActivity;
import cn.veltalia.guqu.activity.LoadingActivity;
import cn.veltalia.guqu.activity.LoginActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.activity.MsgV2Activity;
import cn.veltalia.guqu.activity.PersonCenterActivity;
import cn.veltalia.guqu.activity.SettingActivity;
import cn.veltalia.guqu.dialog.UpdateDialog;
import cn.veltalia.guqu.server.Server;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Installs the DownloadManager.Request shadow below for every test in this class, so the update
 * tests can queue downloads into a public directory under Robolectric's external storage.
 */
@Config(shadows = AccountTest.LegacyStorageRequest.class)
public class AccountTest extends AppTest {

    /**
     * DownloadManager as a device runs it for this app (targetSdkVersion 19: legacy external storage),
     * where a download may go to a folder of its own under the public storage.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request this shadow wraps; the override returns it so that chained builder
         * calls keep working on the same request.
         */
        @RealObject DownloadManager.Request request;

        /**
         * Replaces the shadowed method: it resolves the public directory for dirType under the
         * shadow environment's external storage, creates it, and points the destination at subPath
         * inside it.
         */
        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            // The folder is made before the destination is set inside it; the return value is not
            // checked, so a folder that already exists does not stop the request.
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    /**
     * skipAutoLogin is static and survives between tests in the same JVM; clearing it here keeps a
     * value left by an earlier test from changing how this one starts.
     */
    @Before
    public void resetStatics() {
        SettingActivity.skipAutoLogin = false;
    }

    /**
     * Afterwards the server goes back to version code 1, name 1.1.0 with no forced flag, which the
     * update test shows brings up no dialog. The static token is emptied, so neither an update
     * prompt nor logged-in state leaks into the next test.
     */
    @After
    public void noUpgrade() {
        Server.setUpgrade(0, 1, "1.1.0");
        BaseApplication.token = "";
    }

    /** a later run: the first-run guide was already shown */
    static void notFirstRun() {
        // commit rather than apply writes synchronously, so a LoadingActivity launched right after
        // this call already reads isfrist as false.
        RuntimeEnvironment.getApplication().getSharedPreferences("pocket.ini", Context.MODE_PRIVATE).edit().putBoolean("isfrist", false).commit();
    }

    /** the next activity of this class the app starts (others started before it are passed over), launched */
    static <T extends Activity> T nextOf(Class<T> cls) {
        // Up to 8 rounds. Each round drains the application's queue of started-activity intents,
        // launches the first whose class name equals cls exactly and drops the ones before it,
        // then settles for about a second so background work can start it. After 8 rounds without
        // a match the test fails.
        for (int i = 0; i < 8; i++) {
            // getNextStartedActivity removes each intent it returns, so intents skipped here are
            // gone for later next() calls too.
            for (Intent in; (in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (cls.getName().equals(in.getComponent().getClassName())) return launch(in);
            settle();
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** waits for this toast */
    static void toast(String text) {
        // Polls through settle until the latest toast reads exactly text; if it never does, settle
        // throws AssertionError.
        settle(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * After one login has saved the account locally, a later run of LoadingActivity logs in by
     * itself and starts MainActivity. Once the server password is changed, a second
     * LoadingActivity's automatic login fails: the loading image is hidden, the form is filled
     * with the saved phone, and no screen is started.
     */
    @Test
    public void laterRunLogsInWithSavedAccountAndFailedAutoLoginShowsForm() {
        login("自动登录");
        String phone = BaseApplication.getCurrentUser().getLoginName();
        notFirstRun();
        LoadingActivity loading = launch(LoadingActivity.class);
        settle();
        assertTrue(nextOf(MainActivity.class) instanceof MainActivity);
        assertTrue(BaseApplication.isLoggedIn());

        // the password was reset elsewhere: the saved hash no longer logs in
        Server.call("/appapi/user/resetpwd", "account", phone, "pass", Server.passHash("another1"));
        LoadingActivity again = launch(LoadingActivity.class);
        // The loading image going GONE marks the handover from the failed automatic login to the
        // form; waiting on it avoids checking the field too early.
        settle(() -> again.findViewById(R.id.ivLoading).getVisibility() == View.GONE);
        loading = again;
        assertEquals(phone, text(loading, R.id.etLoginName));
        // The started-activity queue must be empty, which shows the failed attempt opened no other
        // screen.
        assertNull(next());
    }

    /**
     * On a first run the guide pager is moved to its last page (index 3) and a click there starts
     * MainActivity as a guest, as does the have-a-look link. In the guest main screen the message,
     * person-centre and publish tabs each start LoginActivity while the feed stays shown; only the
     * discover tab switches in place.
     */
    @Test
    public void guestBrowsingOpensMainAndLoginTabsAskForLogin() {
        // first run without an account: a tap on the last guide page opens the main screen as a guest
        LoadingActivity loading = launch(LoadingActivity.class);
        ViewPager guide = view(loading, R.id.vpGuide);
        guide.setCurrentItem(3);
        settle();
        // The clickable page is found by its listener rather than by index, since ViewPager's
        // child order need not follow page positions.
        for (int i = 0; i < guide.getChildCount(); i++)
            if (guide.getChildAt(i).hasOnClickListeners()) guide.getChildAt(i).performClick();
        nextOf(MainActivity.class);

        click(loading, R.id.tvHaveALook);
        MainActivity main = nextOf(MainActivity.class);
        assertTrue(shown(main) instanceof FeedActivity);
        assertFalse(BaseApplication.isLoggedIn());

        click(main, R.id.navi_msg);
        assertTrue(nextOf(LoginActivity.class) instanceof LoginActivity);
        assertTrue(shown(main) instanceof FeedActivity);
        click(main, R.id.navi_personcenter);
        LoginActivity login = nextOf(LoginActivity.class);
        click(main, R.id.navi_publish);
        assertTrue(nextOf(LoginActivity.class) instanceof LoginActivity);
        click(main, R.id.navi_discover);
        assertTrue(shown(main) instanceof DiscoverActivityForMRT);

        // The have-a-look link on the LoginActivity opened from the person-centre tab finishes
        // that login screen.
        click(login, R.id.tvHaveALook);
        assertTrue(login.isFinishing());
    }

    /**
     * An empty name is refused on the spot; an unknown phone and a wrong password show the
     * server's error text in tvErrorTips, without finishing the screen or logging in. A correct
     * login finishes LoginActivity and stores the push client id both on the current user and on
     * the server record, which is read back via /appapi/user with the user as both userId and
     * taId.
     */
    @Test
    public void loginErrorsShowTheServerMessageAndLoginBindsThePushClientId() {
        String phone = newPhone();
        Server.createUser(phone, "secret1", "小错");
        LoadingActivity loading = launch(LoadingActivity.class);
        click(loading, R.id.tvOK);
        assertEquals("请输入用户名", text(loading, R.id.tvErrorTips));
        type(loading, R.id.etLoginName, newPhone());
        type(loading, R.id.etPSW, "secret1");
        click(loading, R.id.tvOK);
        // The error view becomes visible only once the request's answer has been handled, so the
        // wait is on its visibility rather than on a fixed time.
        settle(() -> loading.findViewById(R.id.tvErrorTips).isShown());
        assertEquals("该账号不存在", text(loading, R.id.tvErrorTips));

        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.etLoginName, phone);
        type(login, R.id.etPSW, "wrong11");
        click(login, R.id.tvOK);
        settle(() -> login.findViewById(R.id.tvErrorTips).isShown());
        assertEquals("密码错误", text(login, R.id.tvErrorTips));
        assertFalse(login.isFinishing());
        assertFalse(BaseApplication.isLoggedIn());

        // logged in, the push SDK's client id is bound to the account
        String cid = PushManager.getInstance().getClientid(login);
        type(login, R.id.etPSW, "secret1");
        click(login, R.id.tvOK);
        settle(login::isFinishing);
        // The client id can be stored after the login screen has finished, hence a second wait on
        // the user's stored id.
        settle(() -> BaseApplication.getCurrentUser().getGetuiId().equals(cid));
        String me = BaseApplication.getCurrentUser().getUserId();
        assertEquals(cid, Server.field(Server.call("/appapi/user", "userId", me, "taId", me), "cid"));
    }

    /**
     * A comment by another user on this account's post makes the unread badge visible. Each tab
     * shows its own embedded activity, publish starts FeedPublishActivity instead, and Back on the
     * main screen opens a confirmation dialog rather than closing it.
     */
    @Test
    public void mainScreenTabsBadgePublishAndExitDialog() {
        String me = login("主页");
        String other = Server.createUser(newPhone(), "secret1", "路人");
        // Server.post returns the new post's id, which Server.comment takes as the post to comment
        // on.
        Server.comment(other, Server.post(me, "今天食堂有新菜"), "去尝尝", "");
        MainActivity main = launch(MainActivity.class);
        assertTrue(shown(main) instanceof FeedActivity);
        settle(() -> main.findViewById(R.id.msgNum).getVisibility() == View.VISIBLE);
        click(main, R.id.navi_discover);
        assertTrue(shown(main) instanceof DiscoverActivityForMRT);
        click(main, R.id.navi_msg);
        assertTrue(shown(main) instanceof MsgV2Activity);
        click(main, R.id.navi_personcenter);
        assertTrue(shown(main) instanceof PersonCenterActivity);
        click(main, R.id.navi_main);
        assertTrue(shown(main) instanceof FeedActivity);
        click(main, R.id.navi_publish);
        assertTrue(nextOf(FeedPublishActivity.class) instanceof FeedPublishActivity);

        // onKeyDown is called directly so that the activity's own Back handling runs.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定退出？", shadowOf(exit).getMessage().toString());
    }

    /**
     * Upgrade setting (1, 10, "1.2.0") brings up a dialog that cannot be cancelled, whose OK
     * queues exactly one download ending in guqu-1.2.0.apk. With (0, 10, "1.2.0"), settings shows
     * 1.2.0 and its row opens a dialog whose OK queues a second request; MainActivity then shows a
     * cancelable dialog that Cancel closes while the activity stays. With (0, 1, "1.1.0") no new
     * dialog appears.
     */
    @Test
    public void newerVersionShowsForcedOrOptionalDialogAndConfirmDownloads() {
        Server.setUpgrade(1, 10, "1.2.0");
        MainActivity main = launch(MainActivity.class);
        settle(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog forced = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        forced.findViewById(R.id.UpdateOK).performClick();
        settle();
        // One shadow serves the whole run, so getRequestCount adds up both dialogs: 1 after the
        // forced dialog, 2 after the one from settings.
        ShadowDownloadManager dm = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        assertTrue(shadowOf(dm.getRequest(dm.getRequestCount() - 1)).getUri().toString().endsWith("guqu-1.2.0.apk"));

        // the settings screen shows the new version and hands it to the download manager too
        Server.setUpgrade(0, 10, "1.2.0");
        SettingActivity set = launch(SettingActivity.class);
        settle(() -> text(set, R.id.tvVersionNew).equals("1.2.0"));
        click(set, R.id.rlNewVersion);
        // The settings dialog is told apart from the forced one by identity, since each becomes
        // the latest dialog in turn.
        settle(() -> ShadowDialog.getLatestDialog() != forced && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.UpdateOK).performClick();
        assertEquals(2, dm.getRequestCount());

        Dialog fromSettings = ShadowDialog.getLatestDialog();
        main = launch(MainActivity.class);
        // Waits for a dialog newer than the one from settings; the cast below expects it to be the
        // UpdateDialog.
        settle(() -> ShadowDialog.getLatestDialog() != fromSettings);
        UpdateDialog optional = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(optional.isShowing());
        assertTrue(shadowOf(optional).isCancelable());
        optional.findViewById(R.id.UpdateCancel).performClick();
        assertFalse(optional.isShowing());
        assertFalse(main.isFinishing());

        Server.setUpgrade(0, 1, "1.1.0");
        Dialog before = ShadowDialog.getLatestDialog();
        launch(MainActivity.class);
        settle();
        // Identity check: if no dialog was created since before, there was no update prompt for
        // the current version.
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    /** the settings screen as the person centre opens it */
    static SettingActivity openSettings() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navi_personcenter);
        click(main, R.id.ivSetting);
        return nextOf(SettingActivity.class);
    }

    /**
     * A 5000-character cache entry makes the size non-zero, and clearing it resets the size to 0KB
     * and shows a toast; help opens WebViewActivity on ApiUrls.HELP_URL. Confirming logout
     * finishes settings and starts LoadingActivity with FLAG_ACTIVITY_CLEAR_TASK. It also stores
     * login state "0" for the user, empties the server-side cid and leaves LoadingActivity showing
     * the form instead of logging in.
     */
    @Test
    public void settingsClearsCacheOpensItsEntriesAndLogsOut() throws Exception {
        String me = login("设置");
        String cid = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
        // Waiting for the cid here first means the later check that logout emptied it cannot pass
        // just because the binding never happened.
        settle(() -> Server.field(Server.call("/appapi/user", "userId", me, "taId", me), "cid").equals(cid));
        CacheFiles.saveCache(RuntimeEnvironment.getApplication(), "setting", "x".repeat(5000));
        SettingActivity set = openSettings();
        settle(() -> text(set, R.id.tvVersionNew).equals("当前已是最新版本"));
        assertFalse(text(set, R.id.tvTotalCacheSize).equals("0KB"));
        click(set, R.id.rlClear);
        assertEquals("0KB", text(set, R.id.tvTotalCacheSize));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        click(set, R.id.rlModifyPW);
        nextOf(ModifyPWActivity.class);
        click(set, R.id.rlMyAdvise);
        nextOf(MyAdviseActivity.class);
        click(set, R.id.rlHelp);
        WebViewActivity help = nextOf(WebViewActivity.class);
        assertEquals("帮助", text(help, R.id.tvTitle));
        assertEquals(ApiUrls.HELP_URL, shadowOf((WebView) view(help, R.id.wvWebView)).getLastLoadedUrl());

        click(set, R.id.rlLoginOut);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(set::isFinishing);
        // Read straight from the queue, not through nextOf, so that the flags of the intent built
        // on logout can be checked before it is launched.
        Intent loading = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertTrue((loading.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(BaseApplication.isLoggedIn());
        assertEquals("0", DatabaseManager.getInstance().getUser().getLoginState());
        assertEquals("", new JSONObject(Server.call("/appapi/user", "userId", me, "taId", me)).getJSONObject("ta").getString("cid"));
        // the loading screen does not log in again by itself: it shows the form with the account
        String phone = BaseApplication.getCurrentUser().getLoginName();
        LoadingActivity form = launch(loading);
        settle();
        assertEquals(View.GONE, form.findViewById(R.id.ivLoading).getVisibility());
        assertEquals(phone, text(form, R.id.etLoginName));
        assertNull(next());
    }

    /**
     * Mismatched new passwords are caught by a toast before any request is made. A wrong old
     * password brings a refusal toast and the screen stays open. With the right old password the
     * screen finishes, the database holds Server.passHash of the new password, and the server
     * accepts a login with that hash (errorCode "0").
     */
    @Test
    public void changePasswordRefusesWrongOldPasswordAndStoresTheNewHash() throws Exception {
        login("改密码");
        String phone = BaseApplication.getCurrentUser().getLoginName();
        click(openSettings(), R.id.rlModifyPW);
        ModifyPWActivity pw = nextOf(ModifyPWActivity.class);
        type(pw, R.id.etOldPW, "notmine1");
        type(pw, R.id.etNewPW, "better22");
        type(pw, R.id.etNewPW2, "better23");
        click(pw, R.id.tvOK);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(pw, R.id.etNewPW2, "better22");
        click(pw, R.id.tvOK);
        // The mismatch toast is read right after click's settle, while this one comes back from
        // the server and is waited for through toast().
        toast("原密码输入错误");
        assertFalse(pw.isFinishing());

        type(pw, R.id.etOldPW, "secret1");
        click(pw, R.id.tvOK);
        settle(pw::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Server.passHash("better22"), DatabaseManager.getInstance().getUser().getPwd());
        assertEquals("0", Server.field(Server.call("/appapi/user/login", "account", phone, "pass", Server.passHash("better22")), "errorCode"));
    }

    /**
     * Sending with no text shows a prompt toast. After typing, the counter reads 12/200, and
     * sending finishes the screen and leaves a feedback record with this user id and the exact
     * text.
     */
    @Test
    public void feedbackCountsItsTextRefusesAnEmptyOneAndIsStored() throws Exception {
        String me = login("反馈");
        click(openSettings(), R.id.rlMyAdvise);
        MyAdviseActivity advise = nextOf(MyAdviseActivity.class);
        assertEquals("发送", text(advise, R.id.ivRight));
        click(advise, R.id.ivRight);
        assertEquals("请输入您要反馈的意见内容", ShadowToast.getTextOfLatestToast());
        type(advise, R.id.subContent, "希望增加夜间模式 please");
        assertEquals("12/200", text(advise, R.id.tvAdviseCount));
        click(advise, R.id.ivRight);
        settle(advise::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(hasFeedback(me, "希望增加夜间模式 please"));
    }

    /**
     * Scans every record the server keeps under "feedback" and returns true on the first one whose
     * user id and content both match; an empty list gives false. It is also used to prove that a
     * send was not stored.
     */
    static boolean hasFeedback(String userId, String content) throws Exception {
        JSONArray all = new JSONObject(Server.records("feedback")).getJSONArray("records");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("userId").equals(userId) && all.getJSONObject(i).getString("content").equals(content)) return true;
        return false;
    }

    /**
     * About shows version 1.1.0, help is titled with the app name, and WeiXinValiTipActivity shows
     * its own title. WebViewActivity takes its title and URL from the title and pageurl extras and
     * loads that URL.
     */
    @Test
    public void aboutHelpWeixinTipAndWebPageShowTheirContent() throws Exception {
        assertEquals("版本：1.1.0", text(launch(AboutActivity.class), R.id.tvVersion));
        HelpActivity help = launch(HelpActivity.class);
        assertEquals(help.getString(R.string.app_name), text(help, R.id.tvTitle));
        assertEquals("微信认证说明", text(launch(WeiXinValiTipActivity.class), R.id.tvTitle));

        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "用户协议").putExtra("pageurl", ApiUrls.AGREEMENT_URL);
        WebViewActivity web = launch(page);
        assertEquals("用户协议", text(web, R.id.tvTitle));
        assertEquals(ApiUrls.AGREEMENT_URL, shadowOf((WebView) view(web, R.id.wvWebView)).getLastLoadedUrl());
    }

    /**
     * When a session is ended with code 920, the next send logs in again silently, gets a new
     * token and is sent again, so the first feedback is stored and no screen starts. Code 910
     * instead starts LoadingActivity with FLAG_ACTIVITY_CLEAR_TASK, logs the user out and drops
     * the feedback. A 920 after the password changed elsewhere makes the silent login fail, which
     * also leads to LoadingActivity.
     */
    @Test
    public void expiredSessionLogsInAgainAndReplaysButInvalidOneGoesToLogin() throws Exception {
        String me = login("会话");
        // Kept to prove that the resent request used a new token.
        String token = BaseApplication.token;
        Server.endSession(me, "920");
        MyAdviseActivity advise = launch(MyAdviseActivity.class);
        type(advise, R.id.subContent, "第一条");
        click(advise, R.id.ivRight);
        settle(advise::isFinishing);
        assertTrue(hasFeedback(me, "第一条"));
        assertTrue(BaseApplication.isLoggedIn());
        assertFalse(BaseApplication.token.equals(token));
        assertNull(next());

        Server.endSession(me, "910");
        MyAdviseActivity again = launch(MyAdviseActivity.class);
        type(again, R.id.subContent, "第二条");
        click(again, R.id.ivRight);
        Intent loading = nextOf(LoadingActivity.class).getIntent();
        assertTrue((loading.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(BaseApplication.isLoggedIn());
        assertFalse(hasFeedback(me, "第二条"));

        // timed out after the password was reset elsewhere: the one silent login fails, then the login
        String other = login("换密码");
        Server.call("/appapi/user/resetpwd", "account", BaseApplication.getCurrentUser().getLoginName(), "pass", Server.passHash("another1"));
        Server.endSession(other, "920");
        MyAdviseActivity third = launch(MyAdviseActivity.class);
        type(third, R.id.subContent, "第三条");
        click(third, R.id.ivRight);
        nextOf(LoadingActivity.class);
        assertFalse(BaseApplication.isLoggedIn());
        assertFalse(hasFeedback(other, "第三条"));
    }

    /**
     * After login, launching MainActivity writes a PushManager log line that contains the phone. A
     * time-tick broadcast starts SdkMsgService; once the activity manager lists that service as
     * running, the next tick starts nothing.
     */
    @Test
    public void pushTagsAfterLoginAndKeepAliveStartsThePushServiceOnce() {
        login("推送");
        String phone = BaseApplication.getCurrentUser().getLoginName();
        launch(MainActivity.class);
        assertTrue(ShadowLog.getLogsForTag("PushManager").stream().anyMatch(l -> l.msg.contains(phone)));

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
        // getNextStartedService consumes the intent, so the assertNull below sees only starts
        // caused by the second tick.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SdkMsgService.class.getName(), service.getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = service.getComponent();
        // The shadow's running-services list is filled with the started service so that the
        // keep-alive check sees it as already running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(java.util.List.of(running));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}

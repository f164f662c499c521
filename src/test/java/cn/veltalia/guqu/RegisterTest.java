/*
 * Drives the phone registration, SMS verification, invite-code and password-reset screens end to
 * end under Robolectric against the Server backend, then checks what the server stored. Helpers
 * read each SMS code from log entries tagged SMSSDK, build a wrong code, click list rows, and
 * fetch the stored account through a login call. Each test moves through activities in order with
 * launch and nextOf, and reaches popups through the application shadow's latest popup window. It
 * calls settle wherever it must wait on asynchronous work before asserting.
 */
package cn.veltalia.guqu;

import static cn.veltalia.guqu.AccountTest.nextOf;
import static cn.veltalia.guqu.AccountTest.notFirstRun;
import static cn.veltalia.guqu.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import cn.veltalia.guqu.activity.ContactsListActivity;
import cn.veltalia.guqu.activity.GetBackPSWActivity;
import cn.veltalia.guqu.activity.LoadingActivity;
import cn.veltalia.guqu.activity.LoginActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.activity.ProvinceListActivity;
import cn.veltalia.guqu.activity.RecommendFrendsActivity;
import cn.veltalia.guqu.activity.RegisterActivity;
import cn.veltalia.guqu.activity.RegisterActivity2;
import cn.veltalia.guqu.activity.RegisterInviteActivity;
import cn.veltalia.guqu.activity.RegisterPhoneActivity;
import cn.veltalia.guqu.activity.RegisterPhoneActivity2;
import cn.veltalia.guqu.activity.ResetPSW;
import cn.veltalia.guqu.activity.SettingActivity;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.server.Server;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    @Before
    public void resetStatics() {
        // Reset before each test because a static field can keep a value set by an earlier test.
        SettingActivity.skipAutoLogin = false;
    }

    /** the code the SMS stand-in sent to this phone (it logs it as a real one would text it) */
    static String smsCode(String phone) {
        // The code is read only after settle has seen a matching log entry, so the app's send
        // request must have been logged first.
        settle(() -> sent(phone) != null);
        return sent(phone);
    }

    static String sent(String phone) {
        // Stays null when no entry mentions the phone: smsCode waits on that, and the daily-limit
        // test asserts it to prove nothing was sent.
        String code = null;
        // Every SMSSDK entry is scanned and the last one that mentions the phone wins, so a code
        // sent later replaces an earlier one; the code is the message's last four characters.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("SMSSDK"))
            if (l.msg.contains(phone)) code = l.msg.substring(l.msg.length() - 4);
        return code;
    }

    static String wrong(String code) {
        // Only the first digit changes, raised by one modulo 10, so the result always differs from
        // the real code: "4821" gives "5821" and "9821" gives "0821". The code must start with a
        // digit.
        return (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
    }

    static void pick(AdapterView<?> list, int position) {
        // The click gets the row view the adapter builds for that position, with the position also
        // passed as the id, and settle then lets the click's handlers run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** the stored account as the server answers a login with this password */
    static JSONObject serverUser(String phone, String password) throws Exception {
        // The password is hashed with Server.passHash before the login call.
        JSONObject r = new JSONObject(Server.call("/appapi/user/login", "account", phone, "pass", Server.passHash(password)));
        // Only errorCode "0" yields the user object. Any other answer gives null, which the reset
        // test uses to show that the old password no longer works.
        return r.getString("errorCode").equals("0") ? r.getJSONObject("user") : null;
    }

    @Test
    public void registerByPhoneWithSmsCodeCityAndTagsLogsTheNewUserIn() throws Exception {
        String phone = newPhone();
        notFirstRun();
        LoadingActivity loading = launch(LoadingActivity.class);
        click(loading, R.id.tvRegister);
        RegisterPhoneActivity check = nextOf(RegisterPhoneActivity.class);
        type(check, R.id.etPhoneNum, phone);
        click(check, R.id.tvGetVerifyNum);
        String code = smsCode(phone);
        // Checks the confirmation toast once the code has gone out.
        toast("验证码已经发送");
        type(check, R.id.etVerifyNum, code);
        click(check, R.id.tvOK);
        RegisterActivity reg = nextOf(RegisterActivity.class);

        type(reg, R.id.etNickName, "新同学");
        type(reg, R.id.etPassword, "secret1");
        click(reg, R.id.trCity);
        ProvinceListActivity prov = nextOf(ProvinceListActivity.class);
        ListView provinces = view(prov, R.id.lvProvince);
        pick(provinces, 1);
        // A province row either finishes the list screen directly or opens a city popup. Only in
        // the second case is the popup's first city picked.
        if (!prov.isFinishing())
            pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvCity), 0);
        // The province screen's result code and intent are passed back into RegisterActivity by
        // hand, so it can handle the chosen city.
        shadowOf(reg).receiveResult(prov.getIntent(), shadowOf(prov).getResultCode(), shadowOf(prov).getResultIntent());
        String city = shadowOf(prov).getResultIntent().getStringExtra("city");
        // endsWith allows the label to carry text before the city name.
        assertTrue(text(reg, R.id.tvCity).endsWith(city));

        // an avatar from the gallery, cropped
        click(reg, R.id.rlAddHeader);
        // The avatar tap starts a gallery pick for a result. Answering it with a content URI makes
        // the activity start a crop request, which is answered with a 360x360 bitmap in the "data"
        // extra.
        Intent gallery = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(reg).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView header = view(reg, R.id.ivHeader);
        // Waits until the cropped bitmap is shown as the avatar.
        settle(() -> header.getDrawable() instanceof BitmapDrawable);

        click(reg, R.id.tvOK);
        // Tapping OK opens the tag popup. Its grid sits inside a PullToRefreshGridView, so
        // getRefreshableView gives the actual AdapterView.
        PopupWindow tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = tags.getContentView();
        AdapterView<?> grid = ((PullToRefreshGridView) popup.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        settle(() -> grid.getAdapter().getCount() > 0);
        assertEquals(6, grid.getAdapter().getCount());
        // All six offered tags are tapped. The sixth is refused with the error tip, which is why
        // five tags are expected on the server.
        for (int i = 0; i < 6; i++) pick(grid, i);
        assertEquals("最多选择五个标签", ((android.widget.TextView) popup.findViewById(R.id.tvErrorTips)).getText().toString());
        popup.findViewById(R.id.tvTagOK).performClick();
        settle(() -> !tags.isShowing());

        JSONObject stored = serverUser(phone, "secret1");
        assertEquals("新同学", stored.getString("nick"));
        assertEquals(city, stored.getString("city"));
        // tagFollow holds the chosen tags as one comma-separated string.
        assertEquals(5, stored.getString("tagFollow").split(",").length);
        // The stored avatar URL must answer HTTP 200, which shows the upload reached the server.
        HttpURLConnection image = (HttpURLConnection) new URL(stored.getString("image")).openConnection();
        assertEquals(200, image.getResponseCode());
        // After registration the app passes through LoadingActivity to MainActivity, logged in as
        // the new phone number.
        assertTrue(nextOf(LoadingActivity.class) != null);
        assertTrue(nextOf(MainActivity.class) != null);
        assertEquals(phone, BaseApplication.getCurrentUser().getLoginName());
        assertTrue(BaseApplication.isLoggedIn());
    }

    @Test
    public void smsStepRefusesWrongCodeRegisteredNumberAndTheDailyLimit() {
        String taken = newPhone();
        // An existing account for this number makes the send request fail with the error tip
        // before any SMS is logged.
        Server.createUser(taken, "secret1", "老用户");
        RegisterPhoneActivity check = launch(RegisterPhoneActivity.class);
        type(check, R.id.etPhoneNum, taken);
        click(check, R.id.tvGetVerifyNum);
        settle(() -> check.findViewById(R.id.tvErrorTips).isShown());
        assertEquals("该手机号已注册，请直接登录", text(check, R.id.tvErrorTips));

        String phone = newPhone();
        type(check, R.id.etPhoneNum, phone);
        click(check, R.id.tvGetVerifyNum);
        // A real code is sent to a fresh number, but a code one digit off is typed. OK is refused,
        // and no next activity starts.
        type(check, R.id.etVerifyNum, wrong(smsCode(phone)));
        click(check, R.id.tvOK);
        settle(() -> check.findViewById(R.id.tvErrorTips).isShown());
        assertEquals("验证码错误", text(check, R.id.tvErrorTips));
        assertNull(next());

        // ten codes a day: the eleventh is refused today, and a count from another day does not count
        Context app = RuntimeEnvironment.getApplication();
        // Presets the counter at ten sends for today's date, so the next request is refused with a
        // toast and nothing is logged for the new number.
        app.getSharedPreferences(RegisterPhoneActivity.SMS_PREFS_NAME, 0).edit().putInt("times", 10).putString("date", AppUtil.getCurrentDate()).commit();
        String late = newPhone();
        type(check, R.id.etPhoneNum, late);
        click(check, R.id.tvGetVerifyNum);
        assertEquals("您当日发送的短信过多", ShadowToast.getTextOfLatestToast());
        assertNull(sent(late));
        // Moving the stored date to a past day makes the count stale. The send then succeeds, and
        // the daily count restarts at 1.
        app.getSharedPreferences(RegisterPhoneActivity.SMS_PREFS_NAME, 0).edit().putString("date", "2000-01-01").commit();
        click(check, R.id.tvGetVerifyNum);
        assertEquals(4, smsCode(late).length());
        toast("验证码已经发送");
        assertEquals(1, AppUtil.getSmsSendTimesToday(app));
    }

    @Test
    public void olderRegisterPairEndsInLoginPromptFollowsInviterAndRecommendsFriends() throws Exception {
        // createUser returns the user's id, which is used to ask /appapi/invCode for that user's
        // invite code.
        String inviter = Server.createUser(newPhone(), "secret1", "邀请人");
        String code = Server.field(Server.call("/appapi/invCode", "userId", inviter), "code");
        String phone = newPhone();
        notFirstRun();
        RegisterPhoneActivity2 check = launch(RegisterPhoneActivity2.class);
        type(check, R.id.etPhoneNum, phone);
        click(check, R.id.tvGetVerifyNum);
        type(check, R.id.etVerifyNum, smsCode(phone));
        click(check, R.id.tvOK);
        // The verified phone reaches RegisterActivity as the "phoneNum" extra.
        assertEquals(phone, nextOf(RegisterActivity.class).getIntent().getStringExtra("phoneNum"));

        // RegisterActivity2 is started directly with the phone and invite code extras.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity2.class).putExtra("phoneNum", phone).putExtra("InviteCode", code);
        RegisterActivity2 reg = launch(i);
        // Name, sex and intro are each edited in a popup. Name and intro are confirmed with
        // ivRight, and sex is chosen with tvFemale.
        click(reg, R.id.trName);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.TextView) popup.findViewById(R.id.etName)).setText("旧版同学");
        popup.findViewById(R.id.ivRight).performClick();
        click(reg, R.id.trSex);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvFemale).performClick();
        click(reg, R.id.trIntro);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.TextView) popup.findViewById(R.id.etIntro)).setText("喜欢摄影");
        popup.findViewById(R.id.ivRight).performClick();
        type(reg, R.id.etPassword, "secret1");
        click(reg, R.id.tvOK);
        // On success the activity finishes and a toast asks the user to log in.
        settle(reg::isFinishing);
        toast("注册成功，请登录");
        JSONObject stored = serverUser(phone, "secret1");
        assertEquals("旧版同学", stored.getString("nick"));
        // Choosing female is stored as sex "0".
        assertEquals("0", stored.getString("sex"));
        // Registering with the inviter's code leaves the new user following one account.
        assertEquals("1", Server.field(Server.call("/appapi/user/atlist", "userId", stored.getString("userId")), "followNum"));

        // the new user's first main screen recommends friends
        nextOf(LoadingActivity.class);
        nextOf(MainActivity.class);
        RecommendFrendsActivity rec = nextOf(RecommendFrendsActivity.class);
        ListView stars = view(rec, R.id.lvUsersStar);
        settle(() -> stars.getAdapter().getCount() > 0);
        // Following the first recommended user raises the count to 2.
        stars.getAdapter().getView(0, null, stars).findViewById(R.id.ivFollow).performClick();
        settle(() -> Server.field(Server.call("/appapi/user/atlist", "userId", BaseApplication.getCurrentUser().getUserId()), "followNum").equals("2"));
        click(rec, R.id.tvInvite);
        // The invite button opens the contacts list with the isfromrecommend flag set.
        assertTrue(nextOf(ContactsListActivity.class).getIntent().getBooleanExtra("isfromrecommend", false));
    }

    @Test
    public void inviteCodeOpensPhoneStepAndAnInvalidOneIsRefused() {
        String inviter = Server.createUser(newPhone(), "secret1", "邀请人");
        String code = Server.field(Server.call("/appapi/invCode", "userId", inviter), "code");
        RegisterInviteActivity inv = launch(RegisterInviteActivity.class);
        click(inv, R.id.tvGetInviteCode);
        // The link for getting a code opens a web page through the started intent's data.
        assertEquals("http://www.campus-app.example/invitation", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        type(inv, R.id.etInviteNum, "NOCODE");
        click(inv, R.id.tvOK);
        toast("验证失败，请检查您的邀请码是否正确");
        // The refused code starts no activity.
        assertNull(next());
        type(inv, R.id.etInviteNum, code);
        click(inv, R.id.tvOK);
        // A valid code is passed on to the phone step as the "InviteCode" extra.
        assertEquals(code, nextOf(RegisterPhoneActivity.class).getIntent().getStringExtra("InviteCode"));
    }

    @Test
    public void forgotPasswordResetsItWithSmsCodeAndTheNewOneLogsIn() throws Exception {
        String phone = newPhone();
        Server.createUser(phone, "secret1", "忘记了");
        LoadingActivity loading = launch(LoadingActivity.class);
        click(loading, R.id.tvGetBackPW);
        GetBackPSWActivity back = nextOf(GetBackPSWActivity.class);
        // An unregistered number is refused with the error tip.
        type(back, R.id.etPhoneNum, newPhone());
        click(back, R.id.tvGetVerifyNum);
        settle(() -> back.findViewById(R.id.tvErrorTips).isShown());
        assertEquals("该号码尚未注册", text(back, R.id.tvErrorTips));

        type(back, R.id.etPhoneNum, phone);
        click(back, R.id.tvGetVerifyNum);
        type(back, R.id.etVerifyNum, smsCode(phone));
        click(back, R.id.tvOK);
        // A correct code finishes this screen and opens ResetPSW.
        settle(back::isFinishing);
        ResetPSW reset = nextOf(ResetPSW.class);
        type(reset, R.id.etNewPW, "newpass2");
        click(reset, R.id.tvOK);
        settle(reset::isFinishing);
        // After the reset, the old password no longer logs in.
        assertNull(serverUser(phone, "secret1"));

        // The new password works through the normal login screen, which finishes and leaves the
        // app logged in.
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.etLoginName, phone);
        type(login, R.id.etPSW, "newpass2");
        click(login, R.id.tvOK);
        settle(login::isFinishing);
        assertTrue(BaseApplication.isLoggedIn());
    }
}

/*
 * Robolectric tests of the user screens: profiles and their follow button, user lists that page,
 * the me tab and the profile editor. Each test seeds accounts and follows through Server calls,
 * drives the screens by clicks and direct listener calls, then checks both the views and what the
 * server stored. Intents the test must inspect or answer are taken off Robolectric's
 * started-activity lists by hand, launched, and answered with receiveResult.
 */
package cn.veltalia.guqu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cn.veltalia.guqu.activity.LoginActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.activity.PersonCenterActivity;
import cn.veltalia.guqu.activity.TagListActivity;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.activity.UserListActivity;
import cn.veltalia.guqu.activity.UserListOfFansActivity;
import cn.veltalia.guqu.activity.UserListOfMRTActivity;
import cn.veltalia.guqu.activity.UserListOfStarActivity;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.server.Server;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends AppTest {

    /**
     * App statics can outlive a test in the same run, so the click time, the follow-changed flag
     * and the tag list start each test reset.
     */
    @Before
    public void clicks() {
        AppUtil.lastClickTime = 0;
        AppConfig.followChanged = false;
        TagListActivity.allTags = new ArrayList<>();
    }

    static Activity profile(String userId) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userid", userId));
    }

    /**
     * Asks the server for viewer's relation to other; the tests expect "0" for none, "1" when
     * viewer follows other and "2" for a mutual follow.
     */
    static String relation(String viewer, String other) {
        return Server.field(Server.call("/appapi/user", "userId", viewer, "taId", other), "relationCode");
    }

    /**
     * Clears lastClickTime before every tap on rlFollow, as the tests tap it several times within
     * one test.
     */
    static void follow(Activity profile) {
        AppUtil.lastClickTime = 0;
        click(profile, R.id.rlFollow);
    }

    /** the list a PullToRefreshListView holds, once it has at least n rows */
    static ListAdapter rows(Activity a, int n) {
        ListView list = ((PullToRefreshListView) view(a, R.id.lvUserList)).getRefreshableView();
        // Waits for an adapter and for n data rows: the pull-to-refresh list wraps its adapter in
        // a HeaderViewListAdapter, whose own count includes header and footer views, so the
        // wrapped one is counted and returned.
        settle(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() >= n);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds a fresh row view with no recycled view or parent, so it shows the item as it is now;
     * the tests call it again after each change.
     */
    static View row(ListAdapter rows, int i, int id) {
        return rows.getView(i, null, null).findViewById(id);
    }

    /** the drawable resource an ImageView shows */
    static int icon(View v) {
        // Views not VISIBLE give 0; otherwise the result is Robolectric's record of the drawable's
        // source resource, so v must be an ImageView with a resource-backed drawable.
        return v.getVisibility() != View.VISIBLE ? 0 : shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** back from a screen to the one below it */
    static void back(Activity from, Activity to) {
        // Robolectric does not resume the screen below when one finishes, so onResume is called by
        // hand through Instrumentation.
        from.finish();
        new Instrumentation().callActivityOnResume(to);
        settle();
    }

    @Test
    public void profileShowsUserAndFollowActsOnTheProfileOnScreen() {
        String b = Server.createUser(newPhone(), "secret1", "青铜小乙");
        Server.call("/appapi/user/change", "userId", b, "intro", "爱玩铜器", "sex", "0", "prov", "浙江", "city", "杭州");
        Server.call("/appapi/tag/change", "userId", b, "tags", "32,11");
        String c = Server.createUser(newPhone(), "secret1", "瓷器小丙");
        Server.follow(b, c);
        String a = login("看客");

        Activity pb = profile(b);
        assertEquals("青铜小乙", text(pb, R.id.tvTitle));
        assertEquals("爱玩铜器", text(pb, R.id.tvIntro));
        // Sex "0" from the setup shows as 女, the value the edit screen stores for female.
        assertEquals("女", text(pb, R.id.tvSex));
        assertEquals("浙江 杭州", text(pb, R.id.tvAddress));
        // Tags sent as 32,11 are expected with 考研 first, each name led by a space.
        assertEquals(" 考研 篮球", text(pb, R.id.tvTag));
        assertEquals("1", text(pb, R.id.tvFollowNum));
        assertEquals("0", text(pb, R.id.tvFansNum));
        assertEquals("关注", text(pb, R.id.tvFollow));

        follow(pb);
        assertEquals("已关注", text(pb, R.id.tvFollow));
        assertEquals("1", text(pb, R.id.tvFansNum));
        assertEquals("1", relation(a, b));

        // from B's follows list to C's profile, follow C, then back on B's profile: unfollow acts on B
        click(pb, R.id.llFollow);
        Activity follows = next();
        row(rows(follows, 1), 0, R.id.llUserInfo).performClick();
        settle();
        Activity pc = next();
        assertEquals("瓷器小丙", text(pc, R.id.tvTitle));
        follow(pc);
        assertEquals("1", relation(a, c));
        follow(pb);
        assertEquals("关注", text(pb, R.id.tvFollow));
        assertEquals("0", relation(a, b));
        // Checking C again shows the tap on B's screen left the later follow of C alone.
        assertEquals("1", relation(a, c));

        // a profile the server does not know: its message, then the screen closes
        Activity gone = profile("99999999");
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        settle(gone::isFinishing);
    }

    @Test
    public void fansListPagesDrawsFollowStateFollowsFromRowAndShowsAProfileChangeOnReturn() {
        String t = Server.createUser(newPhone(), "secret1", "名家");
        String[] fans = new String[12];
        for (int i = 0; i < fans.length; i++) {
            fans[i] = Server.createUser(newPhone(), "secret1", "粉丝" + i);
            Server.follow(fans[i], t);
        }
        Server.call("/appapi/user/change", "userId", fans[11], "intro", "只收宋瓷");
        String a = login("看客");
        // Row states to check: A follows fans[11], fans[10] follows A, fans[9] has no link.
        Server.follow(a, fans[11]);
        Server.follow(fans[10], a);

        click(profile(t), R.id.llFans);
        Activity list = next();
        assertTrue(list instanceof UserListOfFansActivity);
        ListAdapter rows = rows(list, 10);
        assertEquals(10, rows.getCount());
        // Newest follower first: row i holds fans[11 - i], and a page holds 10 of the 12.
        assertEquals("粉丝11", ((TextView) row(rows, 0, R.id.tvName)).getText().toString());
        assertEquals("只收宋瓷", ((TextView) row(rows, 0, R.id.tvIntro)).getText().toString());
        // Icons by relation: follow_friend where A follows the fan, follow where A does not (rows
        // 1 and 2), followed once both follow.
        assertEquals(R.drawable.follow_friend, icon(row(rows, 0, R.id.ivFollow)));
        assertEquals(R.drawable.follow, icon(row(rows, 1, R.id.ivFollow)));
        assertEquals(R.drawable.follow, icon(row(rows, 2, R.id.ivFollow)));

        // follow back from the row: a mutual follow
        row(rows, 1, R.id.ivFollow).performClick();
        settle();
        assertEquals("2", relation(a, fans[10]));
        assertEquals(R.drawable.followed, icon(row(rows, 1, R.id.ivFollow)));

        // a followed row opens the profile; the follow made there shows on return
        row(rows, 0, R.id.ivFollow).performClick();
        // Tapping the icon of a user A already follows opens that profile instead of changing the
        // follow.
        settle();
        Activity p11 = next();
        assertEquals("粉丝11", text(p11, R.id.tvTitle));
        row(rows, 2, R.id.llUserInfo).performClick();
        settle();
        Activity p9 = next();
        follow(p9);
        back(p9, list);
        // Row 2 (fans[9]) was followed on its own profile; the list shows it after the hand-made
        // onResume in back.
        assertEquals(R.drawable.follow_friend, icon(row(rows, 2, R.id.ivFollow)));

        ((PullToRefreshBase.OnRefreshListener2<ListView>) list).onPullUpToRefresh(view(list, R.id.lvUserList));
        settle();
        // The pull-up adds the last two fans, ending with 粉丝0, the first to follow.
        assertEquals(12, rows.getCount());
        assertEquals("粉丝0", ((TextView) row(rows, 11, R.id.tvName)).getText().toString());
        ((PullToRefreshBase.OnRefreshListener2<ListView>) list).onPullUpToRefresh(view(list, R.id.lvUserList));
        settle();
        assertEquals(12, rows.getCount());
        assertEquals("已加载到底部", ShadowToast.getTextOfLatestToast());

        // every fan leaves: a pull-down empties the shown list
        for (String fan : fans) Server.call("/appapi/user/unfollow", "userId", fan, "followId", t);
        PullToRefreshListView lv = view(list, R.id.lvUserList);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) list).onPullDownToRefresh(lv);
        settle();
        ListView shown = lv.getRefreshableView();
        // Counts on the ListView itself, headers and footers included; equal counts mean no data
        // rows are left.
        assertEquals(shown.getHeaderViewsCount() + shown.getFooterViewsCount(), shown.getCount());
    }

    /** the row showing this name */
    static int at(ListAdapter rows, String name) {
        for (int i = 0; i < rows.getCount(); i++)
            if (((TextView) row(rows, i, R.id.tvName)).getText().toString().equals(name)) return i;
        throw new AssertionError("no row " + name);
    }

    /**
     * Calls the activity's own pull-up listener directly, as a drag on the list would, then
     * settles.
     */
    static void pullUp(Activity list) {
        ((PullToRefreshBase.OnRefreshListener2<ListView>) list).onPullUpToRefresh(view(list, R.id.lvUserList));
        settle();
    }

    /** the user ids of the rows, each once */
    static Set<String> ids(ListAdapter rows) {
        Set<String> ids = new HashSet<>();
        // assertTrue on add fails on a user id seen twice, so a page that repeats a row is caught
        // and the size counts distinct users.
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(ids.add(((UserItem) rows.getItem(i)).userId));
        }
        return ids;
    }

    @Test
    public void starTagAndHotListsOpenFromTheirScreensAndPageOn() {
        // Twelve users on tag 11, enough for a first page of 10 on the tag list and more to page
        // in.
        for (int i = 0; i < 12; i++) {
            String u = Server.createUser(newPhone(), "secret1", "考研人" + i);
            Server.call("/appapi/tag/change", "userId", u, "tags", "11");
        }
        login("看客");
        MainActivity main = launch(MainActivity.class);

        // recommended stars from the home tab: star marks shown
        click(main, R.id.ivMRRecommend);
        Activity stars = next();
        assertTrue(stars instanceof UserListOfStarActivity);
        ListAdapter rows = rows(stars, 3);
        // This test creates no 考研学长老周; the star list is expected to hold that account from the
        // server's own data.
        int star = at(rows, "考研学长老周");
        assertEquals(R.drawable.icon_star, icon(row(rows, star, R.id.ivIsStar)));

        // a tag's users from the discover tab
        click(main, R.id.navi_discover);
        click(main, R.id.llMRTMore);
        Activity tag = next();
        assertTrue(tag instanceof UserListOfMRTActivity);
        assertEquals("考研", text(tag, R.id.tvTitle));
        rows = rows(tag, 10);
        // Ten distinct users on the first page, then more than ten after a pull-up, so page two
        // brings new users.
        assertEquals(10, ids(rows).size());
        pullUp(tag);
        assertTrue(ids(rows).size() > 10);

        // hot users: nothing in this version opens the screen, so by its intent
        Activity hot = launch(new Intent(main, UserListActivity.class).putExtra("addrCode", "310100"));
        rows = rows(hot, 10);
        assertEquals("310100", Server.field(Server.call("/appapi/user", "userId", "0", "taId", ((UserItem) rows.getItem(0)).userId), "addrCode"));
        pullUp(hot);
        assertTrue(ids(rows).size() > 10);
    }

    /** the screen the app started last, not launched */
    static String opened() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** logs in through the login screen with an account made beforehand */
    static void loginAs(String phone) {
        Activity a = launch(LoginActivity.class);
        type(a, R.id.etLoginName, phone);
        type(a, R.id.etPSW, "secret1");
        click(a, R.id.tvOK);
        settle(a::isFinishing);
    }

    @Test
    public void personCenterIsTheMeTabWithOwnHeaderCountsAndEntries() {
        String phone = newPhone();
        // A and the fan follow each other and A also follows 名家: one fan, two follows.
        String a = Server.createUser(phone, "secret1", "我自己");
        String fan = Server.createUser(newPhone(), "secret1", "老粉");
        Server.follow(fan, a);
        Server.follow(a, fan);
        Server.follow(a, Server.createUser(newPhone(), "secret1", "名家"));
        loginAs(phone);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navi_personcenter);
        Activity me = shown(main);
        assertTrue(me instanceof PersonCenterActivity);
        assertEquals("我自己", text(me, R.id.tvMyName));
        // tvFollowsCount holds the fans count and tvFollowOthersCount the follows count.
        assertEquals("1", text(me, R.id.tvFollowsCount));
        assertEquals("2", text(me, R.id.tvFollowOthersCount));
        assertEquals(View.VISIBLE, me.findViewById(R.id.tvNewFans).getVisibility());

        // opening the fans list marks the fans as seen
        click(me, R.id.llFollows);
        // The fans list intent is taken off the queue by hand so its taUserId extra can be checked
        // before launching.
        Intent fans = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(a, fans.getStringExtra("taUserId"));
        Activity fansList = launch(fans);
        assertEquals("老粉", ((TextView) row(rows(fansList, 1), 0, R.id.tvName)).getText().toString());
        new Instrumentation().callActivityOnResume(me);
        // Once the fans list has been shown, the new-fans mark is gone when the me screen resumes.
        assertEquals(View.INVISIBLE, me.findViewById(R.id.tvNewFans).getVisibility());

        int[] entries = { R.id.llFollowOthers, R.id.rlModify, R.id.llMyFeeds, R.id.llMyCollects, R.id.llTwoWeids, R.id.llScans,
                R.id.llFindFriends, R.id.llRealName, R.id.ivSetting };
        String[] screens = { "UserListOfFollowsActivity", "PersonModifyActivity", "FeedListActivity", "CollectionActivity",
                "MyQRCodesActivity", "CaptureActivity", "PersonInviteFriendsActivity", "RealNameActivity", "SettingActivity" };
        // entries[i] must open screens[i]; opened() takes each intent right after its click, so an
        // entry that starts nothing fails with null.
        for (int i = 0; i < entries.length; i++) {
            click(me, entries[i]);
            assertEquals(screens[i], opened());
        }
    }

    /** the intent an activity started for a result (taken off both lists of started screens) */
    static Intent requested(Activity from) {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** hands the result a screen set back to the one that asked for it */
    static void answer(Activity from, Intent request, Activity child) {
        // Robolectric matches request to its request code and calls from's onActivityResult with
        // the child's setResult code and data.
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /**
     * The edit screen's editors open in PopupWindows; each call gives the latest one's content, so
     * it follows the click that opened it.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** from the "me" tab to the edit screen */
    static Activity modify(String nick) {
        // Reaches the edit screen as a user would: the me tab, then rlModify.
        login(nick);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navi_personcenter);
        click(shown(main), R.id.rlModify);
        return next();
    }

    static String stored(String userId, String key) {
        try {
            // Reads the user's own record, with the same id as viewer and as ta, and takes key
            // from its "ta" object.
            return new JSONObject(Server.call("/appapi/user", "userId", userId, "taId", userId)).getJSONObject("ta").getString(key);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void editProfileSavesNameIntroGenderBirthdayAndCityAndRefusesABlankNameOrIntro() {
        Activity m = modify("旧名字");
        String a = BaseApplication.getCurrentUser().getUserId();
        click(m, R.id.trName);
        ((EditText) popup().findViewById(R.id.etName)).setText("新名字");
        popup().findViewById(R.id.ivRight).performClick();
        // The intro is set to blanks only, which the save below must refuse.
        click(m, R.id.trIntro);
        ((EditText) popup().findViewById(R.id.etIntro)).setText("  ");
        popup().findViewById(R.id.ivRight).performClick();
        click(m, R.id.trSex);
        popup().findViewById(R.id.tvFemale).performClick();
        click(m, R.id.trBirthday);
        // In the birthday popup, child 1 is the DatePicker and child 1 of child 0 the button that
        // applies it.
        ViewGroup picker = (ViewGroup) popup();
        ((DatePicker) picker.getChildAt(1)).updateDate(1998, 4, 20);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        // DatePicker months start at 0, so month 4 is May: 1998-05-20 here, stored below as
        // 05/20/1998.
        assertEquals("1998-05-20", text(m, R.id.tvBirthday));

        click(m, R.id.trCity);
        // The city screen is launched from the very intent requested, so its result can be matched
        // back to m.
        Intent request = requested(m);
        Activity prov = launch(request);
        ListView provinces = view(prov, R.id.lvProvince);
        provinces.performItemClick(null, 2, 2);
        settle();
        ((ListView) popup().findViewById(R.id.lvCity)).performItemClick(null, 2, 2);
        answer(m, request, prov);
        assertEquals("江苏省 苏州市", text(m, R.id.tvCity));

        // The first save, name set but intro blank, is refused for the intro.
        click(m, R.id.ivRight);
        assertEquals("请输入您个人头衔", ShadowToast.getTextOfLatestToast());
        click(m, R.id.trIntro);
        ((EditText) popup().findViewById(R.id.etIntro)).setText("收藏老相机");
        popup().findViewById(R.id.ivRight).performClick();
        click(m, R.id.trName);
        ((EditText) popup().findViewById(R.id.etName)).setText("");
        popup().findViewById(R.id.ivRight).performClick();
        click(m, R.id.ivRight);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the server: the nick is still the old one.
        assertEquals("旧名字", stored(a, "nick"));

        click(m, R.id.trName);
        ((EditText) popup().findViewById(R.id.etName)).setText("新名字");
        popup().findViewById(R.id.ivRight).performClick();
        click(m, R.id.ivRight);
        settle(m::isFinishing);
        assertEquals("新名字", stored(a, "nick"));
        assertEquals("收藏老相机", stored(a, "intro"));
        assertEquals("0", stored(a, "sex"));
        assertEquals("05/20/1998", stored(a, "birthday"));
        assertEquals("江苏省", stored(a, "prov"));
        assertEquals("苏州市", stored(a, "city"));
        assertEquals("320500", stored(a, "addrCode"));

        Activity mine = profile(a);
        assertEquals("新名字", text(mine, R.id.tvTitle));
        assertEquals("1998-05-20", text(mine, R.id.tvBirthday));
        // On one's own profile the follow button reads 编辑资料 and opens the edit screen.
        assertEquals("编辑资料", text(mine, R.id.tvFollow));
        follow(mine);
        assertEquals("PersonModifyActivity", opened());
    }

    /**
     * Waits for at least six tags in the grid, then taps each given position in order.
     */
    static void tap(Activity tags, int... positions) {
        GridView grid = ((PullToRefreshGridView) view(tags, R.id.pull_refresh_grid)).getRefreshableView();
        settle(() -> grid.getAdapter().getCount() >= 6);
        for (int p : positions) grid.performItemClick(null, p, p);
    }

    @Test
    public void editProfileTagsUpToFiveSavedAtOnceAndNoneKeepsWorking() {
        Activity m = modify("爱标签");
        String a = BaseApplication.getCurrentUser().getUserId();
        click(m, R.id.trTag);
        Intent request = requested(m);
        Activity tags = launch(request);
        // Six taps: the sixth is refused with a toast, leaving the first five selected.
        tap(tags, 0, 1, 2, 3, 4, 5);
        assertEquals("最多选择五个标签", ShadowToast.getTextOfLatestToast());
        click(tags, R.id.ivRight);
        answer(m, request, tags);
        // Stored on return from the tag screen, before the edit screen's own save is pressed.
        assertEquals("11,12,21,22,31", stored(a, "tagStr"));
        assertEquals(" 考研 四六级 美食 二手 摄影", text(m, R.id.tvTag));

        click(m, R.id.trTag);
        request = requested(m);
        tags = launch(request);
        assertEquals("11,12,21,22,31", request.getStringExtra("tags"));
        // Tapping the same five again deselects them; saving none must clear the stored tags, the
        // text and the current user's tags.
        tap(tags, 0, 1, 2, 3, 4);
        click(tags, R.id.ivRight);
        answer(m, request, tags);
        assertEquals("", stored(a, "tagStr"));
        assertEquals("", text(m, R.id.tvTag));
        assertEquals("", BaseApplication.getCurrentUser().getTagFollow());
    }

    /** what the server replacement serves at a URL */
    static byte[] fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void editProfileAvatarPickedCroppedAndUploadedAsBase64() {
        Activity m = modify("换头像");
        String a = BaseApplication.getCurrentUser().getUserId();
        click(m, R.id.rlAddHeader);
        // The dialog's negative button leads to picking an existing image.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Intent pick = requested(m);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // No gallery runs, so the pick result is handed back directly; the app answers with a crop
        // request.
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = requested(m);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.rgb(200, 120, 40));
        shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        settle();
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        String url = stored(a, "image");
        assertEquals(url, BaseApplication.getCurrentUser().getHeadCover());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // Equality holds only if the bitmap reaches the server as the JPEG that quality 100 gives,
        // unchanged in between.
        assertArrayEquals(jpeg.toByteArray(), fetch(url));
    }
}

/*
 * Exercises the discover screens against the test server. Tests build accounts, posts, tags and
 * relations on the server, launch a screen, wait with settle until its list or block has content,
 * then find rows or views by id and text and click them. Screens started by a click are taken from
 * the application's started-activity queue with next(). The results are checked through view text,
 * drawable resource ids read from shadows, popup windows, toasts and server records.
 */
package cn.veltalia.guqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.veltalia.guqu.activity.DiscoverActivity;
import cn.veltalia.guqu.activity.FeedListOfDiscoverActivity;
import cn.veltalia.guqu.activity.FeedListOfDiscoverTagActivity;
import cn.veltalia.guqu.activity.HuoDongSubMsgActivity;
import cn.veltalia.guqu.activity.LoginActivity;
import cn.veltalia.guqu.activity.MRTActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.activity.NewsDetailActivity;
import cn.veltalia.guqu.activity.OrgIntroActivity;
import cn.veltalia.guqu.activity.PartnerIssueActivity;
import cn.veltalia.guqu.activity.ProvinceListActivity;
import cn.veltalia.guqu.activity.SchoolDeatilActivity;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.activity.UserListActivity;
import cn.veltalia.guqu.activity.UserListOfMRTActivity;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.server.Server;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The discover tab, the full three-tab discover screen, the city picker, news detail, the star list,
 * and the campus screens opened by intent (school detail, partner notice, organisation intro, activity remark).
 */
public class DiscoverTest extends AppTest {

    @Before
    public void resetStatics() {
        // Zeroed, together with the follow flag and the toast history, so that values left by an
        // earlier test cannot affect the first clicks and checks here.
        AppUtil.lastClickTime = 0;
        AppConfig.followChanged = false;
        ShadowToast.reset();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Tests read this right after the click that should open a popup; if that click opened none,
     * an older popup would come back instead.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** the child of block that holds a shown TextView id reading text (its row) */
    static View shownWith(View block, int id, String text) {
        // Only the direct children of block are candidates; each is searched deeply with holds,
        // and the first that contains a match is returned, or null, which callers assert against.
        ViewGroup g = (ViewGroup) block;
        for (int i = 0; i < g.getChildCount(); i++)
            if (holds(g.getChildAt(i), id, text)) return g.getChildAt(i);
        return null;
    }

    static boolean holds(View v, int id, String text) {
        // A view matches only when its id, its being shown and its exact text all agree; the cast
        // expects any view with that id to be a TextView.
        if (v.getId() == id && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (holds(((ViewGroup) v).getChildAt(i), id, text)) return true;
        return false;
    }

    /** the row of a list that shows text in its view id, scrolled to */
    static View row(ListView lv, int id, String text) {
        // Selects each position from 0 to count-1 so the list brings that row on screen, idles the
        // looper so layout runs, and then scans the visible children. The first child whose id
        // view reads text is returned, which finds rows beyond the first screen; if none matches,
        // AssertionError.
        for (int pos = 0; pos < lv.getCount(); pos++) {
            lv.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < lv.getChildCount(); i++) {
                TextView t = lv.getChildAt(i).findViewById(id);
                if (t != null && text.equals(t.getText().toString())) return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void clickRow(ListView lv, View row) {
        // Maps the row view back to its list position, which counts header rows as well, and fires
        // the list's item click with that position and its id.
        int pos = lv.getPositionForView(row);
        lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        settle();
    }

    /** a new account living in the given city, logged in through the login screen */
    static String loginIn(String nick, String addrCode, String prov, String city) {
        // Like AppTest.login, but it sets addrCode, prov and city on the server before logging in,
        // so the app gets the city with the user's data; unlike login, it does not check that the
        // login succeeded.
        String phone = newPhone();
        String id = Server.createUser(phone, "secret1", nick);
        Server.call("/appapi/user/change", "userId", id, "addrCode", addrCode, "prov", prov, "city", city);
        Activity a = launch(LoginActivity.class);
        type(a, R.id.etLoginName, phone);
        type(a, R.id.etPSW, "secret1");
        click(a, R.id.tvOK);
        settle(a::isFinishing);
        return id;
    }

    static int icon(View v) {
        // Robolectric records the resource id a drawable was made from; tests compare it with
        // R.drawable values to tell follow states and the star mark apart.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * The discover tab fills llContent with one block per group, and the 考研 block lists 考研学长老周
     * with the star mark shown. Its more link opens UserListOfMRTActivity titled 考研, where the
     * same user has the star mark and the plain follow icon.
     */
    @Test
    public void discoverTabShowsStarGroupsWithMarksAndMoreListsTheGroupsUsers() {
        login("发现者");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navi_discover);
        settle(() -> ((LinearLayout) view(main, R.id.llContent)).getChildCount() > 0);
        LinearLayout groups = view(main, R.id.llContent);
        View group = shownWith(groups, R.id.tvTagName, "考研");
        assertNotNull(group);
        View star = shownWith(group.findViewById(R.id.llMRTList), R.id.tvName, "考研学长老周");
        assertTrue(star.findViewById(R.id.ivIsStar).isShown());

        // performClick on this group's own more view instead of click(), since view() searches the
        // whole window and could hit another group's llMRTMore first.
        assertTrue(group.findViewById(R.id.llMRTMore).performClick());
        Activity users = next();
        assertTrue(users instanceof UserListOfMRTActivity);
        assertEquals("考研", text(users, R.id.tvTitle));
        ListView lv = ((PullToRefreshListView) view(users, R.id.lvUserList)).getRefreshableView();
        // Waits until the list holds more than two entries, so that the server's users have
        // arrived before rows are searched.
        settle(() -> lv.getCount() > 2);
        View r = row(lv, R.id.tvName, "考研学长老周");
        assertTrue(r.findViewById(R.id.ivIsStar).isShown());
        assertEquals(R.drawable.follow, icon(r.findViewById(R.id.ivFollow)));
    }

    /**
     * Setup: a user in city 420500 with one post tagged 31/摄影 at that place, three plain posts and
     * ten more users. Logged in in the same city, the rb1 tab shows the location, that user first
     * among hot users with no star, the tagged post first among hot feeds, and both more links.
     * The hot tag and the hot-feeds more each open a feed list with the tagged post at adapter
     * index 1, and the users more opens UserListActivity.
     */
    @Test
    public void fullDiscoverShowsGroupsSameCityBlockAndOpensItsMoreScreens() {
        String local = Server.createUser(newPhone(), "secret1", "同城摄影师");
        Server.call("/appapi/user/change", "userId", local, "addrCode", "420500");
        // Server.field takes feedId out of the JSON reply to the post request.
        String tagged = Server.field(Server.call("/appapi/feed", "userId", local, "content", "湖边的晚霞", "tagIds", "31", "tagNames", "摄影", "locCode", "420500"), "feedId");
        for (int i = 0; i < 3; i++) Server.post(local, "同城动态" + i);
        for (int i = 0; i < 10; i++) Server.createUser(newPhone(), "secret1", "路人" + i);
        loginIn("看同城", "420500", "湖北省", "宜昌市");
        DiscoverActivity d = launch(DiscoverActivity.class);
        assertNotNull(shownWith(view(d, R.id.llContent), R.id.tvTagName, "篮球"));

        click(d, R.id.rb1);
        settle(() -> ((ViewGroup) view(d, R.id.llHotFeed)).getChildCount() > 0);
        assertEquals("当前城市：湖北省 宜昌市", text(d, R.id.tvLocation));
        ViewGroup users = view(d, R.id.llHotUser);
        assertEquals("同城摄影师", ((TextView) users.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertFalse(users.getChildAt(0).findViewById(R.id.ivIsStar).isShown());
        ViewGroup hot = view(d, R.id.llHotFeed);
        assertEquals("湖边的晚霞", ((TextView) hot.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertTrue(view(d, R.id.tvMoreUsers).isShown());
        assertTrue(view(d, R.id.tvMoreFeeds).isShown());

        assertTrue(shownWith(view(d, R.id.llHotTag), R.id.tvTagName, "摄影").performClick());
        Activity tag = next();
        assertTrue(tag instanceof FeedListOfDiscoverTagActivity);
        ListView feeds = ((PullToRefreshListView) view(tag, R.id.lvFeedList)).getRefreshableView();
        settle(() -> feeds.getCount() > 2);
        assertEquals(tagged, ((cn.veltalia.guqu.model.Article) feeds.getAdapter().getItem(1)).feedId);

        click(d, R.id.llHotFeedsMore);
        Activity more = next();
        assertTrue(more instanceof FeedListOfDiscoverActivity);
        assertEquals("湖北省宜昌市热门动态", text(more, R.id.tvTitle));
        ListView morelv = ((PullToRefreshListView) view(more, R.id.lvFeedList)).getRefreshableView();
        settle(() -> morelv.getCount() > 2);
        assertEquals(tagged, ((cn.veltalia.guqu.model.Article) morelv.getAdapter().getItem(1)).feedId);
        click(d, R.id.llHotUserMore);
        assertTrue(next() instanceof UserListActivity);
    }

    @Test
    public void changingCityPicksProvinceThenCityAndReloadsTheSameCityBlock() {
        login("换城市");
        DiscoverActivity d = launch(DiscoverActivity.class);
        click(d, R.id.rb1);
        click(d, R.id.llChangeCity);
        // The intent is taken from the for-result queue and launched by hand, and the result is
        // later handed back with receiveResult, because Robolectric does not pass results between
        // activities by itself.
        Intent started = shadowOf(d).getNextStartedActivityForResult().intent;
        ProvinceListActivity p = launch(started);
        assertEquals("省份", text(p, R.id.tvTitle));
        clickRow(view(p, R.id.lvProvince), row(view(p, R.id.lvProvince), R.id.tvProvince, "浙江省"));
        // The city list lives inside the latest popup, and its rows reuse the tvProvince id.
        ListView cities = popup().getContentView().findViewById(R.id.lvCity);
        assertTrue(popup().isShowing());
        clickRow(cities, row(cities, R.id.tvProvince, "杭州市"));
        assertTrue(p.isFinishing());
        // Picking 浙江省 and then 杭州市 finishes the picker with citycode 330100 in the result intent.
        assertEquals("330100", shadowOf(p).getResultIntent().getStringExtra("citycode"));

        shadowOf(d).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        settle();
        // With the result handed back, the same-city block reloads for the new city; its first
        // user carries the icon_star drawable.
        assertEquals("当前城市：浙江省 杭州市", text(d, R.id.tvLocation));
        View star = ((ViewGroup) view(d, R.id.llHotUser)).getChildAt(0);
        assertEquals("篮球社阿杰", ((TextView) star.findViewById(R.id.tvName)).getText().toString());
        assertEquals(R.drawable.icon_star, icon(star.findViewById(R.id.ivIsStar)));

        // a province with one city returns it at once
        ProvinceListActivity again = launch(started);
        clickRow(view(again, R.id.lvProvince), row(view(again, R.id.lvProvince), R.id.tvProvince, "北京市"));
        assertTrue(again.isFinishing());
        assertEquals("110100", shadowOf(again).getResultIntent().getStringExtra("citycode"));
    }

    /**
     * The rb2 tab shows a banner pager with one indicator dot and news rows with their times; a
     * row opens NewsDetailActivity, which shows the title, source and date and loads HTML
     * containing the body. The right icon opens a popup: collect makes the user's collection list
     * contain 502, and the qq entry closes the share popup. Opening the detail for 999 shows the
     * load-failed toast and leaves the title empty.
     */
    @Test
    public void newsTabListsNewsUnderTheBannerAndDetailSharesAndCollects() {
        String me = login("读资讯");
        DiscoverActivity d = launch(DiscoverActivity.class);
        click(d, R.id.rb2);
        settle(() -> view(d, R.id.viewPager) != null);
        ViewGroup banner = view(d, R.id.viewPager);
        assertTrue(banner.getChildCount() > 0);
        assertEquals(1, ((ViewGroup) view(d, R.id.layout_viewpager_indicator)).getChildCount());
        ListView lv = ((PullToRefreshListView) view(d, R.id.pullLV)).getRefreshableView();
        View news = row(lv, R.id.tvTitle, "图书馆延长自习室开放时间");
        assertEquals("03-05 14:30", ((TextView) news.findViewById(R.id.tvTime)).getText().toString());
        clickRow(lv, news);

        Activity detail = next();
        assertTrue(detail instanceof NewsDetailActivity);
        settle(() -> text(detail, R.id.tvAdvisoryTitle).length() > 0);
        assertEquals("图书馆延长自习室开放时间", text(detail, R.id.tvAdvisoryTitle));
        assertEquals("图书馆", text(detail, R.id.tvAssociation));
        assertTrue(text(detail, R.id.tvSendTime).contains("03-05"));
        assertTrue(shadowOf((android.webkit.WebView) view(detail, R.id.wvAdvisory)).getLastLoadDataWithBaseURL().data.contains("三楼自习室"));

        click(detail, R.id.ivRight);
        assertTrue(popup().isShowing());
        assertTrue(popup().getContentView().findViewById(R.id.llCollect).performClick());
        settle();
        // A plain substring check on the raw collection reply.
        assertTrue(Server.call("/appapi/collection/list", "userId", me, "page", "1").contains("502"));
        click(detail, R.id.ivRight);
        PopupWindow share = popup();
        assertTrue(share.getContentView().findViewById(R.id.qq).performClick());
        settle();
        assertFalse(share.isShowing());

        // start queues the intent with detail as the context, and next() launches it.
        NewsDetailActivity.start(detail, "999");
        Activity missing = next();
        assertEquals("数据加载失败", toast());
        assertEquals("", text(missing, R.id.tvAdvisoryTitle));
    }

    /**
     * In the star list 食堂探店小满 shows the follow icon; the row's user area opens UserInfoActivity,
     * where following makes the server report relationCode 1. After the profile finishes and the
     * list is resumed, the same row shows follow_friend.
     */
    @Test
    public void starListShowsAFollowMadeInAProfileOnReturn() {
        String me = login("追星");
        MRTActivity stars = launch(MRTActivity.class);
        assertEquals("名人堂", text(stars, R.id.tvTitle));
        ListView lv = ((PullToRefreshListView) view(stars, R.id.lvUserList)).getRefreshableView();
        settle(() -> lv.getCount() > 2);
        View r = row(lv, R.id.tvName, "食堂探店小满");
        assertEquals(R.drawable.follow, icon(r.findViewById(R.id.ivFollow)));
        // The follow icon's tag holds the row's UserItem, which is where the test reads the star's
        // user id from.
        String star = ((cn.veltalia.guqu.model.UserItem) r.findViewById(R.id.ivFollow).getTag()).userId;
        assertTrue(r.findViewById(R.id.llUserInfo).performClick());
        settle();
        Activity profile = next();
        assertTrue(profile instanceof UserInfoActivity);
        click(profile, R.id.rlFollow);
        settle(() -> "关注成功".equals(toast()));
        assertEquals("1", Server.field(Server.call("/appapi/user", "userId", me, "taId", star), "relationCode"));

        profile.finish();
        // Finishing the profile does not resume the list here, so onResume is run through
        // Instrumentation; the check below shows the list then reloads its follow state.
        new Instrumentation().callActivityOnResume(stars);
        settle();
        assertEquals(R.drawable.follow_friend, icon(row(lv, R.id.tvName, "食堂探店小满").findViewById(R.id.ivFollow)));
    }

    /**
     * School 1 loads an intro containing 海滨 through loadDataWithBaseURL, while the unknown school
     * 99 shows the fetch-failed toast.
     */
    @Test
    public void schoolDetailShowsTheSchoolsIntroOrSaysItFailed() {
        login("看学校");
        Activity school = launch(new Intent(RuntimeEnvironment.getApplication(), SchoolDeatilActivity.class)
                .putExtra("schoolid", "1").putExtra("schoolname", "东海大学"));
        assertEquals("东海大学", text(school, R.id.tvTitle));
        WebView web = view(school, R.id.wvSchoolDetail);
        settle(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("海滨"));

        launch(new Intent(RuntimeEnvironment.getApplication(), SchoolDeatilActivity.class)
                .putExtra("schoolid", "99").putExtra("schoolname", "无名"));
        assertEquals("数据获取失败", toast());
    }

    /**
     * Sending first asks for a type, and the type popup is a list of three. Empty content and the
     * 5-digit phone are each refused with a toast. A picked PNG shows the picture, and the final
     * send finishes the screen and leaves a partner record with the user, the text, typeId 72, the
     * phone, isStartTel yes and an http image URL.
     */
    @Test
    public void partnerNoticeNeedsATypeThenSendsTextPhoneAndPhoto() throws Exception {
        String me = login("找搭子");
        PartnerIssueActivity p = launch(PartnerIssueActivity.class);
        click(p, R.id.tvOK);
        assertEquals("请先选择类型", toast());

        click(p, R.id.etIssueType);
        ListView types = (ListView) popup().getContentView();
        assertEquals(3, types.getAdapter().getCount());
        clickRow(types, row(types, R.id.tvIssueType, "学习搭子"));
        assertEquals("学习搭子", text(p, R.id.etIssueType));
        click(p, R.id.tvOK);
        assertEquals("内容不能为空", toast());
        type(p, R.id.etContent, "期末一起去图书馆复习");
        type(p, R.id.etTel, "12345");
        click(p, R.id.tvOK);
        assertEquals("手机号格式不正确", toast());
        type(p, R.id.etTel, "13912345678");

        // A real 40x30 PNG in the cache folder, so that the activity has an actual image file to
        // read.
        File pic = new File(p.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Calls onActivityResult directly with request code 100 and this file URI, as a picker
        // would return it.
        p.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        assertTrue(view(p, R.id.ivAddPic).isShown());
        click(p, R.id.tvOK);
        settle(p::isFinishing);
        JSONArray all = new JSONObject(Server.records("partner")).getJSONArray("records");
        // The last record is taken because earlier tests may already have stored partner records.
        JSONObject sent = all.getJSONObject(all.length() - 1);
        assertEquals(me, sent.getString("userId"));
        assertEquals("期末一起去图书馆复习", sent.getString("content"));
        assertEquals("72", sent.getString("typeId"));
        assertEquals("13912345678", sent.getString("telphone"));
        assertEquals("yes", sent.getString("isStartTel"));
        assertTrue(sent.getString("imgSrc").startsWith("http"));
    }

    @Test
    public void orgIntroShowsNameTypeAndIntro() {
        // start is given a bare Activity as its context; the queued intent opens a screen that
        // shows the name, the type after its prefix, and the HTML intro in its WebView.
        OrgIntroActivity.start(Robolectric.setupActivity(Activity.class), "摄影协会", "兴趣社团", "<p>每周六外拍</p>");
        Activity org = next();
        assertEquals("摄影协会", text(org, R.id.tvTagName));
        assertEquals("类型：兴趣社团", text(org, R.id.tvOrgType));
        WebView web = view(org, R.id.wvOrgIntro);
        settle(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每周六外拍"));
    }

    /**
     * The remark stored for activity 88 is loaded into the input, with the counter at 5/30; after
     * appending, the counter stops at 30/30 and stays there, and sending stores exactly the input
     * text. For 89, with nothing stored, an empty send is refused; without the huodongid extra a
     * send gives the data-error toast; with canedit false the tips show and the send button is
     * hidden.
     */
    @Test
    public void activityRemarkLoadsTheStoredOneKeepsItsLengthLimitAndSends() throws Exception {
        String me = login("报名者");
        String remark = "/myschool/service/activity/attend_activity_remark_";
        Server.call(remark + "add", "userId", me, "activityId", "88", "remark", "晚到十分钟");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoDongSubMsgActivity.class).putExtra("huodongid", "88");
        Activity a = launch(intent);
        EditText input = view(a, R.id.subContent);
        assertEquals("晚到十分钟", input.getText().toString());
        assertEquals("5/30", text(a, R.id.tvAdviseCount));
        input.append("abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz");
        // Of the 52 appended letters, 50 are kept, so the input holds 55 characters in all while
        // the counter never reads above 30/30.
        assertEquals(5 + 50, input.getText().length());
        assertEquals("30/30", text(a, R.id.tvAdviseCount));
        input.append("再多一个字");
        assertEquals("30/30", text(a, R.id.tvAdviseCount));
        // Read after the extra text was appended, so the server check compares with what was
        // really sent.
        String kept = input.getText().toString();
        click(a, R.id.ivRight);
        settle(a::isFinishing);
        assertEquals(kept, new JSONObject(Server.call(remark + "find", "userId", me, "activityId", "88")).getString("remark"));

        Activity empty = launch(new Intent(RuntimeEnvironment.getApplication(), HuoDongSubMsgActivity.class).putExtra("huodongid", "89"));
        click(empty, R.id.ivRight);
        assertEquals("请输入您要添加的附言内容", toast());
        Activity noId = launch(HuoDongSubMsgActivity.class);
        type(noId, R.id.subContent, "有附言");
        click(noId, R.id.ivRight);
        assertEquals("数据异常，请返回重新提交", toast());
        Activity readOnly = launch(new Intent(intent).putExtra("canedit", false));
        assertTrue(view(readOnly, R.id.tvTips).isShown());
        assertFalse(readOnly.findViewById(R.id.ivRight).isShown());
    }
}

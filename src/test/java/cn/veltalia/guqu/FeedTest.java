/*
 * Tests of the home feed and its rows, plus the static helpers that FeedDetailTest also uses.
 * Helpers seed data through the in-test Server and walk the view tree to find the list on screen.
 * They find rows by scrolling the list one position at a time, and fake drags with raw touch
 * events. They also read the latest popup, toast or started intent. home() stores the MainActivity
 * controller in main so tests can pause and resume the screen underneath a detail. Row views are
 * looked up again after each action, because a lookup scrolls the list and rows get reused.
 */
package cn.veltalia.guqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.veltalia.guqu.activity.CollectionActivity;
import cn.veltalia.guqu.activity.FeedActivity;
import cn.veltalia.guqu.activity.FeedDeatilActivity;
import cn.veltalia.guqu.activity.FeedListActivity;
import cn.veltalia.guqu.activity.FeedListOfDiscoverActivity;
import cn.veltalia.guqu.activity.FeedListOfDiscoverTagActivity;
import cn.veltalia.guqu.activity.HomeActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.activity.NewsDetailActivity;
import cn.veltalia.guqu.activity.SuperSearchActivity;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.activity.UserListOfStarActivity;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.FeedParser;
import cn.veltalia.guqu.feed.FeedPublisher;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.server.Server;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home feed (FeedActivity in the main screen), its rows and the publish banner. */
public class FeedTest extends AppTest {

    /**
     * Set by home() only, and null until a test calls it; tests pause and resume it around a
     * detail screen.
     */
    static ActivityController<MainActivity> main;

    @Before
    public void resetStatics() {
        reset();
    }

    /** app statics that would carry one test's state into the next */
    static void reset() {
        // Zeroing the last click time lets a test's first tap pass the rapid-click guard.
        AppUtil.lastClickTime = 0;
        FeedActivity.isDiscoverMode = false;
        // The detail screen keeps its feed id in a static field, so a detail opened in one test
        // would otherwise carry its id into the next.
        FeedDeatilActivity.feedId = "";
    }

    /** the next tap comes after the app's one-second rapid-click guard (AppUtil.isRapidClick) */
    static void later() {
        // Zeroing the stored time makes the guard treat the next tap as the first.
        AppUtil.lastClickTime = 0;
    }

    /**
     * Two picture addresses for seeded posts. Tests compare their comma-joined pair with a
     * thumbnail's tag.
     */
    static final String PIC1 = "http://static.app.example/img/news501.png", PIC2 = "http://static.app.example/img/news502.png";

    /** a post by userId through the server's publish endpoint: pictures "a,b", vote options make it a vote post */
    static String post(String userId, String text, String pics, String... votes) {
        // feedType is "3" when any vote option is given and "2" otherwise. All four vote slots
        // default to empty values.
        String[] kv = { "userId", userId, "content", text, "feedType", votes.length > 0 ? "3" : "2", "pics", pics,
                "vote1", "", "vote2", "", "vote3", "", "vote4", "" };
        // The value for voteN sits at index 9 + 2(N-1): for example, the second option (i = 1)
        // goes to index 11, right after the "vote2" key. A fifth option falls outside the array.
        for (int i = 0; i < votes.length; i++) kv[9 + 2 * i] = votes[i];
        // Returns the new post's id from the publish answer.
        return Server.field(Server.call("/appapi/feed", kv), "feedId");
    }

    /** the server's answer to path, its \\uXXXX escapes read back */
    static String ask(String path, String... kv) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\\\u([0-9a-f]{4})").matcher(Server.call(path, kv));
        StringBuffer b = new StringBuffer();
        while (m.find()) m.appendReplacement(b, java.util.regex.Matcher.quoteReplacement("" + (char) Integer.parseInt(m.group(1), 16)));
        return m.appendTail(b).toString();
    }

    static String user(String nick) {
        // Each call registers a new account under a new phone number, with the same fixed
        // password.
        return Server.createUser(newPhone(), "secret1", nick);
    }

    /** the detail screen as FeedDeatilActivity.start opens it, once the post shows */
    static Activity detail(String feedId) {
        Activity d = launch(new Intent(RuntimeEnvironment.getApplication(), FeedDeatilActivity.class).putExtra("feedid", feedId));
        // The author's name showing means the post has loaded and the header is bound.
        settle(() -> d.findViewById(R.id.tvUserName) != null && d.findViewById(R.id.tvUserName).isShown());
        return d;
    }

    static PopupWindow popup() {
        // This is the last popup the app showed. If the latest tap opened none, it is an earlier
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void tapIn(PopupWindow p, int id) {
        // performClick returns true only when the view has a click listener, so a dead entry fails
        // the test here.
        assertTrue(p.getContentView().findViewById(id).performClick());
        settle();
    }

    /** the list on screen (the current page of a pager) */
    static ListView list(Activity a) {
        // Searches the whole window depth-first and takes the first list found.
        ListView found = shownList(a.getWindow().getDecorView());
        if (found == null) throw new AssertionError("no list on screen");
        return found;
    }

    static ListView shownList(View v) {
        v.computeScroll(); // a pager's page change ends in the draw pass, which Robolectric skips
        // The visible-rect check skips lists on off-screen pager pages, which are attached but not
        // in view.
        if (v instanceof ListView && v.isShown() && v.getGlobalVisibleRect(new Rect())) return (ListView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView f = shownList(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** the shown row whose tvContent reads text, scrolling the list to it; null when there is none */
    static View findRow(ListView lv, String text) {
        return findRow(lv, R.id.tvContent, text);
    }

    /** the shown row whose text view id reads text, scrolling the list to it; null when there is none */
    static View findRow(ListView lv, int id, String text) {
        // Position -1 checks the rows already on screen before any scroll. After that, each
        // position is selected, and a frame lets the children be laid out for it. A miss costs one
        // scroll per adapter entry.
        for (int pos = -1; pos < lv.getCount(); pos++) {
            if (pos >= 0) {
                lv.setSelection(pos);
                frame();
            }
            for (int i = 0; i < lv.getChildCount(); i++) {
                TextView t = lv.getChildAt(i).findViewById(id);
                // Hidden text views don't count, so a row with the text in a hidden view is
                // skipped.
                if (t != null && t.isShown() && text.equals(t.getText().toString())) return lv.getChildAt(i);
            }
        }
        return null;
    }

    /** lets one frame pass (layout after a scroll) */
    static void frame() {
        // Advances the main looper's clock by 20 ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    static View row(ListView lv, String text) {
        return row(lv, R.id.tvContent, text);
    }

    static View row(ListView lv, int id, String text) {
        // Same search as findRow, but a missing row fails the test with the text that was looked
        // for.
        View r = findRow(lv, id, text);
        if (r == null) throw new AssertionError("no row " + text);
        return r;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(View row, int id) {
        // Fails when the view has no click listener, then lets the app's work run.
        assertTrue(row.findViewById(id).performClick());
        settle();
    }

    /** a drag down from the top (refresh) or up from the bottom (more) of a pull-to-refresh list */
    static void pull(ListView lv, boolean down) {
        lv.setSelection(down ? 0 : lv.getCount() - 2); // the last row (the footer takes no selection)
        frame();
        // The touch goes to the list's grandparent, the pull-to-refresh container, not to the list
        // itself.
        View p = (View) lv.getParent().getParent();
        long t = SystemClock.uptimeMillis();
        // The drag starts 50 pixels inside the top or bottom edge. It moves 60 pixels per step
        // over ten steps, 600 pixels in all, downward for a refresh or upward for more. Moves come
        // 20 ms apart, and the finger lifts at 220 ms.
        float x = p.getWidth() / 2f, y = down ? 50 : p.getHeight() - 50, dy = down ? 60 : -60;
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy * 10, 0));
        settle();
    }

    /** the user id of the profile screen (UserInfoActivity) the app opened */
    static String profileShown() {
        // Takes the next started intent off the queue, so consecutive calls check consecutive
        // launches.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("userid");
    }

    static String toast() {
        // This is the latest toast. If the action just taken showed none, it may be an earlier
        // one.
        return ShadowToast.getTextOfLatestToast();
    }

    /** the home screen (FeedActivity in the main screen), once its first tab shows rows */
    static Activity home() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity feed = shown(main.get());
        assertTrue(feed instanceof FeedActivity);
        // Waits until the list's adapter holds more than two entries.
        settle(() -> list(feed).getAdapter().getCount() > 2);
        return feed;
    }

    @Test
    public void homeFeedShowsEachPostOncePullDownAddsNewOnesPullUpMovesOn() {
        String other = user("乙同学");
        login("甲同学");
        String tag = "-" + newPhone();
        // Eleven posts: the first page holds 帖子10 but not 帖子0, which appears only after a pull up.
        for (int i = 0; i < 11; i++) Server.post(other, "帖子" + i + tag);
        Activity feed = home();
        ListView lv = list(feed);
        View r = row(lv, "帖子10" + tag);
        assertEquals("乙同学", text(r, R.id.tvUserName));
        assertNull(findRow(lv, "帖子0" + tag));

        Server.post(other, "新帖" + tag);
        pull(lv, true);
        row(lv, "新帖" + tag);
        row(lv, "帖子10" + tag);
        int before = lv.getCount();

        pull(lv, false);
        assertTrue(lv.getCount() > before);
        row(lv, "帖子0" + tag);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            // Only Article entries are checked; other adapter entries are skipped. Set.add returns
            // false on a repeated feedId.
            if (o instanceof Article) assertTrue("shown twice", shown.add(((Article) o).feedId));
        }

        click(feed, R.id.ivSearch);
        assertTrue(next() instanceof SuperSearchActivity);
        click(feed, R.id.ivMRRecommend);
        assertTrue(next() instanceof UserListOfStarActivity);
    }

    @Test
    public void homeActivityTheCopyOfTheHomeFeedWorksByIntent() {
        String other = user("副本作者");
        login("副本读者");
        String text = "副本首页" + newPhone();
        post(other, text, "");
        Activity h = launch(HomeActivity.class);
        ListView lv = list(h);
        settle(() -> findRow(lv, text) != null);
        String newer = "副本新帖" + newPhone();
        post(other, newer, "");
        pull(lv, true);
        row(lv, newer);
        click(h, R.id.rb1);
        ListView tab = list(h);
        settle(() -> findRow(tab, newer) != null);
        // ivCare is clickable only while the author is not yet followed.
        assertTrue(row(tab, newer).findViewById(R.id.ivCare).isClickable());
    }

    @Test
    public void secondTabFollowsAnAuthorFromARow() {
        String other = user("丙同学");
        String me = login("丁同学");
        String text = "一起去操场" + newPhone();
        Server.post(other, text);
        Activity feed = home();
        click(feed, R.id.rb1);
        ListView lv = list(feed);
        settle(() -> findRow(lv, text) != null);
        View r = row(lv, text);
        tap(r, R.id.ivCare);
        assertEquals("关注成功", toast());
        assertTrue(Server.call("/appapi/user/atlist", "userId", me).contains("\"" + other + "\""));
        // After the follow, the row's follow button stops being clickable.
        assertFalse(row(lv, text).findViewById(R.id.ivCare).isClickable());

        tap(row(lv, text), R.id.ivHeader);
        assertEquals(other, profileShown());
    }

    @Test
    public void rowsLikeUnlikeCollectAndVote() {
        String other = user("午后");
        String me = login("黄昏");
        String text = "行内操作" + newPhone();
        String fid = post(other, text, "", "去", "不去");
        ListView lv = list(home());
        tap(row(lv, text), R.id.rlLike);
        assertEquals("1", text(row(lv, text), R.id.tvLike));
        settle(() -> Server.call("/appapi/feed/detail", "userId", me, "feedId", fid).contains("\"myLike\":\"true\""));
        later();
        // Clearing the guard first makes the second tap on the like count as an unlike, not a
        // rapid repeat.
        tap(row(lv, text), R.id.rlLike);
        assertEquals("点赞", text(row(lv, text), R.id.tvLike));
        settle(() -> Server.call("/appapi/feed/detail", "userId", me, "feedId", fid).contains("\"myLike\":\"false\""));

        later();
        tap(row(lv, text), R.id.rlCollect);
        assertEquals("已收藏", text(row(lv, text), R.id.tvCollect));
        assertTrue(Server.call("/appapi/collection/list", "userId", me, "page", "1").contains("\"sourceId\":\"" + fid + "\""));

        later();
        tap(row(lv, text), R.id.ivVote2);
        settle(); // the row is drawn again 1.5 s after a vote
        View r = row(lv, text);
        assertEquals("1人参与投票", text(r, R.id.tvVoteCount));
        // The only voter picked option 2, so it shows 100%.
        assertEquals("100%", text(r, R.id.tvVotePercent2));
        assertTrue(Server.call("/appapi/feed/detail", "userId", me, "feedId", fid).contains("\"myVote\":\"true\""));
        tap(r, R.id.rlMore);
        assertTrue(popup().isShowing());
    }

    @Test
    public void publishBannerShowsAFailedUploadRetriesAndIsDismissed() throws Exception {
        String me = login("发布者");
        post(me, "先发一条", "");
        Activity feed = home();
        // createTempFile leaves the file empty, and with that file the upload ends in 发布失败.
        File photo = File.createTempFile("photo", ".jpg");
        String text = "横幅" + newPhone();
        // as FeedPublishActivity hands a post over (type, text, tags, votes, extra, place, city, files, previews)
        FeedPublisher.publish("2", text, "摄影", "", "31", "", "", "", "", "", "北京 北京", "110100",
                new ArrayList<>(List.of(photo.getPath())), new ArrayList<Bitmap>(), feed);
        assertTrue(view(feed, R.id.rlPublish).isShown());
        settle(() -> banner(feed).equals("发布失败"));
        assertTrue(view(feed, R.id.ivConvert).isShown());

        // The file gets content before the retry, and with it the retry ends in 发布完成.
        Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
        click(feed, R.id.ivConvert);
        settle(() -> banner(feed).equals("发布完成"));
        assertTrue(Server.call("/appapi/feed/published", "userId", me, "taId", me, "page", "1").contains("/img/"));
        settle(() -> findRow(list(feed), text) != null);
        assertFalse(feed.findViewById(R.id.rlPublish).isShown());

        // A path to a file that does not exist makes the publish fail again, so the banner can be
        // dismissed.
        FeedPublisher.publish("2", text, "摄影", "", "31", "", "", "", "", "", "北京 北京", "110100",
                new ArrayList<>(List.of(new File(photo.getParent(), "none.jpg").getPath())), new ArrayList<Bitmap>(), feed);
        settle(() -> banner(feed).equals("发布失败"));
        click(feed, R.id.ivDelete);
        assertFalse(feed.findViewById(R.id.rlPublish).isShown());
    }

    static String banner(Activity feed) {
        return ((TextView) feed.findViewById(R.id.tvPblishing)).getText().toString();
    }

    @Test
    public void aMissingVoteCountParsesAsZero() throws Exception {
        // The first vote option has no voteNum key; the second has "2".
        JSONObject json = new JSONObject("{\"errorCode\":\"0\",\"now\":\"2024-01-01 10:00:00\",\"feeds\":[{\"feedId\":\"7\","
                + "\"feedType\":\"3\",\"publishTime\":\"2024-01-01 09:00:00\",\"voteTotal\":\"0\","
                + "\"comments\":[],\"images\":[],\"likes\":[],\"tags\":[],"
                + "\"voteList\":[{\"vote\":\"A\",\"votePercent\":\"0%\"},{\"vote\":\"B\",\"voteNum\":\"2\",\"votePercent\":\"100%\"}]}]}");
        List<Article> feeds = FeedParser.parseFeeds(json, false, null, 0);
        assertEquals(0, feeds.get(0).voteList.get(0).voteNum);
        assertEquals(2, feeds.get(0).voteList.get(1).voteNum);
    }

    @Test
    public void myPostsOpenFromThePersonCentreAndPageOn() {
        String me = login("自己");
        String tag = "-" + newPhone();
        // Eleven posts: the first pull up reaches 我的0, and the second finds nothing more and shows
        // the end-of-list toast.
        for (int i = 0; i < 11; i++) post(me, "我的" + i + tag, "");
        MainActivity m = launch(MainActivity.class);
        click(m, R.id.navi_personcenter);
        click(shown(m), R.id.llMyFeeds);
        Activity mine = next();
        assertTrue(mine instanceof FeedListActivity);
        assertEquals("我的动态", text(mine, R.id.tvTitle));
        ListView lv = list(mine);
        settle(() -> findRow(lv, "我的10" + tag) != null);
        assertNull(findRow(lv, "我的0" + tag));
        pull(lv, false);
        row(lv, "我的0" + tag);
        pull(lv, false);
        assertEquals("已加载到底部", toast());
    }

    @Test
    public void aUsersPostsOpenFromTheirProfile() {
        String other = user("主页主人");
        login("访客");
        String text = "主页上的帖子" + newPhone();
        post(other, text, "");
        Activity profile = launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userid", other));
        click(profile, R.id.llFeeds);
        Activity theirs = next();
        assertTrue(theirs instanceof FeedListActivity);
        assertEquals("主页主人的动态", text(theirs, R.id.tvTitle));
        ListView lv = list(theirs);
        settle(() -> findRow(lv, text) != null);
        tap(row(lv, text), R.id.llFeed);
        assertTrue(next() instanceof FeedDeatilActivity);
    }

    @Test
    public void cityAndTagPostListsOpenByIntent() {
        String other = user("本地人");
        login("外地人");
        String text = "城市热帖" + newPhone();
        // Published straight through the endpoint so the post carries the tag (31, 摄影) and the
        // city code 110100 that both lists filter on.
        Server.call("/appapi/feed", "userId", other, "content", text, "feedType", "2", "pics", "", "tagNames", "摄影",
                "tagIds", "31", "loc", "北京 北京", "locCode", "110100");
        Activity city = launch(new Intent(RuntimeEnvironment.getApplication(), FeedListOfDiscoverActivity.class)
                .putExtra("addrCode", "110100").putExtra("addrName", "北京"));
        assertEquals("北京热门动态", text(city, R.id.tvTitle));
        ListView lv = list(city);
        settle(() -> findRow(lv, text) != null);

        Activity tag = launch(new Intent(RuntimeEnvironment.getApplication(), FeedListOfDiscoverTagActivity.class)
                .putExtra("tagid", "31").putExtra("tagName", "摄影").putExtra("addrCode", "110100"));
        assertEquals("摄影", text(tag, R.id.tvTitle));
        ListView tl = list(tag);
        settle(() -> findRow(tl, text) != null);
        assertEquals("摄影", text(row(tl, text), R.id.tvTag1));
    }

    @Test
    public void collectionsOpenAPostAndANewsItemAndDeleteOnLongPress() {
        String other = user("收藏源");
        String me = login("收藏家");
        String text = "收藏的帖子" + newPhone();
        String fid = post(other, text, "");
        // collectionType "1" collects a post, and "0" collects news item 501.
        Server.call("/appapi/collection", "userId", me, "collectionId", fid, "collectionType", "1");
        Server.call("/appapi/collection", "userId", me, "collectionId", "501", "collectionType", "0");
        String news = Server.field(ask("/appapi/sinfo", "infoId", "501"), "title");
        MainActivity m = launch(MainActivity.class);
        click(m, R.id.navi_personcenter);
        click(shown(m), R.id.llMyCollects);
        Activity c = next();
        assertTrue(c instanceof CollectionActivity);
        ListView lv = list(c);
        settle(() -> findRow(lv, R.id.tvTitle, text) != null);
        tap(row(lv, R.id.tvTitle, text), R.id.rlCollection);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedDeatilActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(fid, open.getStringExtra("feedid"));
        tap(row(lv, R.id.tvTitle, news), R.id.rlCollection);
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("501", open.getStringExtra("newsid"));

        // A long press on a collection row opens the popup with the delete entry.
        assertTrue(row(lv, R.id.tvTitle, text).findViewById(R.id.rlCollection).performLongClick());
        tapIn(popup(), R.id.tvDelete);
        assertEquals("删除成功", toast());
        assertNull(findRow(lv, R.id.tvTitle, text));
        assertFalse(Server.call("/appapi/collection/list", "userId", me, "page", "1").contains("\"sourceId\":\"" + fid + "\""));
    }
}

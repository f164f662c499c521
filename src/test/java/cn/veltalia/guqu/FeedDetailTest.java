/*
 * Robolectric tests of the post detail screen, run against the in-test Server. Each test seeds
 * users, posts, likes, comments or votes through static Server calls, then opens the detail either
 * from a home-feed row or straight by intent through FeedTest.detail. It then acts through clicks,
 * typed text and popups, and checks both the bound views and the server's own answers. The static
 * helpers, the shared MainActivity controller and the static reset all come from FeedTest.
 * FeedTest.later is called before any tap that follows another tap within the app's rapid-click
 * guard.
 */
package cn.veltalia.guqu;

import static cn.veltalia.guqu.FeedTest.PIC1;
import static cn.veltalia.guqu.FeedTest.PIC2;
import static cn.veltalia.guqu.FeedTest.detail;
import static cn.veltalia.guqu.FeedTest.findRow;
import static cn.veltalia.guqu.FeedTest.list;
import static cn.veltalia.guqu.FeedTest.popup;
import static cn.veltalia.guqu.FeedTest.post;
import static cn.veltalia.guqu.FeedTest.profileShown;
import static cn.veltalia.guqu.FeedTest.pull;
import static cn.veltalia.guqu.FeedTest.row;
import static cn.veltalia.guqu.FeedTest.tap;
import static cn.veltalia.guqu.FeedTest.tapIn;
import static cn.veltalia.guqu.FeedTest.toast;
import static cn.veltalia.guqu.FeedTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.veltalia.guqu.activity.FeedDeatilActivity;
import cn.veltalia.guqu.activity.FeedVoteUserListActivity;
import cn.veltalia.guqu.activity.GalleryUrlActivity;
import cn.veltalia.guqu.activity.PraiseActivity;
import cn.veltalia.guqu.activity.UserListOfLikesActivity;
import cn.veltalia.guqu.server.Server;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The post detail screen (FeedDeatilActivity): header, likers, comments, votes. */
public class FeedDetailTest extends AppTest {

    /**
     * Runs before each test so an earlier test's last click time or last opened feed id cannot
     * change how this test's detail screen behaves.
     */
    @Before
    public void resetStatics() {
        FeedTest.reset();
    }

    /**
     * Asks for the comment list with userId "0" and an empty commentId. Tests count comments as
     * split("commentId").length minus one. With one comment the answer splits into 2 pieces; at 4
     * comments it splits into 5.
     */
    static String comments(String feedId) {
        return FeedTest.ask("/appapi/comment/list", "feedId", feedId, "userId", "0", "commentId", "");
    }

    @Test
    public void detailOpensFromARowWithImagesLikersAndCommentPages() {
        String other = user("戊同学"), liker = user("己同学");
        login("庚同学");
        String text = "详情" + newPhone();
        String fid = post(other, text, PIC1 + "," + PIC2);
        Server.like(liker, fid);
        // Twelve comments: the first page shows 评论0 to 评论9, and 评论10 and 评论11 only appear after a
        // pull up loads the next page.
        for (int i = 0; i < 12; i++) Server.comment(other, fid, "评论" + i, "");
        Activity feed = FeedTest.home();
        tap(row(list(feed), text), R.id.llFeed);
        Activity d = next();
        assertTrue(d instanceof FeedDeatilActivity);
        // The header is bound after the post loads, so the test waits for the author's name to
        // show before reading any view.
        settle(() -> d.findViewById(R.id.tvUserName).isShown());
        assertEquals(text, text(d, R.id.tvContent));
        assertEquals("戊同学", text(d, R.id.tvUserName));
        // One liker gives a count of "1" and exactly one avatar in the likers' strip.
        assertEquals("1", text(d, R.id.tvMoreLikes));
        assertEquals(1, ((ViewGroup) view(d, R.id.llLikesHeaders)).getChildCount());
        assertTrue(view(d, R.id.ivFeedImage2).isShown());
        // With two pictures, the third thumbnail slot stays hidden.
        assertFalse(d.findViewById(R.id.ivFeedImage3).isShown());
        // The first thumbnail carries the whole comma-joined picture list as its tag, not just its
        // own address.
        assertEquals(PIC1 + "," + PIC2, view(d, R.id.ivFeedImage1).getTag());

        ListView lv = list(d);
        row(lv, "评论0");
        row(lv, "评论9");
        assertNull(findRow(lv, "评论10"));
        // A pull up from the bottom loads the next page of comments.
        pull(lv, false);
        row(lv, "评论11");
        assertEquals("戊同学", FeedTest.text(row(lv, "评论11"), R.id.tvName));
    }

    @Test
    public void commentsAreSentRepliedWithEmoticonsAndDeletedEmptyOnesRefused() {
        String other = user("辛同学");
        String me = login("壬同学");
        String fid = post(other, "说说你的看法", "");
        String theirs = Server.comment(other, fid, "先说一句", "");
        Activity d = detail(fid);
        ListView lv = list(d);

        // Whitespace only: the send is refused with a toast, and the server still holds just the
        // one seeded comment (2 pieces).
        type(d, R.id.etComment, "   ");
        click(d, R.id.send);
        assertEquals("请输入评论内容", toast());
        assertEquals(2, comments(fid).split("commentId").length);

        type(d, R.id.etComment, "我同意");
        click(d, R.id.send);
        settle(() -> findRow(lv, "我同意") != null);
        assertTrue(comments(fid).contains("\"userId\":\"" + me + "\""));

        View r = row(lv, "先说一句");
        // Tapping someone else's comment turns the input into a reply to that author, shown in its
        // hint.
        lv.performItemClick(r, lv.getPositionForView(r), 0);
        assertEquals("回复辛同学", ((TextView) view(d, R.id.etComment)).getHint().toString());
        type(d, R.id.etComment, "说得好");
        // The previous send was tapped less than a second ago, so the rapid-click guard is cleared
        // first.
        FeedTest.later();
        click(d, R.id.send);
        settle();
        // A reply row reads as "回复<author>:<text>".
        row(lv, "回复辛同学:说得好");
        // The reply reaches the server with the replied author's id as commentToId.
        assertTrue(comments(fid).contains("\"commentToId\":\"" + other + "\""));

        click(d, R.id.ivEmotion);
        tapIn(popup(), R.id.ivEmotion1);
        // Picking an emoticon in the popup sends it at once. The count reaches 4 comments (5
        // pieces): the seeded one, 我同意, the reply and the emoticon.
        settle(() -> comments(fid).split("commentId").length == 5);
        assertEquals("评论成功", toast());

        r = row(lv, "我同意");
        // Tapping one's own comment opens a popup whose tvMarkAll entry deletes it.
        lv.performItemClick(r, lv.getPositionForView(r), 0);
        tapIn(popup(), R.id.tvMarkAll);
        assertEquals("删除成功", toast());
        assertFalse(comments(fid).contains("我同意"));
        assertNull(findRow(lv, "我同意"));
        // Only the tapped comment goes; the other user's comment stays on the server.
        assertTrue(comments(fid).contains(theirs));
    }

    @Test
    public void likeAndUnlikeInTheDetailAndCountsKeepTheirSlotsBackInTheList() {
        String other = user("癸同学");
        String me = login("子同学");
        String text = "点赞计数" + newPhone();
        String fid = post(other, text, "");
        Server.comment(other, fid, "一", "");
        Server.comment(other, fid, "二", "");
        Activity feed = FeedTest.home();
        // The main screen is paused while the detail is in front, as on a device, and resumed
        // later so the row's counts are read after a resume.
        FeedTest.main.pause();
        tap(row(list(feed), text), R.id.llFeed);
        Activity d = next();
        settle(() -> d.findViewById(R.id.tvUserName).isShown());

        click(d, R.id.ivLike);
        assertTrue(view(d, R.id.ivLike).isSelected());
        assertEquals("1", text(d, R.id.tvMoreLikes));
        // The like is on the server, not only on the screen.
        assertTrue(Server.call("/appapi/like/list", "feedId", fid, "userId", me, "likeId", "").contains(me));
        type(d, R.id.etComment, "三");
        FeedTest.later();
        click(d, R.id.send);
        settle(() -> comments(fid).contains("三"));

        FeedTest.main.resume();
        settle();
        View r = row(list(feed), text);
        assertEquals("1", FeedTest.text(r, R.id.tvLike));
        // Three comments: the two seeded ones plus the one sent from the detail.
        assertEquals("3", FeedTest.text(r, R.id.tvComment));

        FeedTest.main.pause();
        // The like was tapped earlier in this test, so the guard is cleared before tapping it
        // again.
        FeedTest.later();
        click(d, R.id.ivLike);
        assertFalse(view(d, R.id.ivLike).isSelected());
        assertEquals("0", text(d, R.id.tvMoreLikes));
        assertFalse(Server.call("/appapi/like/list", "feedId", fid, "userId", me, "likeId", "").contains(me));
        FeedTest.main.resume();
        settle();
        // At zero likes, the list row shows the word 点赞 where the detail shows "0".
        assertEquals("点赞", FeedTest.text(row(list(feed), text), R.id.tvLike));

        // another post's detail opened over this one: back here, a like goes to this post
        String second = post(other, "另一帖" + newPhone(), "");
        // Built by hand, with the same "feedid" extra the app uses, so this detail can be paused
        // and resumed around a second one.
        ActivityController<FeedDeatilActivity> first = Robolectric.buildActivity(FeedDeatilActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedDeatilActivity.class).putExtra("feedid", fid)).setup();
        settle(() -> first.get().findViewById(R.id.tvUserName).isShown());
        first.pause();
        // Opening the second post's detail while the first is paused.
        detail(second);
        first.resume();
        click(first.get(), R.id.ivLike);
        assertEquals(me, Server.field(Server.call("/appapi/like/list", "feedId", fid, "userId", me, "likeId", ""), "userId"));
        // The second post got no like from this user: its like list has an empty userId field.
        assertEquals("", Server.field(Server.call("/appapi/like/list", "feedId", second, "userId", me, "likeId", ""), "userId"));
    }

    @Test
    public void votesInTheDetailCountUpAndTheImageListStaysUnpadded() {
        String other = user("丑同学"), voter = user("寅同学");
        String me = login("卯同学");
        // Vote options make this a vote post. One voter picks option 1, and this user later picks
        // option 2, so each option ends at 50%.
        String fid = post(other, "食堂哪个窗口好", PIC1 + "," + PIC2, "一楼", "二楼");
        Server.vote(voter, fid, 1);
        Activity d = detail(fid);
        assertEquals("1人参与投票", text(d, R.id.tvVoteCount));
        // Percentages stay hidden until this user has voted.
        assertFalse(d.findViewById(R.id.tvVotePercent2).isShown());
        click(d, R.id.ivVote2);
        assertEquals("投票成功", toast());
        settle(); // the header is bound again 1.5 s after a vote
        assertEquals("2人参与投票", text(d, R.id.tvVoteCount));
        assertEquals("50%", text(d, R.id.tvVotePercent2));
        // Once voted, the vote buttons are hidden.
        assertFalse(d.findViewById(R.id.ivVote1).isShown());
        // Rebinding the header after the vote leaves the picture list as exactly the two
        // addresses.
        assertEquals(PIC1 + "," + PIC2, view(d, R.id.ivFeedImage1).getTag());
        assertTrue(Server.call("/appapi/feed/detail", "userId", me, "feedId", fid).contains("\"myVote\":\"true\""));

        // a vote the server refuses (already cast on another phone) shows the server's message
        String fid2 = post(other, "周末去哪", "", "爬山", "看电影");
        Activity d2 = detail(fid2);
        // The vote is cast on the server after the screen loaded, so the screen still offers the
        // buttons and the server's refusal text comes back as the toast.
        Server.vote(me, fid2, 1);
        FeedTest.later();
        click(d2, R.id.ivVote2);
        assertEquals("您已经投过票了", toast());
    }

    @Test
    public void collectAndTheSharePanelSharesForwardsAndCollects() {
        String other = user("辰同学");
        String me = login("巳同学");
        String fid = post(other, "值得收藏", PIC1);
        Activity d = detail(fid);
        click(d, R.id.rlCollect);
        assertEquals("已收藏", text(d, R.id.tvCollect));
        assertEquals("已收藏", toast());
        // The collection is on the server, keyed by this post's id as sourceId.
        assertTrue(Server.call("/appapi/collection/list", "userId", me, "page", "1").contains("\"sourceId\":\"" + fid + "\""));

        click(d, R.id.rlMore);
        PopupWindow p = popup();
        assertTrue(p.isShowing());
        // Clearing the log makes the first UMSocial entry read below belong to this share.
        ShadowLog.clear();
        tapIn(p, R.id.wechat);
        assertFalse(p.isShowing());
        // the share goes out with the post's link as the link and its text as the text
        String shared = ShadowLog.getLogsForTag("UMSocial").get(0).msg;
        assertTrue(shared, shared.contains(" | http://apiv2.example/share/feed/" + fid + " | 值得收藏 | "));

        click(d, R.id.rlMore);
        tapIn(popup(), R.id.llForward);
        assertEquals("转发成功", toast());
        // Forwarding creates a post of this user's own, pointing back through forwardFeedId.
        assertTrue(Server.call("/appapi/feed/published", "userId", me, "taId", me, "page", "1").contains("\"forwardFeedId\":\"" + fid + "\""));

        String fid2 = post(other, "也值得收藏", "");
        click(detail(fid2), R.id.rlMore);
        // The share panel's own collect entry collects the post, like the collect button does.
        tapIn(popup(), R.id.tvCollect);
        assertEquals("已收藏", toast());
        assertTrue(Server.call("/appapi/collection/list", "userId", me, "page", "1").contains("\"sourceId\":\"" + fid2 + "\""));
    }

    @Test
    public void aReportFromTheSharePanelReachesTheServer() {
        String other = user("午同学");
        login("未同学");
        String fid = post(other, "可疑广告", "");
        Activity d = detail(fid);
        click(d, R.id.ivRight); // the title bar's "more" opens the same panel
        // On someone else's post, the panel offers report but not delete.
        assertFalse(popup().getContentView().findViewById(R.id.tvDelete).isShown());
        tapIn(popup(), R.id.tvReport);
        // The second report reason is sent as reportReason "2".
        tapIn(popup(), R.id.tvReport2);
        assertEquals("举报成功", toast());
        // Matches one brace-free JSON object among the report records that holds this post's
        // reportId, so the reason check reads only that record.
        Matcher r = Pattern.compile("\\{[^{}]*\"reportId\":\"" + fid + "\"[^{}]*\\}").matcher(Server.records("report"));
        assertTrue(r.find());
        assertTrue(r.group().contains("\"reportReason\":\"2\""));
    }

    @Test
    public void deletingOwnPostClosesTheDetailAndDropsItsRow() {
        String me = login("申同学");
        String text = "删掉这条" + newPhone();
        String fid = post(me, text, "");
        Activity feed = FeedTest.home();
        FeedTest.main.pause();
        tap(row(list(feed), text), R.id.llFeed);
        Activity d = next();
        settle(() -> d.findViewById(R.id.tvUserName).isShown());
        click(d, R.id.rlMore);
        // On one's own post, the panel offers delete but not report.
        assertFalse(popup().getContentView().findViewById(R.id.tvReport).isShown());
        tapIn(popup(), R.id.tvDelete);
        // Deleting asks for confirmation; the positive button confirms it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        settle(d::isFinishing);
        // The server answers errorCode 300 for the deleted post.
        assertTrue(Server.call("/appapi/feed/detail", "userId", me, "feedId", fid).contains("\"errorCode\":\"300\""));
        FeedTest.main.resume();
        settle();
        // After the main screen resumes, the deleted post's row is gone from the list.
        assertNull(findRow(list(feed), text));
    }

    @Test
    public void profilesOpenFromTheAuthorALikerAndACommenter() {
        String author = user("酉同学"), liker = user("戌同学"), commenter = user("亥同学");
        login("甲乙");
        String fid = post(author, "看看是谁", "");
        Server.like(liker, fid);
        Server.comment(commenter, fid, "路过", "");
        Activity d = detail(fid);
        click(d, R.id.ivHeader);
        // Each profileShown call takes the next started activity, so every tap is checked against
        // its own launch.
        assertEquals(author, profileShown());
        // The first avatar in the likers' strip opens that liker's profile.
        assertTrue(((ViewGroup) view(d, R.id.llLikesHeaders)).getChildAt(0).performClick());
        settle();
        assertEquals(liker, profileShown());
        tap(row(list(d), "路过"), R.id.ivHeader);
        assertEquals(commenter, profileShown());
    }

    @Test
    public void galleryOpensFromAThumbnailAndSwipesThroughThePictures() {
        String other = user("画家");
        login("看客");
        Activity d = detail(post(other, "两张图", PIC1 + "," + PIC2));
        click(d, R.id.ivFeedImage1);
        Activity g = next();
        assertTrue(g instanceof GalleryUrlActivity);
        ViewPager vp = view(g, R.id.viewer);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(0, vp.getCurrentItem());
        // The test waits for the first page's image to load before swiping.
        settle(() -> ((ImageView) vp.getChildAt(0)).getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x=600 to x=200 in 40-pixel steps (560, 520 … 200, ten moves). Event
        // times run from t+140 to t+500, and the finger lifts at t+600. A 400-pixel drag moves the
        // pager to item 1.
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        for (int x = 560; x >= 200; x -= 40)
            vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 - x, MotionEvent.ACTION_MOVE, x, 400, 0));
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 200, 400, 0));
        settle();
        assertEquals(1, vp.getCurrentItem());
    }

    @Test
    public void aPostTheServerSaysIsGoneClosesTheDetailAndRefusesActions() {
        String other = user("过客");
        login("旁观");
        String fid = post(other, "马上删除", "");
        Activity d = detail(fid);
        // The post is deleted on the server behind the open screen, so the screen still shows it.
        Server.call("/appapi/feed/delete", "userId", other, "feedId", fid);
        click(d, R.id.ivLike);
        assertEquals("该动态已被删除", toast());
        assertFalse(view(d, R.id.ivLike).isSelected());
        type(d, R.id.etComment, "还在吗");
        FeedTest.later();
        click(d, R.id.send);
        assertEquals("该动态已被删除", toast());

        // A fresh detail for the deleted post shows the same toast and finishes itself.
        Activity gone = launch(new Intent(RuntimeEnvironment.getApplication(), FeedDeatilActivity.class).putExtra("feedid", fid));
        assertEquals("该动态已被删除", toast());
        settle(gone::isFinishing);
    }

    @Test
    public void likersListPagesOnAndFollowsFromARow() {
        String other = user("人气");
        String me = login("围观");
        String fid = post(other, "点赞的人", "");
        String first = user("第一个赞");
        Server.like(first, fid);
        // Twelve likers in all, 第一个赞 liking first. The list's first page shows 赞10 but not the
        // earliest liker, who appears after a pull up.
        for (int i = 0; i < 11; i++) Server.like(user("赞" + i), fid);
        Activity d = detail(fid);
        assertEquals("12", text(d, R.id.tvMoreLikes));
        click(d, R.id.tvMoreLikes);
        Activity likers = next();
        assertTrue(likers instanceof UserListOfLikesActivity);
        ListView lv = list(likers);
        settle(() -> findRow(lv, R.id.tvName, "赞10") != null);
        assertNull(findRow(lv, R.id.tvName, "第一个赞"));
        pull(lv, false);
        View r = row(lv, R.id.tvName, "第一个赞");
        tap(r, R.id.ivFollow);
        assertEquals("关注成功", toast());
        // Following from a liker's row adds them to this user's followed list on the server.
        assertTrue(Server.call("/appapi/user/atlist", "userId", me).contains("\"" + first + "\""));

        assertEquals("赞过的用户列表", text(launch(PraiseActivity.class), R.id.tvTitle));
    }

    @Test
    public void votersShowPerOption() {
        String other = user("发起人");
        String a = user("投甲"), b = user("投乙");
        login("查看者");
        String fid = post(other, "选哪个", "", "甲", "乙");
        Server.vote(a, fid, 1);
        Server.vote(b, fid, 2);
        // One vote for each of two options. The second block belongs to option 乙: 1 of 2 votes,
        // shown as "乙(1)50%".
        Activity v = launch(new Intent(RuntimeEnvironment.getApplication(), FeedVoteUserListActivity.class).putExtra("feedid", fid));
        settle(() -> ((ViewGroup) view(v, R.id.llVoteDetailLayout)).getChildCount() == 2);
        ViewGroup block = (ViewGroup) ((ViewGroup) view(v, R.id.llVoteDetailLayout)).getChildAt(1);
        assertEquals("乙(1)50%", FeedTest.text(block, R.id.tvVoteInfo));
        View voter = ((ViewGroup) block.findViewById(R.id.llVoteUsers1)).getChildAt(0);
        assertEquals("投乙", FeedTest.text(voter, R.id.tvName));
        assertTrue(voter.performClick());
        settle();
        assertEquals(b, profileShown());
    }
}

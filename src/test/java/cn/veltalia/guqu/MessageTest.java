/*
 * Checks the message centre under Robolectric, against a server that another account fills with
 * comments, likes, votes and notices. The newer screen (MsgV2Activity) shows unread badges per
 * category and opens category lists. Those lists page, refresh, mark rows read, delete, clear and
 * report failed requests. Notices are also checked when shown again from local storage. A last
 * test covers the older MsgActivity, with its pages, mark-all and list of voters. The helpers at
 * the end find list rows, simulate pull gestures and read unread counts from the server.
 * category() stores the main screen it launches in main so that tests can check its badges
 * afterwards.
 */
package cn.veltalia.guqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import cn.veltalia.guqu.activity.FeedDeatilActivity;
import cn.veltalia.guqu.activity.FeedVoteUserListActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.activity.MsgActivity;
import cn.veltalia.guqu.activity.MsgV2Activity;
import cn.veltalia.guqu.activity.MsgV2CategoryActivity;
import cn.veltalia.guqu.activity.MsgV2NoticeDetailActivity;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.adapter.InteractionAdapter;
import cn.veltalia.guqu.adapter.MessageAdapter;
import cn.veltalia.guqu.server.Server;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends AppTest {
    /**
     * Set by category() or directly by a test, and read afterwards for badge checks.
     */
    MainActivity main;

    @Test
    public void messageTabShowsUnreadCountsOfAnotherUsersActsAndTheMainBadge() {
        String me = login("消息主");
        main = launch(MainActivity.class);
        String other = Server.createUser(newPhone(), "secret1", "路人");
        String feed = Server.post(me, "今天食堂", "好吃", "难吃");
        Server.comment(other, feed, "同意", "");
        Server.comment(other, feed, "再说一句", "");
        Server.like(other, feed);
        Server.vote(other, feed, 1);

        click(main, R.id.navi_msg);
        assertTrue(shown(main) instanceof MsgV2Activity);
        // Two comments give "2"; the one like and the one vote each give "1".
        assertEquals("2", text(main, R.id.tvCommentMsgNum));
        assertEquals("1", text(main, R.id.tvLikeMsgNum));
        assertEquals("1", text(main, R.id.tvVoteMsgNum));
        assertEquals(View.VISIBLE, main.findViewById(R.id.msgNum).getVisibility());
    }

    @Test
    public void commentListPagesOpensMarksReadDeletesAndClears() {
        String me = login("楼主");
        String other = Server.createUser(newPhone(), "secret1", "评论者");
        String feed = Server.post(me, "求助帖");
        for (int i = 1; i <= 12; i++) Server.comment(other, feed, "评论" + i, "");
        MsgV2CategoryActivity a = category(R.id.rlCommentMsg);
        PullToRefreshListView plv = view(a, R.id.lvMsgCategory);
        // The first page holds 10 of the 12 comments, newest first.
        assertEquals(10, rows(plv));
        assertEquals("评论12", rowText(plv, 0, R.id.tvCommentContent));
        assertEquals("回复了你", rowText(plv, 0, R.id.tvCommentBehavior));
        pull(plv, false);
        // Pulling up at the end loads the remaining 2, so the oldest, "评论1", ends up at index 11.
        assertEquals(12, rows(plv));
        assertEquals("评论1", rowText(plv, 11, R.id.tvCommentContent));
        Server.comment(other, feed, "新来的", "");
        pull(plv, true);
        // Pulling down puts the newest comment on top, giving 13 rows.
        assertEquals(13, rows(plv));
        assertEquals("新来的", rowText(plv, 0, R.id.tvCommentContent));

        assertEquals(13, unread(me, 0));
        row(plv, 0, R.id.llCommentMessage).performClick();
        settle();
        // Clicking one row marks only that comment read: 13 becomes 12.
        assertEquals(12, unread(me, 0));
        assertEquals(View.GONE, row(plv, 0, R.id.tvCommentUnread).getVisibility());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedDeatilActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getExtras().toString().contains(feed));

        // Rows are 新来的, 评论12, 评论11…; deleting row 1 (评论12, still unread) moves 评论11 up and lowers
        // the unread count to 11.
        row(plv, 1, R.id.llCommentMessage).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDelete).performClick();
        settle();
        assertEquals(12, rows(plv));
        assertEquals("评论11", rowText(plv, 1, R.id.tvCommentContent));
        assertEquals(11, unread(me, 0));

        // ivRight clears the whole category: no rows, the empty tip, and no unread left on the
        // server.
        click(a, R.id.ivRight);
        assertEquals(0, rows(plv));
        assertTrue(view(a, R.id.llNoMsgCategoryTips).isShown());
        assertEquals("暂无评论", text(a, R.id.llNoMsgCategoryTipsContent));
        assertEquals(0, unread(me, 0));
    }

    @Test
    public void likeListIsMarkedReadWhenOpenedAndTheBadgesFollow() {
        String me = login("晒图的");
        String other = Server.createUser(newPhone(), "secret1", "点赞者");
        String feed = Server.post(me, "晒图");
        Server.like(other, feed);
        MsgV2CategoryActivity a = category(R.id.rlLikeMsg);
        PullToRefreshListView plv = view(a, R.id.lvMsgCategory);
        assertEquals(1, rows(plv));
        assertEquals("点赞者", rowText(plv, 0, R.id.tvCommentName));
        assertEquals("赞了你的动态", rowText(plv, 0, R.id.tvCommentBehavior));
        // Opening the like list marks likes read on the server at once, so the like badge is gone
        // and the main badge turns INVISIBLE.
        assertEquals(0, unread(me, 1));
        assertEquals(View.GONE, shown(main).findViewById(R.id.tvLikeMsgNum).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.msgNum).getVisibility());

        row(plv, 0, R.id.ivCover).performClick();
        settle();
        assertEquals(View.GONE, row(plv, 0, R.id.tvCommentUnread).getVisibility());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedDeatilActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getExtras().toString().contains(feed));

        row(plv, 0, R.id.ivHeader).performClick();
        settle();
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(other, open.getStringExtra("userid"));
    }

    @Test
    public void emptyCategoryShowsItsTipAndFailedRequestsShowTheServersMessageAndKeepTheList() {
        String me = login("没人理");
        MsgV2CategoryActivity a = category(R.id.rlVoteMsg);
        PullToRefreshListView plv = view(a, R.id.lvMsgCategory);
        assertEquals(0, rows(plv));
        assertEquals("暂无投票", text(a, R.id.llNoMsgCategoryTipsContent));

        String other = Server.createUser(newPhone(), "secret1", "投票者");
        Server.vote(other, Server.post(me, "去哪玩", "山", "海"), 1);
        pull(plv, true);
        assertEquals(1, rows(plv));
        assertFalse(a.findViewById(R.id.llNoMsgCategoryTips).isShown());
        assertEquals("参与了你的投票", rowText(plv, 0, R.id.tvCommentBehavior));

        // the server no longer knows the session's account: it refuses, the app says so and keeps the list
        BaseApplication.getCurrentUser().setUserId("999999999");
        pull(plv, true);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(plv));
        // The toast is reset so that the next check proves the clear request raised its own toast.
        ShadowToast.reset();
        click(a, R.id.ivRight);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(plv));
    }

    @Test
    public void noticesAreFetchedStoredShownAgainFromTheStoreAndOpenTheirDetail() {
        String me = login("看通知");
        String id = Server.notice("期末周图书馆延长开放");
        MsgV2CategoryActivity a = category(R.id.rlNoticeMsg);
        PullToRefreshListView plv = view(a, R.id.lvMsgCategory);
        // The notice count is read rather than assumed; the later checks are relative to n.
        int n = rows(plv);
        assertEquals("期末周图书馆延长开放", rowText(plv, 0, R.id.tvCommentContent));
        assertEquals(View.VISIBLE, row(plv, 0, R.id.tvCommentUnread).getVisibility());

        row(plv, 0, R.id.llCommentMessage).performClick();
        settle();
        Activity detail = next();
        assertTrue(detail instanceof MsgV2NoticeDetailActivity);
        assertEquals("谷趣小助手", text(detail, R.id.tvTitle));
        WebView web = view(detail, R.id.webNoticeDeatil);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/share/info/" + id));
        assertEquals(View.GONE, row(plv, 0, R.id.tvCommentUnread).getVisibility());
        // Reading one notice lowers the main screen's notice badge by one.
        assertEquals(String.valueOf(n - 1), text(main, R.id.tvNoticeMsgNum));

        // opened again: the stored notices, the read one still read, and a newer one from the server on top
        Server.notice("下周一停水");
        click(main, R.id.rlNoticeMsg);
        a = (MsgV2CategoryActivity) next();
        plv = view(a, R.id.lvMsgCategory);
        // Reopening shows the stored notices plus the new one fetched from the server, on top.
        assertEquals(n + 1, rows(plv));
        assertEquals("下周一停水", rowText(plv, 0, R.id.tvCommentContent));
        // The position of the earlier notice depends on n, so it is found by its text.
        int mine = 1;
        while (!rowText(plv, mine, R.id.tvCommentContent).equals("期末周图书馆延长开放")) mine++;
        assertEquals(View.GONE, row(plv, mine, R.id.tvCommentUnread).getVisibility());

        row(plv, mine, R.id.llCommentMessage).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDelete).performClick();
        settle();
        assertEquals(n, rows(plv));
        click(a, R.id.ivRight);
        assertEquals("暂无通知", text(a, R.id.llNoMsgCategoryTipsContent));
        click(main, R.id.rlNoticeMsg);
        // Clearing also empties the store, so a fresh category screen shows no rows.
        assertEquals(0, rows(view(next(), R.id.lvMsgCategory)));
    }

    @Test
    public void olderMessageScreenPagesMarksReadAndOpensTheVoters() {
        String me = login("老版本");
        String other = Server.createUser(newPhone(), "secret1", "投票人");
        String feed = Server.post(me, "选哪个", "甲", "乙");
        for (int i = 1; i <= 11; i++) Server.comment(other, feed, "留言" + i, "");
        Server.vote(other, feed, 2);
        Server.like(other, feed);
        launch(MainActivity.class); // the app is running: its intent opens the older screen
        MsgActivity a = launch(MsgActivity.class);
        PullToRefreshListView msgs = page(a, MessageAdapter.class);
        // Eleven comments: the first page holds 10, with the newest, 留言11, on top.
        assertEquals(10, rows(msgs));
        assertEquals("留言11", rowText(msgs, 0, R.id.tvContent));
        assertEquals("投票人 评论了我的动态", rowText(msgs, 0, R.id.tvTimeAndType));
        assertEquals(View.VISIBLE, view(a, R.id.tvrb0Num).getVisibility());
        pull(msgs, false);
        assertEquals(11, rows(msgs));

        row(msgs, 0, R.id.llMessage).performClick();
        settle();
        // Clicking one message marks it read: 11 becomes 10.
        assertEquals(10, unread(me, 0));
        assertEquals(FeedDeatilActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.ivMarkAll);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvMarkAll).performClick();
        settle();
        assertEquals(0, unread(me, 0));
        assertEquals("标记完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tvrb0Num).getVisibility());

        click(a, R.id.rb1);
        assertEquals(1, ((ViewPager) view(a, R.id.vpMsg)).getCurrentItem());
        // On this page likes and votes are grouped into one row per kind, so there are 2 rows.
        PullToRefreshListView acts = page(a, InteractionAdapter.class);
        assertEquals(2, rows(acts));
        assertEquals("1位藏友赞了你的动态", rowText(acts, 0, R.id.tvInteractionTitle));
        assertEquals("1位藏友参与了你的投票", rowText(acts, 1, R.id.tvInteractionTitle));
        row(acts, 1, R.id.rlInteraction).performClick();
        settle();
        // Clicking the vote row reads votes (type 2) only; the like (type 1) stays unread.
        assertEquals(0, unread(me, 2));
        assertEquals(1, unread(me, 1));
        Activity voters = next();
        assertTrue(voters instanceof FeedVoteUserListActivity);
        settle();
        LinearLayout blocks = view(voters, R.id.llVoteDetailLayout);
        // One block per option; the second, 乙, has one vote.
        assertEquals(2, blocks.getChildCount());
        assertTrue(((TextView) blocks.getChildAt(1).findViewById(R.id.tvVoteInfo)).getText().toString().startsWith("乙(1)"));
        View voter = blocks.getChildAt(1).findViewById(R.id.llVoteUsers1);
        assertEquals("投票人", ((TextView) voter.findViewById(R.id.tvName)).getText().toString());
        ((ViewGroup) voter).getChildAt(0).performClick();
        assertEquals(other, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("userid"));
    }

    /** the list of the older message screen's page whose adapter is of this class */
    static PullToRefreshListView page(MsgActivity a, Class<?> adapter) {
        // Only pages the ViewPager has already created as children are searched.
        ViewPager pager = view(a, R.id.vpMsg);
        for (int i = 0; i < pager.getChildCount(); i++) {
            PullToRefreshListView plv = pager.getChildAt(i).findViewById(R.id.pullLV);
            // A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter, so
            // the adapter class is matched after unwrapping.
            if (adapter.isInstance(((HeaderViewListAdapter) plv.getRefreshableView().getAdapter()).getWrappedAdapter())) return plv;
        }
        throw new AssertionError("no page of " + adapter.getSimpleName());
    }

    /** the message centre tab of a new main screen (main), then the category row clicked */
    MsgV2CategoryActivity category(int row) {
        main = launch(MainActivity.class);
        click(main, R.id.navi_msg);
        click(main, row);
        return (MsgV2CategoryActivity) next();
    }

    /**
     * getCount includes header and footer views. For example, 10 data rows with one header and one
     * footer give 12, and 12 − 1 − 1 = 10.
     */
    static int rows(PullToRefreshListView plv) {
        ListView lv = plv.getRefreshableView();
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** the view with this id in the list's row at this position (scrolled into view) */
    static View row(PullToRefreshListView plv, int pos, int id) {
        ListView lv = plv.getRefreshableView();
        int p = pos + lv.getHeaderViewsCount();
        if (p < lv.getFirstVisiblePosition() || p > lv.getLastVisiblePosition()) {
            lv.setSelection(p);
            settle();
        }
        return lv.getChildAt(p - lv.getFirstVisiblePosition()).findViewById(id);
    }

    static String rowText(PullToRefreshListView plv, int pos, int id) {
        return ((TextView) row(plv, pos, id)).getText().toString();
    }

    /** the unread count of a message type the server holds for this user */
    static int unread(String user, int type) {
        // The comma right after the type keeps type 1 from matching 10. "num" must follow within
        // the same braces, since [^}]* stops at the closing brace.
        Matcher m = Pattern.compile("\\{\"msgType\":" + type + ",[^}]*\"num\":(\\d+)").matcher(Server.call("/appapi/msg/unread", "userId", user));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** a finger drags the list down (newer) at its top, or up (older) at its end: a first drag scrolls there */
    static void pull(PullToRefreshListView v, boolean down) {
        // The first drag scrolls the list to its top or end; the second drag, made from there,
        // triggers the refresh or the load of more rows.
        for (int n = 0; n < 2; n++) {
            long t = SystemClock.uptimeMillis();
            // The drag starts at 20% of the height going down, or 80% going up, and moves 6% per
            // step. With a height of 1000 it runs from 200 to 800 in ten steps of 60.
            float x = v.getWidth() / 2f, y0 = v.getHeight() * (down ? 0.2f : 0.8f), dy = v.getHeight() * (down ? 0.06f : -0.06f);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
            // The moves come 20 ms apart, and the finger lifts at 220 ms, at the last point
            // reached.
            for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + dy * i, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y0 + dy * 10, 0));
            settle();
        }
    }
}

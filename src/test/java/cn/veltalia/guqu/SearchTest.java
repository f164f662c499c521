/*
 * Tests the global search reached from the home feed, and the name search for users reached from
 * the find-friends screen. Users and posts are seeded through Server, and the tests assert list
 * contents, view visibility and toast text. Row lookup, icon reading and toast reading come from
 * DiscoverTest. Keywords include digits from newPhone so each test matches only the data it
 * seeded.
 */
package cn.veltalia.guqu;

import static cn.veltalia.guqu.DiscoverTest.icon;
import static cn.veltalia.guqu.DiscoverTest.row;
import static cn.veltalia.guqu.DiscoverTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import cn.veltalia.guqu.activity.FeedActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.activity.NewsDetailActivity;
import cn.veltalia.guqu.activity.SearchUserActivity;
import cn.veltalia.guqu.activity.SuperSearchActivity;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.server.Server;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The global search from the home feed, and finding users by name from the invite screen. */
public class SearchTest extends AppTest {

    @Before
    public void resetStatics() {
        // Both the static click time and the recorded toasts are cleared before each test so
        // values left by an earlier test do not carry over.
        AppUtil.lastClickTime = 0;
        ShadowToast.reset();
    }

    @Test
    public void globalSearchFindsUsersPostsAndNewsAndMoreShowsAllUsers() {
        // The key takes the tail of a fresh phone number, from index 7, so it matches only this
        // test's four users and one post.
        String key = "社团" + newPhone().substring(7);
        // Four users match, but the first result shows three. Tapping "more" shows all four and
        // hides the button.
        for (int i = 0; i < 4; i++) Server.createUser(newPhone(), "secret1", key + "成员" + i);
        Server.post(Server.createUser(newPhone(), "secret1", "发帖人"), "周末" + key + "活动");
        login("搜索者");
        MainActivity main = launch(MainActivity.class);
        Activity feed = shown(main);
        assertTrue(feed instanceof FeedActivity);
        click(feed, R.id.ivSearch);
        SuperSearchActivity s = (SuperSearchActivity) next();

        type(s, R.id.etSearch, key);
        click(s, R.id.ivSearch);
        settle(() -> s.findViewById(R.id.llFeeds).isShown());
        ListView users = view(s, R.id.lvUsers);
        assertEquals(3, users.getAdapter().getCount());
        click(s, R.id.tvQueryMoreUser);
        assertEquals(4, users.getAdapter().getCount());
        assertEquals(View.GONE, s.findViewById(R.id.tvQueryMoreUser).getVisibility());
        assertEquals("周末" + key + "活动", ((cn.veltalia.guqu.model.Article) ((ListView) view(s, R.id.lvFeeds)).getAdapter().getItem(0)).content);
        // No news matches this key, so the news section stays hidden.
        assertEquals(View.GONE, s.findViewById(R.id.llNews).getVisibility());

        // The second keyword matches a news title already on the server, and its row opens the
        // detail screen.
        type(s, R.id.etSearch, "招新");
        click(s, R.id.ivSearch);
        settle(() -> s.findViewById(R.id.llNews).isShown());
        ListView news = view(s, R.id.lvNews);
        DiscoverTest.clickRow(news, row(news, R.id.tvTitle, "春季社团招新周开始啦"));
        Activity detail = next();
        assertTrue(detail instanceof NewsDetailActivity);
        // The detail title arrives asynchronously, so the test waits for non-empty text.
        settle(() -> text(detail, R.id.tvAdvisoryTitle).length() > 0);
        assertEquals("春季社团招新周开始啦", text(detail, R.id.tvAdvisoryTitle));
    }

    @Test
    public void globalSearchRefusesAnEmptyKeywordAndSaysWhenNothingIsFound() {
        login("空搜索");
        SuperSearchActivity s = launch(SuperSearchActivity.class);
        // A keyword of only spaces is treated as empty. A toast is shown and the users section
        // stays hidden.
        type(s, R.id.etSearch, "   ");
        click(s, R.id.ivSearch);
        assertEquals("请输入您要搜索的内容", toast());
        assertEquals(View.GONE, s.findViewById(R.id.llUsers).getVisibility());

        // A unique keyword finds nothing, so the not-found toast appears and the feeds section
        // stays hidden.
        type(s, R.id.etSearch, "无此内容" + newPhone());
        click(s, R.id.ivSearch);
        settle(() -> "暂时没有搜到您所要的相关内容".equals(toast()));
        assertEquals(View.GONE, s.findViewById(R.id.llFeeds).getVisibility());
    }

    @Test
    public void findUsersByNameFromInviteScreenAndFollowFromTheResult() {
        // The name carries phone digits from index 6 so that only the user seeded here matches.
        String name = "找我" + newPhone().substring(6);
        String other = Server.createUser(newPhone(), "secret1", name);
        String me = login("找人者");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navi_personcenter);
        click(main, R.id.llFindFriends);
        Activity invite = next();
        click(invite, R.id.ivRight);
        SearchUserActivity s = (SearchUserActivity) next();

        // An empty field is refused with the same toast as the global search.
        click(s, R.id.ivSearch);
        assertEquals("请输入您要搜索的内容", toast());
        type(s, R.id.etSearch, "没有这个人" + newPhone());
        click(s, R.id.ivSearch);
        settle(() -> s.findViewById(R.id.tvNoUserTips).isShown());

        type(s, R.id.etSearch, name);
        click(s, R.id.ivSearch);
        ListView lv = ((PullToRefreshListView) view(s, R.id.lvUserList)).getRefreshableView();
        settle(() -> lv.getCount() > 2);
        assertEquals(View.GONE, s.findViewById(R.id.tvNoUserTips).getVisibility());
        View r = row(lv, R.id.tvName, name);
        // Before the follow, the row shows the follow icon. After the click, the server reports
        // relationCode "1" for this user toward the other, and the row's icon becomes
        // follow_friend.
        assertEquals(R.drawable.follow, icon(r.findViewById(R.id.ivFollow)));
        assertTrue(r.findViewById(R.id.ivFollow).performClick());
        settle(() -> "关注成功".equals(toast()));
        assertEquals("1", Server.field(Server.call("/appapi/user", "userId", me, "taId", other), "relationCode"));
        assertEquals(R.drawable.follow_friend, icon(row(lv, R.id.tvName, name).findViewById(R.id.ivFollow)));
    }
}

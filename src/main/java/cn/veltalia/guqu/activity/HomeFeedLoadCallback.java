/*
 * Merges a feed response into HomeActivity's activityList. It clears activityLoading and ends the
 * refresh view if one was given. On code "0" it either refreshes or appends the list. The adapter
 * then receives the list, even on a non-"0" code, when the list is left unchanged.
 */
package cn.veltalia.guqu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.veltalia.guqu.api2.FeedListRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;

import java.util.List;

class HomeFeedLoadCallback
    implements FeedListRequest.FeedListCallback {

    private final boolean refresh;
    private final PullToRefreshBase pullToRefresh;
    final HomeActivity activity;

    HomeFeedLoadCallback(HomeActivity homeActivity, PullToRefreshBase refreshView, boolean isRefresh)
    {
        super();
        activity = homeActivity;
        pullToRefresh = refreshView;
        refresh = isRefresh;
    }

    @Override
    public void onResult(String code, String message, List<Article> list, boolean flag)
    {
        activity.activityLoading = false;
        // The constructor accepts a null view, and in that case there is no refresh indicator to
        // end.
        if(pullToRefresh != null)
            pullToRefresh.onRefreshComplete();
        if(code.equals("0")) {
            if(refresh) {
                // A full page replaces the list, a partial one is prepended
                if(list.size() >= 10) {
                    activity.activityList.clear();
                    activity.activityList.addAll(list);
                } else
                {
                    activity.activityList.addAll(0, list);
                }
            } else
            {
                // An empty append shows a toast and returns before setData, so the adapter is not
                // refreshed.
                if(list.size() == 0)
                {
                    AppUtil.showToast(activity.activity, "\u6CA1\u6709\u66F4\u591A\u52A8\u6001\u4E86");
                    return;
                }
                activity.activityList.addAll(list);
            }
        }
        activity.activityAdapter.setData(activity.activityList);
    }
}

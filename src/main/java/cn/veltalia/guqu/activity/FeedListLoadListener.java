/*
 * Handles a page of recommended feed articles for FeedActivity's first tab. It clears
 * recommendLoading, ends any pull-to-refresh animation, merges the items into recommendFeeds
 * according to the refresh flag, then hands the list to recommendAdapter.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.FeedListRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class FeedListLoadListener implements FeedListRequest.FeedListCallback{
    final FeedActivity activity;

    private final PullToRefreshBase refreshView;
    private final boolean refresh;

    FeedListLoadListener(FeedActivity activity, PullToRefreshBase refreshView,
    					boolean refresh) {
        this.activity = activity;
        this.refreshView = refreshView;
        this.refresh = refresh;
    }

    @Override
    public void onResult(String status, String errorMsg, List<Article> items,
                         boolean hasMore) {
        activity.recommendLoading = false;
        if (refreshView != null)
            refreshView.onRefreshComplete();
        // A status other than "0" skips merging but still rebinds the adapter with the unchanged
        // list.
        if (status.equals("0")) {
            if (refresh) {
                // On refresh, fewer than 10 items are prepended to the existing feeds, e.g. 3 go
                // in at index 0; 10 or more, e.g. 12, replace the whole list.
                if (items.size() < 10) {
                    activity.recommendFeeds.addAll(0, items);
                } else {
                    activity.recommendFeeds.clear();
                    activity.recommendFeeds.addAll(items);
                }
            } else {
                // An empty older page only shows the no-more toast and returns before the adapter
                // is rebound.
                if (items.size() == 0) {
                    AppUtil.showToast(activity.activity,
                            "没有更多动态了");
                    return;
                }
                items.size();
                activity.recommendFeeds.addAll(items);
            }
        }
        activity.recommendAdapter.setItems(activity.recommendFeeds);
	}
}

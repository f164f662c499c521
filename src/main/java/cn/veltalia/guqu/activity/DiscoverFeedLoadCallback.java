/*
 * Applies a feed-list response to a FeedListOfDiscoverActivity. The loading dialog and the
 * pull-to-refresh are always ended first. On code "0" the feeds list is optionally cleared,
 * extended with the new articles and trimmed, and then passed to the adapter. An empty response
 * shows one of two toasts, depending on whether any feeds are held. Other codes change nothing
 * further.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.FeedListRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;

import java.util.List;

class DiscoverFeedLoadCallback
    implements FeedListRequest.FeedListCallback {

    private final boolean clearExisting;
    /**
     * The page this request fetched. It is written back to the activity only when articles arrive,
     * so an empty page does not move the activity's page cursor.
     */
    private final int pageIndex;
    final FeedListOfDiscoverActivity activity;

    DiscoverFeedLoadCallback(FeedListOfDiscoverActivity discoverActivity, boolean clear, int page)
    {
        super();
        activity = discoverActivity;
        clearExisting = clear;
        pageIndex = page;
    }

    @Override
    public void onResult(String code, String message, List<Article> list, boolean flag)
    {
        AppUtil.dismissLoading();
        activity.listView.onRefreshComplete();
        if(code.equals("0")) {
            if(clearExisting) {
                activity.feeds.clear();
                activity.feedAdapter.setData(activity.feeds);
            }
            if(list.size() != 0) {
                activity.pageIndex = pageIndex;
                activity.feeds.addAll(list);
                // Keep the list bounded by dropping the oldest entries
                if(activity.feeds.size() > 200)
                {
                    // Trimming runs once per response. For example, 180 held plus 30 new gives
                    // 210, which is over 200, so the first 100 are removed and 110 remain.
                    for(int i = 0; i < 100; i++)
                        activity.feeds.remove(0);

                }
                activity.feedAdapter.setData(activity.feeds);
            } else
            if(activity.feeds.size() == 0)
                AppUtil.showToast(activity.activity, "\u6CA1\u6709\u67E5\u8BE2\u5230\u52A8\u6001");
            else
                AppUtil.showToast(activity.activity, "\u5DF2\u52A0\u8F7D\u5230\u5E95\u90E8");
        }
    }
}

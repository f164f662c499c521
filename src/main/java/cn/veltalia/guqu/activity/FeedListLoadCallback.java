/*
 * Applies a feed-list response to FeedListActivity. It releases the loading flag that
 * FeedListScrollListener checks, dismisses the loading dialog and ends the refresh. On code "0" it
 * optionally clears feeds, then appends, trims and refreshes the adapter while recording the
 * fetched page index. An empty reply toasts when nothing is held, or when showEndHint is set and
 * older feeds remain.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.FeedListRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;

import java.util.List;

class FeedListLoadCallback
    implements FeedListRequest.FeedListCallback {

    private final boolean clearExisting;
    private final int pageIndex;
    /**
     * When false, reaching the end gives no toast. The toast for a completely empty list is shown
     * regardless.
     */
    private final boolean showEndHint;
    final FeedListActivity activity;

    FeedListLoadCallback(FeedListActivity feedListActivity, boolean clear, int page, boolean endHint)
    {
        super();
        activity = feedListActivity;
        clearExisting = clear;
        pageIndex = page;
        showEndHint = endHint;
    }

    @Override
    public void onResult(String code, String message, List<Article> list, boolean flag)
    {
        // Reset before anything else, even on a failed code, so FeedListScrollListener may request
        // a page again.
        activity.loading = false;
        AppUtil.dismissLoading();
        activity.listView.onRefreshComplete();
        if(code.equals("0")) {
            if(clearExisting) {
                activity.feeds.clear();
                activity.feedAdapter.setData(activity.feeds);
            }
            if(list.size() != 0) {
                // FeedListScrollListener asks for pageIndex + 1. Because pageIndex moves only when
                // articles arrive, an empty page makes the next scroll retry that same page.
                activity.pageIndex = pageIndex;
                activity.feeds.addAll(list);
                // Keep the list bounded by dropping the oldest entries
                if(activity.feeds.size() > 200)
                {
                    for(int i = 0; i < 100; i++)
                        activity.feeds.remove(0);

                }
                activity.feedAdapter.setData(activity.feeds);
            } else
            if(activity.feeds.size() == 0)
                AppUtil.showToast(activity.activity, "\u6CA1\u6709\u67E5\u8BE2\u5230\u52A8\u6001");
            else
            if(showEndHint)
                AppUtil.showToast(activity.activity, "\u5DF2\u52A0\u8F7D\u5230\u5E95\u90E8");
        }
    }
}

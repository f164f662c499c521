/*
 * Applies a feed-list response to a FeedListOfDiscoverTagActivity. It dismisses the loading dialog
 * and ends the refresh first. On code "0" it optionally clears feeds, appends the new articles,
 * drops the oldest hundred once the list passes 200, and refreshes the adapter. Unlike the paged
 * callbacks, no page index is tracked. An empty reply toasts one message when feeds is empty and
 * another otherwise.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.FeedListRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;

import java.util.List;

class DiscoverTagFeedLoadCallback
    implements FeedListRequest.FeedListCallback {

    private final boolean clearExisting;
    final FeedListOfDiscoverTagActivity activity;

    DiscoverTagFeedLoadCallback(FeedListOfDiscoverTagActivity discoverTagActivity, boolean clear)
    {
        super();
        activity = discoverTagActivity;
        clearExisting = clear;
    }

    @Override
    public void onResult(String code, String message, List<Article> list, boolean flag)
    {
        AppUtil.dismissLoading();
        activity.listView.onRefreshComplete();
        if(code.equals("0")) {
            // Clearing also pushes the empty list to the adapter at once. A refresh that returns
            // nothing still empties the screen.
            if(clearExisting) {
                activity.feeds.clear();
                activity.feedAdapter.setData(activity.feeds);
            }
            if(list.size() != 0) {
                activity.feeds.addAll(list);
                // Keep the list bounded by dropping the oldest entries
                if(activity.feeds.size() > 200)
                {
                    // Each remove(0) shifts the remaining entries down by one. With 201 entries,
                    // the loop leaves 101.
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

/*
 * Receives a feed query result for the search screen: a successful, non-empty page replaces the
 * screen's feed list and reveals the feed section, while an error or an empty page asks the
 * activity to load more feeds instead.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.FeedQuery;
import cn.veltalia.guqu.model.Article;

import java.util.List;

class SuperSearchFeedsCallback implements FeedQuery.FeedQueryCallback {
    final SuperSearchActivity activity;

    SuperSearchFeedsCallback(SuperSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String errnum, String message, List<Article> datas, boolean hasNextPage) {
        if (errnum.equals("0")) {
            if (datas.size() != 0) {
                // The list is replaced, not appended to.
                activity.feeds = datas;
                activity.feedAdapter.setData(activity.feeds);
                activity.findViewById(R.id.llFeeds).setVisibility(View.VISIBLE);
            } else {
                activity.loadMoreFeeds();
            }
        } else {
            activity.loadMoreFeeds();
        }
    }
}

/*
 * Applies the final feed search result to the search screen, deciding whether the feed section is
 * shown and whether to tell the user that nothing was found.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.FeedQuery;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;

import java.util.List;

class SuperSearchFeedsResultCallback implements FeedQuery.FeedQueryCallback {
    final SuperSearchActivity activity;

    SuperSearchFeedsResultCallback(SuperSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String errnum, String message, List<Article> datas, boolean hasNextPage) {
        if (errnum.equals("0")) {
            if (datas.size() != 0) {
                activity.feeds = datas;
                activity.feedAdapter.setData(activity.feeds);
                activity.findViewById(R.id.llFeeds).setVisibility(View.VISIBLE);
            } else {
                // An empty successful page hides the feed section; the nothing-found toast appears
                // only when both the feeds and users lists are empty, so user results alone
                // suppress it.
                activity.findViewById(R.id.llFeeds).setVisibility(View.GONE);
                if (activity.feeds.size() == 0 && activity.users.size() == 0) {
                    AppUtil.showToast(activity.activity, "暂时没有搜到您所要的相关内容");
                }
            }
        } else {
            // On error the server message is shown, and the section stays visible only if earlier
            // feeds remain in the list.
            AppUtil.showToast(activity.activity, message);
            if (activity.feeds.size() == 0) {
                activity.findViewById(R.id.llFeeds).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.llFeeds).setVisibility(View.VISIBLE);
            }
        }
    }
}

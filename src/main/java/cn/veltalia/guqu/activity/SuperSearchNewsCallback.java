/*
 * Fills the search screen's news section from an info-list result and shows the llNews container
 * only when the call succeeded with at least one item.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.InfoListQuery;
import cn.veltalia.guqu.model.NewsItem;

import java.util.List;

/**
 * Shows the news found for the keyword; the section stays hidden when none is found.
 */
class SuperSearchNewsCallback implements InfoListQuery.InfoListCallback {
    final SuperSearchActivity activity;

    SuperSearchNewsCallback(SuperSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String errorCode, String message, List<NewsItem> infos, boolean timedOut) {
        // Code "0" means success; infos is touched only after that check, so a failed call goes to
        // the else branch without reading it.
        if (errorCode.equals("0") && infos.size() != 0) {
            // The callback's list becomes the activity's list, so a later failed search clears
            // that same object.
            activity.newsItems = infos;
            activity.newsAdapter.setItems(activity.newsItems);
            activity.findViewById(R.id.llNews).setVisibility(View.VISIBLE);
        } else {
            // Clears rather than replaces the list, so the adapter keeps the same, now empty,
            // object.
            activity.newsItems.clear();
            activity.newsAdapter.setItems(activity.newsItems);
            activity.findViewById(R.id.llNews).setVisibility(View.GONE);
        }
    }
}

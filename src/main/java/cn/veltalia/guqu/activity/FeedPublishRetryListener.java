/*
 * Click listener that calls FeedPublisher.submit with the feed screen's activity field.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.feed.FeedPublisher;

class FeedPublishRetryListener implements View.OnClickListener {
    final FeedActivity activity;

    FeedPublishRetryListener(FeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedPublisher.submit(activity.activity);
    }
}

/*
 * Opens the feed detail screen for the feed id stored in the tapped cover's tag, using the
 * interaction adapter's context.
 */
package cn.veltalia.guqu.adapter;

import android.view.View;

import cn.veltalia.guqu.activity.FeedDeatilActivity;

class FeedOpenClickListener implements View.OnClickListener {
    final InteractionAdapter adapter;

    FeedOpenClickListener(InteractionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        FeedDeatilActivity.start(adapter.context, view.getTag().toString());
    }
}

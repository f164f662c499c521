/*
 * Handles a feed-delete notification by closing the detail activity and writing the deleted id
 * into the deletedFeedId field of the shared AppConfig singleton.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.share.OnFeedDeleteListener;
import cn.veltalia.guqu.model.AppConfig;

class ActivityFinishCallback implements OnFeedDeleteListener {
    final FeedDeatilActivity activity;

    ActivityFinishCallback(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleted(String id) {
        // finish() only schedules teardown, so deletedFeedId is still written.
        activity.finish();
        AppConfig.getInstance().deletedFeedId = id;
    }
}

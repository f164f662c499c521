package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.share.OnFeedDeleteListener;
import cn.veltalia.guqu.model.AppConfig;

class ActivityExitCallback implements OnFeedDeleteListener {
    final FeedDeatilActivity activity;

    ActivityExitCallback(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleted(String id) {
        // finish() only schedules teardown, so the deletedFeedId assignment below still runs.
        activity.finish();
        AppConfig.getInstance().deletedFeedId = id;
    }
}

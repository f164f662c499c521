/*
 * Handles the answer to a collect request from the detail screen: it hides the loading indicator,
 * then shows a fixed confirmation toast on status "0" or the server message otherwise.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.CollectApi.CollectCallback;
import cn.veltalia.guqu.feed.AppUtil;

class CollectResultCallback implements CollectCallback {
    final FeedDeatilActivity activity;

    CollectResultCallback(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCollect(String status, String msg, boolean hasNext) {
        AppUtil.dismissLoading();
        if (status.equals("0")) {
            AppUtil.showToast(activity.activityRef, "已收藏");
        } else {
            AppUtil.showToast(activity.activityRef, msg);
        }
    }
}

/*
 * Ends an unlike request: it resets AppUtil.lastClickTime to 0 so the next like tap is not
 * throttled, and it shows the server's description whenever status is not "0".
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.CancelLikeRequest;
import cn.veltalia.guqu.feed.AppUtil;

class UnlikeCallback implements CancelLikeRequest.CancelLikeCallback {
    final FeedClickListener outer;

    UnlikeCallback(FeedClickListener listener) {
        outer = listener;
    }

    @Override
    public void onResult(String status, String description, boolean flag) {
        AppUtil.lastClickTime = 0;
        if (!status.equals("0")) {
            AppUtil.showToast(outer.outer.context, description);
        }
    }
}

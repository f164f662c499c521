/*
 * Ends a like request: it clears AppUtil.lastClickTime so the next tap passes the rapid-click
 * check, and it shows the server's description when status is not "0".
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.LikeRequest;
import cn.veltalia.guqu.feed.AppUtil;

class LikeCallback implements LikeRequest.LikeCallback {
    final FeedClickListener outer;

    LikeCallback(FeedClickListener listener) {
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

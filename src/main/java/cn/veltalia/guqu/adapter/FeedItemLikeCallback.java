package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.LikeRequest;
import cn.veltalia.guqu.feed.AppUtil;

/**
 * 点赞回调
 */
class FeedItemLikeCallback implements LikeRequest.LikeCallback {
    final FeedItemClickListener listener;

    FeedItemLikeCallback(FeedItemClickListener feedItemClickListener) {
        listener=feedItemClickListener;
    }

    @Override
    public void onResult(String code, String msg, boolean success) {
        // Reset the rapid-click guard once the like request has answered.
        AppUtil.lastClickTime = 0;
        // A non-"0" code shows the server's message.
        if (!code.equals("0")) {
            AppUtil.showToast(listener.adapter.context, msg);
        }
    }
}

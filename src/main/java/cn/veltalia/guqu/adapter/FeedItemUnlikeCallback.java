package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.CancelLikeRequest;
import cn.veltalia.guqu.feed.AppUtil;

/**
 * 取消点赞回调
 */
class FeedItemUnlikeCallback implements CancelLikeRequest.CancelLikeCallback {
    final FeedItemClickListener listener;

    FeedItemUnlikeCallback(FeedItemClickListener feedItemClickListener) {
        listener=feedItemClickListener;
    }

    @Override
    public void onResult(String code, String msg, boolean success) {
        // Clearing lastClickTime lets the next like tap pass the rapid-click guard once the server
        // has answered.
        AppUtil.lastClickTime = 0;
        // Code "0" means success; any other code shows the server's message.
        if (!code.equals("0")) {
            AppUtil.showToast(listener.adapter.context, msg);
        }
    }
}

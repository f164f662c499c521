package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.CollectApi;
import cn.veltalia.guqu.feed.AppUtil;

/**
 * 收藏回调
 */
class FeedItemCollectCallback implements CollectApi.CollectCallback {
    final FeedItemClickListener listener;

    FeedItemCollectCallback(FeedItemClickListener feedItemClickListener) {
        listener=feedItemClickListener;
    }

    @Override
    public void onCollect(String code, String msg, boolean success) {
        // Close the loading indicator before any toast is shown.
        AppUtil.dismissLoading();
        // Code "0" confirms the collect; other codes show the server's message.
        if (code.equals("0")) {
            AppUtil.showToast(listener.adapter.activity, "已收藏");
        } else {
            AppUtil.showToast(listener.adapter.activity, msg);
        }
    }
}

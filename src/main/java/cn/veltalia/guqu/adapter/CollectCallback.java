/*
 * Ends a collect request from FeedClickListener: it always dismisses the loading indicator first,
 * then shows "已收藏" on status "0" or the server's description otherwise, on the adapter's activity.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.CollectApi;
import cn.veltalia.guqu.feed.AppUtil;

class CollectCallback implements CollectApi.CollectCallback {
    final FeedClickListener outer;

    CollectCallback(FeedClickListener listener) {
        outer = listener;
    }

    @Override
    public void onCollect(String status, String description, boolean flag) {
        AppUtil.dismissLoading();
        if (status.equals("0"))
            AppUtil.showToast(outer.outer.activity, "已收藏");
        else
            AppUtil.showToast(outer.outer.activity, description);
    }
}

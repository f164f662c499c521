/*
 * Handles the collect reply for a SharePopup. It hides the loading indicator first, then shows a
 * confirmation toast when statusCode is "0" and the server's errorMessage otherwise.
 */
package cn.veltalia.guqu.share;

import cn.veltalia.guqu.api2.CollectApi;
import cn.veltalia.guqu.feed.AppUtils;

class CollectResultListener implements CollectApi.CollectCallback{
	final SharePopup popup;

	CollectResultListener(SharePopup popup) {
		this.popup = popup;
	}
	@Override
	public void onCollect(String statusCode, String errorMessage,
			boolean isMyCollection) {
		AppUtils.dismissLoading();
		if(statusCode.equals("0")){
			AppUtils.showToast(popup.activity, "已收藏");
		}else {
			AppUtils.showToast(popup.activity, errorMessage);
		}
	}
}

/*
 * Handles the forward reply. On statusCode "0" it shows a success toast and closes the popup.
 * Otherwise it shows errorMessage and leaves the popup open.
 */
package cn.veltalia.guqu.share;

import cn.veltalia.guqu.api2.ForwardFeedRequest;
import cn.veltalia.guqu.feed.AppUtils;

class ForwardResultListener implements ForwardFeedRequest.ForwardFeedCallback{

	final SharePopup popup;

	ForwardResultListener(SharePopup popup) {
		this.popup = popup;
	}
	

	@Override
	public void onResult(String statusCode, String errorMessage,
			boolean isForward) {
		if(statusCode.equals("0")){
			AppUtils.showToast(popup.activity, "转发成功");
			popup.dismiss();
		}else {
			AppUtils.showToast(popup.activity, errorMessage);
		}
	}
}

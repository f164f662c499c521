/*
 * Handles the delete reply and always hides the loading indicator first. On statusCode "0" it
 * shows a toast, reports the feedId and closes the popup. On any other code it shows a fixed retry
 * message and does not use errorMessage.
 */
package cn.veltalia.guqu.share;

import cn.veltalia.guqu.api2.FeedDeleteRequest;
import cn.veltalia.guqu.feed.AppUtils;

class DeleteResultListener implements FeedDeleteRequest.FeedDeleteCallback{
	final DeleteClickListener clickListener;

	DeleteResultListener(DeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onResult(String statusCode, String errorMessage,
			boolean isDeleted) {
		AppUtils.dismissLoading();
		if(statusCode.equals("0")){
			AppUtils.showToast(clickListener.popup.activity, "已删除");
			// listener is the OnFeedDeleteListener given to the SharePopup constructor, and it
			// must not be null.
			clickListener.popup.listener.onDeleted(clickListener.popup.feedId);
			clickListener.popup.dismiss();
		}else {
			AppUtils.showToast(clickListener.popup.activity, "操作失败，请重试");
		}
	}
}

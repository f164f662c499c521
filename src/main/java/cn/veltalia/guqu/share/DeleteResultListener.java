package cn.veltalia.guqu.share;

import cn.veltalia.guqu.api2.FeedDeleteRequest;
import cn.veltalia.guqu.feed.AppUtils;

class DeleteResultListener implements FeedDeleteRequest.FeedDeleteCallback{
	final DeleteClickListener popup;

	DeleteResultListener(DeleteClickListener popup) {
		this.popup = popup;
	}

	@Override
	public void onResult(String statusCode, String errorMessage,
			boolean isDeleted) {
		AppUtils.dismissLoading();
		// On status "0" the owner gets onDeleted with the feed id, so listener must be non-null.
		// Other codes show a generic retry toast.
		if(statusCode.equals("0")){
			AppUtils.showToast(popup.popup.activity, "已删除");
			popup.popup.listener.onDeleted(popup.popup.feedId);
			popup.popup.dismiss();
		}else {
			AppUtils.showToast(popup.popup.activity, "操作失败，请重试");
		}
	}
}

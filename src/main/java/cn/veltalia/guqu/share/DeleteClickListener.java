/*
 * Positive-button handler of the delete confirmation. It closes the popup, shows the loading
 * indicator and requests deletion of the popup's feedId for the current user. The reply goes to a
 * DeleteResultListener that reaches the popup through this object.
 */
package cn.veltalia.guqu.share;

import android.content.DialogInterface;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.FeedDeleteRequest;
import cn.veltalia.guqu.feed.AppUtils;

class DeleteClickListener implements DialogInterface.OnClickListener{
	final SharePopup popup;

	DeleteClickListener(SharePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		popup.dismiss();
		AppUtils.showLoading(popup.activity);
		new FeedDeleteRequest().deleteFeed(BaseApplication.getCurrentUser().getUserId(), popup.feedId, new DeleteResultListener(this), popup.activity);
	}
}

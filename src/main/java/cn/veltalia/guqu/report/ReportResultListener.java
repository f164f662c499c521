/*
 * Receives the report result, hides the loading indicator, and shows a success toast when
 * errorCode is "0" or the server's message otherwise.
 */
package cn.veltalia.guqu.report;

import cn.veltalia.guqu.api2.ReportFeedRequest;
import cn.veltalia.guqu.feed.AppUtil;

class ReportResultListener implements ReportFeedRequest.ReportFeedCallback {
	final ReportPopupWindow popup;

	ReportResultListener(ReportPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onResult(String errorCode, String message, boolean needRetry) {
		AppUtil.dismissLoading();
		AppUtil.showToast(popup.activity, errorCode.equals("0") ? "举报成功" : message);
	}
}

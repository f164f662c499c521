/*
 * Handles the result of adding an activity remark. It always hides the loading dialog and toasts
 * the server message. On status "1" it closes the screen one second later through
 * FinishActivityRunnable.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;

import cn.veltalia.guqu.api2.ActivityRemarkAdd;
import cn.veltalia.guqu.feed.AppUtil;

class DismissCallback implements ActivityRemarkAdd.RemarkAddCallback {
	 final HuoDongSubMsgActivity activity; 
	@Override
	public void onResult(String statusCode, String message, boolean arg2) {
		
		AppUtil.dismissLoading();
		AppUtil.showToast(activity.activity, message);

		if(statusCode.equals("1")){
			new Handler().postDelayed(new FinishActivityRunnable(this), 1000);
		}


	}
	DismissCallback(HuoDongSubMsgActivity huodongsubmsgactivity) {
		activity = huodongsubmsgactivity;
	}
}

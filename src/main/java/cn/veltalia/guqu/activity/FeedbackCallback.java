/*
 * Handles the feedback submission result by first dismissing the loading indicator. On code "0" it
 * shows a success toast and closes the screen 500 ms later through DelayedFinishRunnable; any
 * other code shows a retry toast and keeps the screen open.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;

import cn.veltalia.guqu.api2.FeedbackRequest;
import cn.veltalia.guqu.feed.AppUtil;

class FeedbackCallback implements FeedbackRequest.FeedbackCallback {
    final MyAdviseActivity activity;

    FeedbackCallback(MyAdviseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String error, String msg, boolean skipCacheNotFound) {
        AppUtil.dismissLoading();
		if(error.equals("0")) {
			AppUtil.showToast(this.activity.activity, "发送成功");
			new Handler().postDelayed(new DelayedFinishRunnable(this), 500);
		} else {
			AppUtil.showToast(this.activity.activity, "发送失败，请稍后重试");
		}
    }
}

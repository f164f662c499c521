/*
 * Handles the partner publish result by dismissing loading and showing the server message in every
 * case. On code "1" it also sets AppConfig's loaded flag and closes the issue screen.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.SendPartnerRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;

class PartnerIssueCallback implements SendPartnerRequest.SendPartnerCallback {
    final PartnerIssueActivity activity;

    PartnerIssueCallback(PartnerIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String error, String msg, boolean skipCacheNotFound) {
        AppUtil.dismissLoading();
		AppUtil.showToast(this.activity.activity, msg);
		if (error.equals("1")) {
			AppConfig.getInstance().loaded = true;
			this.activity.finish();
		}
    }
}

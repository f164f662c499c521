/*
 * Continues partner publishing after the image upload. Success here is code "1", not "0", and
 * passes the asset id, type and duration to publishPartner while loading stays shown. Other codes
 * dismiss loading and show a failure toast.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.PartnerImageUpload;
import cn.veltalia.guqu.feed.AppUtil;

class ImageUploadCallback implements PartnerImageUpload.PartnerImageCallback {
	final PartnerIssueActivity activity;

	ImageUploadCallback(PartnerIssueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String errorCode, String msg, String url, String assetId, String type, String duration, boolean isImage) {
		if (errorCode.equals("1")) {
			this.activity.publishPartner(assetId, type, duration);
		} else {
			AppUtil.dismissLoading();
			AppUtil.showToast(this.activity.activity, "图片上传失败");
		}
	}
}

/*
 * Shows the user's QR code after the load request. On code "0" it sizes the image view to a square
 * of its current width, loads the URL, and caches a non-empty URL on the user. On failure the
 * screen closes with a toast only when no QR code was cached before; otherwise the cached one
 * stays.
 */
package cn.veltalia.guqu.activity;

import android.widget.LinearLayout;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.UserQrCodeLoader;
import cn.veltalia.guqu.feed.AppUtil;

import com.loopj.android.myimage.SmartImageView;

class QrCodeCallback implements UserQrCodeLoader.QrCodeCallback {
	final MyQRCodesActivity activity;
	private final SmartImageView imageView;

	QrCodeCallback(MyQRCodesActivity activity, SmartImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onResult(String error, String msg, String qrUrl, boolean skipCacheNotFound) {
		if(error.equals("0")) {
			this.activity.qrSize = this.imageView.getWidth();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.activity.qrSize, this.activity.qrSize);
			this.imageView.setLayoutParams(params);
			this.imageView.setImageUrl(qrUrl);
			if(!qrUrl.equals("")) {
				this.activity.user.setQrCodes(qrUrl);
				BaseApplication.setCurrentUser(this.activity.user);
			}
		} else if(this.activity.user.getQrCodes().equals("")) {
				AppUtil.showToast(this.activity.activity, "二维码生成失败，请重试");
				this.activity.finish();
		}
	}
}

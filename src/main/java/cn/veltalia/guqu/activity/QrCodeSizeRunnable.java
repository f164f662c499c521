/*
 * Squares the QR image view to its current width, records that side in qrSize, and loads the QR
 * code URL already cached on the user.
 */
package cn.veltalia.guqu.activity;

import android.widget.LinearLayout;

import com.loopj.android.myimage.SmartImageView;

class QrCodeSizeRunnable implements Runnable {
    final MyQRCodesActivity activity;
    private final SmartImageView imageView;

    QrCodeSizeRunnable(MyQRCodesActivity activity, SmartImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // getWidth() is 0 before layout, so a run before the view is laid out gives a 0 by 0
        // square.
        this.activity.qrSize = this.imageView.getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.activity.qrSize, this.activity.qrSize);
        this.imageView.setLayoutParams(params);
		this.imageView.setImageUrl(this.activity.user.getQrCodes());
    }
}

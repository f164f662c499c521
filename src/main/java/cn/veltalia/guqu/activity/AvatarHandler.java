/*
 * Receives the Message posted by AvatarBitmapRunnable and shows its "bmp" bitmap in the activity's
 * header image, or the default header drawable when the bundle holds none.
 */
package cn.veltalia.guqu.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.veltalia.guqu.R;

class AvatarHandler extends Handler {
    final PersonModifyActivity activity;

    AvatarHandler(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bmp = msg.getData().getParcelable("bmp");
        // A missing or null "bmp" entry selects the default icon instead of clearing the image.
        if (bmp != null) {
            this.activity.headerImage.setImageBitmap(bmp);
        } else {
            this.activity.headerImage.setImageDrawable(this.activity.activity.getResources().getDrawable(
                    R.drawable.icon_headerdefault));
        }
        super.handleMessage(msg);
    }
}

/*
 * Shows the avatar Bitmap sent under "bmp" in RegisterActivity's headerImage. If none arrives it
 * uses the default header drawable, so a failed decode still leaves an image.
 */
package cn.veltalia.guqu.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.veltalia.guqu.R;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bmp = msg.getData().getParcelable("bmp"); // 这里就是线程传过来的参数bmp，你可以对bmp进行一些认为是必要的处理
        // Both a missing key and a null bitmap take the default-icon branch.
        if (bmp != null) {
            activity.headerImage.setImageBitmap(bmp);
        } else {
            activity.headerImage.setImageDrawable(activity.activity.getResources().getDrawable(R.drawable.icon_headerdefault));
        }
        super.handleMessage(msg);
    }
}

/*
 * Receives the avatar Bitmap posted under "bmp" and shows it in RegisterActivity2's avatarImage.
 * It falls back to the default header drawable when no bitmap arrives.
 */
package cn.veltalia.guqu.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.veltalia.guqu.R;

class RegisterAvatarHandler2 extends Handler {
    final RegisterActivity2 activity;

    RegisterAvatarHandler2(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bmp = msg.getData().getParcelable("bmp"); // 这里就是线程传过来的参数bmp，你可以对bmp进行一些认为是必要的处理
        // A missing key and a null bitmap both read as null here, so either case shows the default
        // icon.
        if (bmp != null) {
            activity.avatarImage.setImageBitmap(bmp);
        } else {
            activity.avatarImage.setImageDrawable(activity.activity.getResources().getDrawable(R.drawable.icon_headerdefault));
        }
        super.handleMessage(msg);
    }
}

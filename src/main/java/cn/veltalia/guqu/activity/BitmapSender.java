/*
 * Builds the avatar bitmap with RegisterActivity2.createAvatarBitmap and hands it to the
 * activity's handler in a Message whose data bundle holds it under the key "bmp".
 */
package cn.veltalia.guqu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

/**
 * 发送图片 Runnable
 */
class BitmapSender implements Runnable {
    private final Bitmap bitmap;
    final RegisterActivity2 activity;

    BitmapSender(RegisterActivity2 activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // createAvatarBitmap runs on whichever thread executes run, before the message is queued.
        bundle.putParcelable("bmp", activity.createAvatarBitmap(bitmap));
        msg.setData(bundle);
        activity.handler.sendMessage(msg);
    }
}

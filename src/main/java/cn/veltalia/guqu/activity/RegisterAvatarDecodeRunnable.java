/*
 * Builds the avatar bitmap for RegisterActivity and sends it under the "bmp" key in a Message to
 * the activity's handler.
 */
package cn.veltalia.guqu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

class RegisterAvatarDecodeRunnable implements Runnable {
    final RegisterActivity activity;
    private final Bitmap bitmap;

    RegisterAvatarDecodeRunnable(RegisterActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        // A null result from createAvatarBitmap is still sent, and the receiving handler then
        // shows the default icon.
        b.putParcelable("bmp", activity.createAvatarBitmap(bitmap));
        msg.setData(b);

        // 将Message对象发送给主线程
        activity.handler.sendMessage(msg);
    }
}

/*
 * Builds the avatar bitmap with the activity's createAvatarBitmap when run, and hands it to the
 * activity's handler in a Message bundle under the key "bmp", where AvatarHandler reads it back.
 */
package cn.veltalia.guqu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

class AvatarBitmapRunnable implements Runnable {
    final PersonModifyActivity activity;
    private final Bitmap bitmap;

    AvatarBitmapRunnable(PersonModifyActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putParcelable("bmp", this.activity.createAvatarBitmap(this.bitmap));
        msg.setData(data);
        this.activity.handler.sendMessage(msg);
    }
}

package cn.lanbetec.album;

import android.graphics.Bitmap;

/**
 * Packs a loaded bitmap and its path into a Message.obj for the loader's handler.
 */
class BitmapMessageFactory {

    static Object create(Bitmap bmp, String path) {
        return new Object[] { bmp, path };
    }
}

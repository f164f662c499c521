/*
 * Stores each bitmap loaded for RealNameActivity in three places: the picked-image registry, the
 * thumbnails slot named by the first extra value, and disk through AlbumManager. It then refreshes
 * the image grid.
 */
package cn.veltalia.guqu.activity;

import android.graphics.Bitmap;

import cn.lanbetec.album.AlbumManager;
import cn.lanbetec.album.ImageLoader;
import cn.lanbetec.album.ImageRegistry;

class RealNameAlbumCallback implements ImageLoader.BitmapLoadedListener {
    final RealNameActivity activity;

    RealNameAlbumCallback(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path, Object... values) {
        // values[0] may be any object whose string form is an integer, such as Integer 2 or "2";
        // other text throws NumberFormatException.
        int index = Integer
                .parseInt(String.valueOf(values[0]));

        ImageRegistry.getPicked(index).bitmap = bitmap;

        activity.thumbnails.set(index, bitmap);

        activity.imageAdapter.setData(activity.thumbnails);

        // Saved under the whole path without extension: "/a/b/img.jpg" gives "a_b_img".
        AlbumManager.saveBitmap(bitmap, path.substring(
                1,
                path.lastIndexOf(".")).replace('/', '_'));
    }
}

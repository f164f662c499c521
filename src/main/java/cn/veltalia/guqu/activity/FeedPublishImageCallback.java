/*
 * Receives a decoded bitmap for one slot of FeedPublishActivity's image list. It stores the bitmap
 * in ImageRegistry and in the activity's bitmaps list, refreshes the adapter, and saves the bitmap
 * through AlbumManager under a name derived from its path.
 */
package cn.veltalia.guqu.activity;

import android.graphics.Bitmap;

import cn.lanbetec.album.AlbumManager;
import cn.lanbetec.album.ImageLoader;
import cn.lanbetec.album.ImageRegistry;

class FeedPublishImageCallback
    implements ImageLoader.BitmapLoadedListener {

    final FeedPublishActivity activity;

    FeedPublishImageCallback(FeedPublishActivity feedPublishActivity)
    {
        super();
        activity = feedPublishActivity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path, Object... args)
    {
        // The first extra argument carries the image position
        int i = Integer.parseInt(String.valueOf(args[0]));
        // args[0] must parse as an int. parseInt throws on anything else, and bitmaps.set throws
        // when the index is not below the list's size.
        ImageRegistry.getAlbum(i).bitmap = bitmap;
        activity.bitmaps.set(i, bitmap);
        activity.imageAdapter.setData(activity.bitmaps);
        // Saved under the whole path without extension: "/a/b/photo.jpg" gives "a_b_photo".
        AlbumManager.saveBitmap(bitmap, path.substring(1, path.lastIndexOf(".")).replace('/', '_'));
    }
}

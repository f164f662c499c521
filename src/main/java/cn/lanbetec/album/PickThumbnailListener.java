/*
 * Sets a loaded bitmap as the background of the folder-list view found by tag. When the first
 * extra reads "0", the tag is the path plus "all", which keeps that row apart from one tagged with
 * the plain path.
 */
package cn.lanbetec.album;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class PickThumbnailListener implements ImageLoader.BitmapLoadedListener {
    final PickOrTakeImageActivity.FolderAdapter owner;
    PickThumbnailListener(PickOrTakeImageActivity.FolderAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, String path, Object... extras) {

        if (bmp != null) {
            BitmapDrawable drawable = new BitmapDrawable(owner.activity.getResources(), bmp);

            View view;

            // extras must hold at least one element, or this index throws.
            if (extras[0].toString().equals("0")) {
                view = owner.activity.folderList.findViewWithTag(path + "all");
            } else {
                view = owner.activity.folderList.findViewWithTag(path);
            }

            if (view != null)
                view.setBackgroundDrawable(drawable);
        }
    }
}

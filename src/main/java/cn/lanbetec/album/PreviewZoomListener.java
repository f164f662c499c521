/*
 * Shows a loaded bitmap in the preview pager: the ZoomImageView tagged with the path receives it
 * through showBitmap, unless the bitmap is null or no view carries that tag.
 */
package cn.lanbetec.album;

import android.graphics.Bitmap;

class PreviewZoomListener implements ImageLoader.BitmapLoadedListener {
    final PreviewImagesActivity.PreviewAdapter owner;
    PreviewZoomListener(PreviewImagesActivity.PreviewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, String path, Object... extras) {
        if ((ZoomImageView)owner.activity.pager.findViewWithTag(path) != null && bmp != null) {
            ((ZoomImageView)owner.activity.pager.findViewWithTag(path)).showBitmap(bmp, owner.activity);
        }
    }
}

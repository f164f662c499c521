/*
 * Takes a loaded bitmap and sets it as the background of the grid view tagged with the image path.
 * A null bitmap, or no view in the grid carrying that tag, leaves the grid unchanged.
 */
package cn.lanbetec.album;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class PickBackgroundListener implements ImageLoader.BitmapLoadedListener {
    final PickOrTakeImageActivity.GridAdapter owner;
    PickBackgroundListener(PickOrTakeImageActivity.GridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, String path, Object... extras) {

        if (bmp != null) {
            BitmapDrawable drawable = new BitmapDrawable(owner.activity.getResources(), bmp);
            View view = owner.activity.imageGrid.findViewWithTag(path);
            if (view != null)
                view.setBackgroundDrawable(drawable);
        }

    }
}

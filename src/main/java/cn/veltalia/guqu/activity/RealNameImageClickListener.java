/*
 * Routes taps on RealNameActivity's image grid either to the album picker or to the preview
 * screen. Both screens are started for a result that returns to the activity.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.lanbetec.album.ImageRegistry;
import cn.lanbetec.album.PickOrTakeImageActivity;
import cn.lanbetec.album.PreviewImagesActivity;

class RealNameImageClickListener implements AdapterView.OnItemClickListener {
    final RealNameActivity activity;

    RealNameImageClickListener(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent;

        // An empty (null) thumbnail slot opens the picker for the free slots of 5; a filled slot
        // opens the preview at that position.
        if (activity.thumbnails.get(arg2) == null) {
            intent = new Intent(activity, PickOrTakeImageActivity.class);
            // The number of images requested is 5 minus those already picked, so 2 picked leaves
            // 3.
            intent.putExtra("extra_nums", 5 - ImageRegistry.getPickedCount());
            activity.startActivityForResult(intent, 5001);
        } else {
            intent = new Intent(activity, PreviewImagesActivity.class);
            // The tapped position tells the preview which image to show first.
            intent.putExtra("extra_current_pic", arg2);
            intent.putExtra("extra_type", 2);
            activity.startActivityForResult(intent, 5101);
        }
    }
}

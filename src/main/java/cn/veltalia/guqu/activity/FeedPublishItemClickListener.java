/*
 * Handles taps on FeedPublishActivity's image grid. A null bitmap at the tapped position opens the
 * image picker. A filled slot opens PreviewImagesActivity at that position and waits for its
 * result.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.lanbetec.album.PreviewImagesActivity;

class FeedPublishItemClickListener implements AdapterView.OnItemClickListener {
    final FeedPublishActivity activity;

    FeedPublishItemClickListener(FeedPublishActivity feedPublishActivity)
    {
        super();
        activity = feedPublishActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // An empty slot opens the picker, a filled one opens the preview
        if(activity.bitmaps.get(i) == null) {
            activity.openImagePicker();
            return;
        } else {
            Intent intent = new Intent(activity, PreviewImagesActivity.class);
            // The preview receives the tapped position and type 1. Its result comes back to the
            // activity under request code 5101.
            intent.putExtra("extra_current_pic", i);
            intent.putExtra("extra_type", 1);
            activity.startActivityForResult(intent, 5101);
            return;
        }
    }
}

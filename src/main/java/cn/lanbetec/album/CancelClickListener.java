/*
 * Closes the large-image activity on click, leaving its confirmed flag untouched, unlike the done
 * listener.
 */
package cn.lanbetec.album;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PickBigImagesActivity activity;
    CancelClickListener(PickBigImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

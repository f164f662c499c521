/*
 * Closes the picker activity when the attached view is clicked, by calling finish on it.
 */
package cn.lanbetec.album;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PickOrTakeImageActivity activity;
    BackClickListener(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

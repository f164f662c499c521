/*
 * Confirms the large-image activity's selection and closes it on click.
 */
package cn.lanbetec.album;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final PickBigImagesActivity activity;
    DoneClickListener(PickBigImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before finish, so it is already true while the activity closes.
        activity.confirmed = true;
        activity.finish();
    }
}

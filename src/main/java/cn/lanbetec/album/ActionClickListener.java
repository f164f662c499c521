/*
 * Forwards every click on the view it is attached to straight to the picker activity's
 * performAction method.
 */
package cn.lanbetec.album;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final PickOrTakeImageActivity activity;
    ActionClickListener(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.performAction();
    }
}

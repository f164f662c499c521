/*
 * Forwards each click on the attached view to the picker activity's toggle method, through the
 * grid adapter's activity reference.
 */
package cn.lanbetec.album;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final PickOrTakeImageActivity.GridAdapter owner;
    ToggleClickListener(PickOrTakeImageActivity.GridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.toggle();
    }
}

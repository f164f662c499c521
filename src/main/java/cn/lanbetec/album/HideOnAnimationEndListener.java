/*
 * Sets the activity's animatedView to GONE once an animation ends, so it no longer takes layout
 * space. Start and repeat events are ignored.
 */
package cn.lanbetec.album;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {
    final PickOrTakeImageActivity activity;

    HideOnAnimationEndListener(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animatedView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

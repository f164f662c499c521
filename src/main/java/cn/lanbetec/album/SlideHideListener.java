/*
 * On each animation frame, sets the folder list's bottom margin to the animated value and fades
 * the mask view according to that value against 400dp, then redraws both. Once the value reaches
 * -300dp or lower, the mask is also set to GONE, so it stops showing after the list has slid far
 * enough.
 */
package cn.lanbetec.album;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class SlideHideListener implements ValueAnimator.AnimatorUpdateListener {
    final PickOrTakeImageActivity activity;
    SlideHideListener(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        int value = (Integer) animation.getAnimatedValue();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.folderList.getLayoutParams();
        params.bottomMargin = value;
        activity.folderList.setLayoutParams(params);

        activity.maskView.setAlpha(1 - Math.abs(value / ImageUtils.dpToPx(activity, 400.0F)));

        if (value <= -ImageUtils.dpToPx(activity, 300.0F))
            activity.maskView.setVisibility(View.GONE);

        activity.folderList.invalidate();
        activity.maskView.invalidate();

    }
}

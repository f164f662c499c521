/*
 * On each animation frame, sets the folder list's bottom margin to the animated value and the
 * mask's alpha from that value against 400dp, then redraws both. Unlike the hiding variant, it
 * never changes the mask's visibility.
 */
package cn.lanbetec.album;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class SlideMarginListener implements ValueAnimator.AnimatorUpdateListener {
    final PickOrTakeImageActivity activity;
    SlideMarginListener(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        int value = (Integer) animation.getAnimatedValue();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.folderList
                .getLayoutParams();
        activity.maskView.setAlpha(1 - Math.abs(value
                / ImageUtils.dpToPx(activity, 400.0F)));

        params.bottomMargin = value;
        activity.folderList.setLayoutParams(params);

        activity.folderList.invalidate();
        activity.maskView.invalidate();

    }
}

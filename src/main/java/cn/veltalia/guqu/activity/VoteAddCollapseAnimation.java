/*
 * Animates a view's height between 0 and targetHeight by rewriting its layout params on each
 * frame. When expanding, the height grows. Otherwise it shrinks, and on the final frame the view
 * is set to gone instead.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class VoteAddCollapseAnimation extends Animation {

    final FeedPublishVoteAddActivity activity;
    private final boolean expanding;
    private final View view;
    private final int targetHeight;

    VoteAddCollapseAnimation(FeedPublishVoteAddActivity voteAddActivity, boolean expand, View targetView, int height)
    {
        super();
        activity = voteAddActivity;
        expanding = expand;
        view = targetView;
        targetHeight = height;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation)
    {
        if(expanding)
        {
            // The height scales with the fraction f, which runs from 0 to 1. For example,
            // targetHeight 200 at f 0.25 gives 50.
            view.getLayoutParams().height = (int)((float)targetHeight * f);
            view.requestLayout();
            return;
        }
        // At f 1.0 the view gets visibility 8, which is View.GONE, rather than a height of 0.
        if(f == 1.0F)
            view.setVisibility(8);
        else
        {
            view.getLayoutParams().height = targetHeight - (int)((float)targetHeight * f);
            view.requestLayout();
            return;
        }
    }

    @Override
    public boolean willChangeBounds()
    {
        // Returning true tells the framework the animation changes the view's bounds.
        return true;
    }
}

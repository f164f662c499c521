/*
 * Removes its target view from the activity's voteContainer when the animation ends, then calls
 * refreshVoteNumbers. The start and repeat callbacks are empty.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.view.animation.Animation;

class VoteAddAnimationListener implements Animation.AnimationListener {
    final FeedPublishVoteAddActivity activity;
    private final View view;

    VoteAddAnimationListener(FeedPublishVoteAddActivity voteAddActivity, View targetView)
    {
        super();
        activity = voteAddActivity;
        view = targetView;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Removal waits for the end, so the view stays on screen while it animates.
        activity.voteContainer.removeView(view);
        activity.refreshVoteNumbers();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}

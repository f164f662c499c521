/*
 * Animation listener for a vote-option view in FeedPublishVoteAddActivity. At start it posts
 * VoteAddViewShowRunnable for the view on a new Handler. At end it applies the stored
 * LinearLayout.LayoutParams to the view.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class VoteAddAnimationEndListener implements Animation.AnimationListener {
    final FeedPublishVoteAddActivity activity;
    private final View view;
    private final android.widget.LinearLayout.LayoutParams layoutParams;

    VoteAddAnimationEndListener(FeedPublishVoteAddActivity voteAddActivity, View targetView, android.widget.LinearLayout.LayoutParams params)
    {
        super();
        activity = voteAddActivity;
        view = targetView;
        layoutParams = params;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Applying the stored params at the end replaces whatever height the animation left on the
        // view's current params.
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        (new Handler()).post(new VoteAddViewShowRunnable(this, view));
    }
}

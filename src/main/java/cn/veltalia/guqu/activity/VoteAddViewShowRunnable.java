package cn.veltalia.guqu.activity;

import android.view.View;

/**
 * Posted when a new vote row starts to grow; keeps the row shown while it animates.
 */
class VoteAddViewShowRunnable implements Runnable {
    final VoteAddAnimationEndListener listener;
    private final View view;

    VoteAddViewShowRunnable(VoteAddAnimationEndListener endListener, View targetView)
    {
        super();
        listener = endListener;
        view = targetView;
    }

    @Override
    public void run()
    {
        view.setVisibility(View.VISIBLE);
    }
}

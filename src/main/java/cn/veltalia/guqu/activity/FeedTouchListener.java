/*
 * Touch listener for FeedActivity that returns false for every event, so no touch is consumed and
 * the view's normal handling runs.
 */
package cn.veltalia.guqu.activity;

import android.view.MotionEvent;
import android.view.View;

class FeedTouchListener implements View.OnTouchListener {
    final FeedActivity activity;

    FeedTouchListener(FeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }
}

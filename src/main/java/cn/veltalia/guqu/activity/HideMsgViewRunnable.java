/*
 * Runnable that hides the mark-all button with GONE, so the button also gives up its layout space.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class HideMsgViewRunnable implements Runnable {
    final MsgActivity activity;

    HideMsgViewRunnable(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.markAllButton.setVisibility(View.GONE);

    }
}

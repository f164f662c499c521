/*
 * Dismiss listener for a popup on the partner issue screen; onDismiss does nothing, so closing the
 * popup changes no state.
 */
package cn.veltalia.guqu.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PartnerIssueActivity activity;

    PopupDismissListener(PartnerIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}

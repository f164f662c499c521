/*
 * Hides RegisterActivity2's current popupWindow on click and does not call updateSubmitState, so
 * the submit button is not re-evaluated.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class HideDialogClickListener implements View.OnClickListener {
    final RegisterActivity2 activity;

    HideDialogClickListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}

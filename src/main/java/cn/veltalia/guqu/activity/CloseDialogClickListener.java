/*
 * Dismisses the popup currently held in RegisterActivity2.popupWindow; the field is read on each
 * click, not captured at construction.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final RegisterActivity2 activity;

    CloseDialogClickListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}

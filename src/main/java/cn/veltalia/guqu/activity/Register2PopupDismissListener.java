/*
 * Dismiss listener tied to a RegisterActivity2 popup; its onDismiss changes no state of the
 * activity.
 */
package cn.veltalia.guqu.activity;

import android.widget.PopupWindow;

class Register2PopupDismissListener implements PopupWindow.OnDismissListener {
    final RegisterActivity2 activity;

    Register2PopupDismissListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}

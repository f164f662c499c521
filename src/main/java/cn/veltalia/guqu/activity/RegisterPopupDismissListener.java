package cn.veltalia.guqu.activity;

import android.widget.PopupWindow;

class RegisterPopupDismissListener implements PopupWindow.OnDismissListener {
    final RegisterActivity activity;

    RegisterPopupDismissListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismissing the popup does no further work.
     */
    @Override
    public void onDismiss() {
    }
}

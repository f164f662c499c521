/*
 * Hides the soft keyboard on touch when ResetPSW's new-password field has focus; touches while
 * that field is unfocused do nothing.
 */
package cn.veltalia.guqu.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;

class PasswordFieldTouchListener implements View.OnTouchListener {
    final ResetPSW activity;

    PasswordFieldTouchListener(ResetPSW activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.newPasswordEdit.isFocused()) {
            AppUtil.hideKeyboard(activity.activity, activity.newPasswordEdit);
        }
        // Returning false leaves the event unconsumed for the touched view.
        return false;
    }
}

/*
 * Hides the soft keyboard when the screen is touched, choosing whichever of
 * RegisterPhoneActivity's phone or code inputs currently has focus.
 */
package cn.veltalia.guqu.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;

class KeyboardHideTouchListener implements View.OnTouchListener {
    final RegisterPhoneActivity activity;

    KeyboardHideTouchListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The phone field is checked first; if neither field is focused nothing happens.
        if (activity.phoneInput.isFocused()) {
            AppUtil.hideKeyboard(activity.activity, activity.phoneInput);
        } else if (activity.codeInput.isFocused()) {
            AppUtil.hideKeyboard(activity.activity, activity.codeInput);
        }
        // Returning false leaves the touch unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }
}

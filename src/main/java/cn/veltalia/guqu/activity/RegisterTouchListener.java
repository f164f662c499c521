/*
 * Hides the soft keyboard for whichever of RegisterActivity's nickname or password fields has
 * focus when the view is touched; the nickname field is checked first.
 */
package cn.veltalia.guqu.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;

class RegisterTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;

    RegisterTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (activity.nickNameEdit.isFocused()) {
            AppUtil.hideKeyboard(activity.activity, activity.nickNameEdit);
        } else if (activity.passwordEdit.isFocused()) {
            AppUtil.hideKeyboard(activity.activity, activity.passwordEdit);
        }

        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }
}

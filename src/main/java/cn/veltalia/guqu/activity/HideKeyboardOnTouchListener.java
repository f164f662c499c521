/*
 * On any touch of the view it is attached to, hides the soft keyboard from whichever of
 * LoadingActivity's account or password fields has focus, checking the account field first. It
 * returns false so the touch still reaches the normal handlers.
 */
package cn.veltalia.guqu.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.veltalia.guqu.feed.AppUtil;

class HideKeyboardOnTouchListener implements OnTouchListener {
	final LoadingActivity activity;
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if(activity.accountField.isFocused()){
			AppUtil.hideKeyboard(activity.context, activity.accountField);
		}else if(activity.passwordField.isFocused()){
			AppUtil.hideKeyboard(activity.context, activity.passwordField);
		}
		return false;
	}
	HideKeyboardOnTouchListener(LoadingActivity loadingactivity) {
		activity = loadingactivity;
	}
}

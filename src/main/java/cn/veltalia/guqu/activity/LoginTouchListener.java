/*
 * On any touch of the view it is attached to, hides the soft keyboard from LoginActivity's focused
 * account or password field, checking the account field first. It returns false so the touch is
 * not consumed.
 */
package cn.veltalia.guqu.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.veltalia.guqu.feed.AppUtil;

class LoginTouchListener implements OnTouchListener {
	 final LoginActivity activity; 
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if(activity.accountField.isFocused()){
			AppUtil.hideKeyboard(activity.activity, activity.accountField);
		}else if(activity.passwordField.isFocused()){
			AppUtil.hideKeyboard(activity.activity, activity.passwordField);
		}
		return false;
	}
	LoginTouchListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

}

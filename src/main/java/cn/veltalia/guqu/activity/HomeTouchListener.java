/*
 * Touch listener for HomeActivity that ignores the event and returns false, so every touch passes
 * on to normal handling.
 */
package cn.veltalia.guqu.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class HomeTouchListener implements OnTouchListener {
	final HomeActivity activity; 
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		
		return false;
	}
	HomeTouchListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}

}

/*
 * Click on the guide's next control. It plays the guide animation and then starts
 * LoadingActivity's automatic login, in that order.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.view.View.OnClickListener;

class GuideNextClickListener implements OnClickListener {
	 final LoadingActivity activity;

	@Override
	public void onClick(View arg0) {
		
		activity.playGuideAnimation();
		activity.autoLogin();
	}
	GuideNextClickListener(LoadingActivity loadingactivity) {
		activity = loadingactivity;
	}

}

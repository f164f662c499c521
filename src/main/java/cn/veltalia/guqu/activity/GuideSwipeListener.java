/*
 * Detects a leftward swipe on the last guide page. The press X is stored on ACTION_DOWN.
 */
package cn.veltalia.guqu.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class GuideSwipeListener implements OnTouchListener {
	final LoadingActivity activity; 

	private int downX;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		//当按下的时候，将当前的X坐标值记录下来
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			break;
		
		case MotionEvent.ACTION_UP:
			// 松开时，按下的X值减去松开的X值超过100且当前是最后一页，即可跳转
			float x = downX - event.getX();
			// Release must be more than 100 pixels left of the press; for example, down at 400 and
			// up at 250 gives 150.
			if(x > 100){
				if(activity.guidePager.getCurrentItem() == activity.guideViews.size() -1 ){
					activity.playGuideAnimation();
					activity.advanceGuideStep();

					// Only this case consumes the event; every other touch returns false and
					// passes on.
					return true; 
				}
				
			}
		}
		return false;
		
	}
	GuideSwipeListener(LoadingActivity loadingactivity) {
		activity = loadingactivity;
	}

}

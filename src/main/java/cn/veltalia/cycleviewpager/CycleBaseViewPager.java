/*
 * A ViewPager whose swipe handling can be turned off by a flag.
 */
package cn.veltalia.cycleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义循环viewpager.
 *
 */
public class CycleBaseViewPager extends ViewPager {

	/**
	 * While false, the pager stops claiming touch gestures from its children.
	 */
	private boolean scrollable = true;

	public CycleBaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CycleBaseViewPager(Context context) {
		super(context);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/** 根据滑动状态，判断是否可以切换 */
		if (scrollable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			// Returning false means the pager never intercepts, so child views receive the
			// touches; onTouchEvent is left unchanged.
			return false;
		}
	}

}

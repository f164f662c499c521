/*
 * Stores the index of each newly selected photo page in the activity's selectedPosition.
 */
package cn.veltalia.guqu.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps selectedPosition on the page shown.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoActivity activity;

	PhotoPageChangeListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectedPosition = position;
	}

	/**
	 * Scroll progress and scroll state are not tracked here, so these callbacks do nothing.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

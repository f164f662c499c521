/*
 * Page-change listener for the MRT discover pager; all three callbacks are empty, so scrolling or
 * selecting a page does nothing here.
 */
package cn.veltalia.guqu.activity;

import android.support.v4.view.ViewPager;

class DiscoverMrtPageChangeListener implements ViewPager.OnPageChangeListener {

	final DiscoverActivityForMRT activity;

	DiscoverMrtPageChangeListener(DiscoverActivityForMRT activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

}

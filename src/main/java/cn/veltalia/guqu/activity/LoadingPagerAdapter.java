/*
 * Serves LoadingActivity's guideViews as the pages of the guide ViewPager. The page count is the
 * list size. Each page's key object is the view itself: it is added to the container when created
 * and removed when destroyed.
 */
package cn.veltalia.guqu.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class LoadingPagerAdapter extends PagerAdapter {
	final LoadingActivity activity; 


	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		container.addView(activity.guideViews.get(position));

        return activity.guideViews.get(position);

	}

	@Override
	public int getCount() {
		return activity.guideViews.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.guideViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Because instantiateItem returns the view itself, an identity check is enough to match a
		// page to its object.
		return arg0 == arg1;
		
	}
	LoadingPagerAdapter(LoadingActivity loadingactivity) {
		activity = loadingactivity;
	}

}

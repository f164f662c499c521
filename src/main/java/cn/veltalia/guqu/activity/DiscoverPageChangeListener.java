/*
 * Keeps the discover tabs in step with the pager. On each page selection it checks the matching
 * radio button and loads that tab's data if it is still empty, then notifies pageListener if one
 * is set.
 */
package cn.veltalia.guqu.activity;

import android.support.v4.view.ViewPager;

class DiscoverPageChangeListener implements ViewPager.OnPageChangeListener {

	final DiscoverActivity activity;

	DiscoverPageChangeListener(DiscoverActivity activity) {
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
		selectTab(arg0);
		if (activity.pageListener != null) {
			activity.pageListener.onPageChanged(arg0);
		}
	}

	/**
	 * Each tab checks its own emptiness marker: tab 0 checks tagGroups, tab 1 checks the hot user
	 * rows, and tab 2 checks the banner and news lists separately. Indexes other than 0–2 only set
	 * selectedTab.
	 */
	private void selectTab(int index) {
		activity.selectedTab = index;
		if (activity.selectedTab == 0) {
			activity.tabRadio0.setChecked(true);

			if(activity.tagGroups.size()==0){
				activity.loadTagGroups();
			}
		} else if (activity.selectedTab == 1) {
			activity.tabRadio1.setChecked(true);
			// A reply with no users leaves hotUserLayout empty, so selecting tab 1 again fetches
			// the city data again.
			if(activity.hotUserLayout.getChildCount()==0){
				activity.loadCityHotFeeds();
			}
		} else if (activity.selectedTab == 2) {
			activity.tabRadio2.setChecked(true);
			if (activity.bannerNews.size() == 0)
				activity.loadBanner();
			if (activity.newsItems.size() == 0)
				activity.loadNewsPage(null);
		}
	}

}

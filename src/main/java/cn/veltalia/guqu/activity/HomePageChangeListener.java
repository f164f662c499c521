/*
 * Keeps HomeActivity's tabs in step with its ViewPager. On each page change it refreshes that
 * page's adapter, records the tab, checks its radio button, and loads the first page when that
 * tab's list is empty.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import cn.veltalia.guqu.feed.AppUtil;

class HomePageChangeListener  implements ViewPager.OnPageChangeListener {
	/**
	 * Tab 0 requires a login: if checkLogin fails, SwitchToSecondTabRunnable moves the pager to
	 * tab 1 one second later.
	 */
	private void selectTab(int position){
		activity.currentTab = position;
		
		if(activity.currentTab == 0){
			if(!AppUtil.checkLogin(activity.activity)){
				new Handler().postDelayed(new SwitchToSecondTabRunnable(this), 1000);
			}else{
				activity.feedTabRadio.setChecked(true);
				if(activity.feedList.size() == 0){
					activity.loadFeed(true, "1",null);
				}
				
			}
		}else if(activity.currentTab == 1){
			activity.activityTabRadio.setChecked(true);
			if(activity.activityList.size() == 0){
				activity.loadActivities(true, "1",null);
			}
		}
	}
	
	final HomeActivity activity; 
	@Override
	public void onPageScrollStateChanged(int arg0) {
		

		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

		switch(arg0){
		case 0:
			activity.feedAdapter.notifyDataSetChanged();
			break;
		case 1:
			activity.activityAdapter.notifyDataSetChanged();
			break;
		}
		selectTab(arg0);
	}
	HomePageChangeListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}
	
}

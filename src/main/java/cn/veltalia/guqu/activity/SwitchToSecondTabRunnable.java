/*
 * Posted by HomePageChangeListener when tab 0 fails the login check; it moves HomeActivity's pager
 * to tab 1.
 */
package cn.veltalia.guqu.activity;

class SwitchToSecondTabRunnable implements Runnable {
	final HomePageChangeListener pageListener; 
	@Override
	public void run() {
		pageListener.activity.viewPager.setCurrentItem(1);
	}
	SwitchToSecondTabRunnable(HomePageChangeListener pagelistener) {
		pageListener = pagelistener;
	}

}

/*
 * Keeps FeedActivity's two tabs in step with its ViewPager. Each page selection notifies the
 * adapter of that page, records currentTab, checks the matching radio button and starts a first
 * load when that tab's list is empty. Scroll callbacks do nothing, and indices other than 0 and 1
 * only update currentTab.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import cn.veltalia.guqu.feed.AppUtil;

class FeedPageChangeListener implements ViewPager.OnPageChangeListener{
    final FeedActivity activity;

    FeedPageChangeListener(FeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int p1, float p2, int p3) {
    }

    @Override
    public void onPageSelected(int p1) {

        switch (p1) {
            case 0:
                activity.recommendAdapter.notifyDataSetChanged();
                break;
            case 1:
                activity.discoverAdapter.notifyDataSetChanged();
                break;
        }
        onTabSelected(p1);

    }

    @Override
    public void onPageScrollStateChanged(int p1) {
    }

    private void onTabSelected(int pageIndex) {
        activity.currentTab = pageIndex;
        if (activity.currentTab == 0) {
            // Without a login the first tab is left again after a short delay
            if (!AppUtil.checkLogin(activity.activity)) {
                // FeedTabSwitchRunnable moves the pager to page 1 after 1000 ms; until that
                // selection fires, currentTab stays 0.
                new Handler().postDelayed(new FeedTabSwitchRunnable(this), 1000);
                return;
            }
            activity.recommendTab.setChecked(true);
            // An empty list triggers a refresh load from id "1" with no refresh view; a list that
            // already holds feeds is left unchanged.
            if (activity.recommendFeeds.size() == 0) {
                activity.loadFeed(true, "1", null);
            }
        }
        else if (activity.currentTab == 1) {
            activity.discoverTab.setChecked(true);
            if (activity.discoverFeeds.size() == 0) {
                activity.loadDiscoverFeed(true, "1", null);
            }
        }
    }
}

/*
 * Pages a fixed list of PullToRefreshListView pages in a ViewPager through the View-based
 * PagerAdapter callbacks. Each page object is the view itself: instantiateItem adds the list at
 * child index 0 and returns it, isViewFromObject compares by identity, and destroyItem removes it.
 * saveState returns null and restoreState does nothing, so no page state is kept here.
 */
package cn.veltalia.guqu.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class FeedPagerAdapter extends PagerAdapter {
    /**
     * The caller's list is stored as given, and getCount reads its size on each call.
     */
    List<PullToRefreshListView> pages;

    public FeedPagerAdapter(List<PullToRefreshListView> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((PullToRefreshListView) object);
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((PullToRefreshListView) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }
}

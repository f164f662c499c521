/*
 * Serves a fixed list of views as ViewPager pages. Each view is its own page key, so pages are
 * matched by identity, added when instantiated and removed when destroyed. No state is saved or
 * restored.
 */
package cn.veltalia.guqu.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 适配视图列表.
 *
 */
public class ViewListAdapter extends PagerAdapter {
    /**
     * 视图列表.
     */
    List<View> views;

    /**
     * 构造方法.
     *
     * @param views
     *            要显示的views
     */
    public ViewListAdapter(List<View> views) {
        // The list is kept by reference, so the page count follows its size.
        this.views = views;
    }

    @Override
    public void destroyItem(View view, int i, Object o) {
        ((ViewPager) view).removeView((View) o);
    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView(views.get(i), 0);
        // The view itself is the key returned to the pager, which is why isViewFromObject compares
        // by identity.
        return views.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((View) o);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across saves.
        return null;
    }

    @Override
    public void startUpdate(View view) {

    }

}

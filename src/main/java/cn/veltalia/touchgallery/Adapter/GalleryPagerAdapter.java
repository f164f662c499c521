/*
 * Base pager adapter for a gallery, with one page per string in resources; subclasses create
 * pages, and destroyItem removes them. When the pager settles on a page, setPrimaryItem stores
 * that page as the GalleryViewPager's currentView and notifies the selection listener once per
 * change.
 */
package cn.veltalia.touchgallery.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a gallery, one per resource; tells the listener which page became current.
 */
public abstract class GalleryPagerAdapter extends PagerAdapter {

    protected final List<String> resources;
    protected final Context context;
    /**
     * Starts at -1, meaning no page yet, so the first setPrimaryItem call always counts as a
     * change.
     */
    protected int currentPosition = -1;
    private GalleryPageSelectionListener selectionListener;

    public interface GalleryPageSelectionListener {
        void onPageSelected(int position);
    }

    public GalleryPagerAdapter(Context context, List<String> resources) {
        this.context = context;
        this.resources = resources;
    }

    public void setOnPageSelectedListener(GalleryPageSelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Returning here keeps the listener to one call per real page change. Past this check, the
        // container is cast, so this adapter works only inside a GalleryViewPager, whose
        // currentView is what tap events report.
        if (currentPosition == position)
            return;
        ((GalleryViewPager) container).currentView = (View) object;
        currentPosition = position;
        if (selectionListener != null)
            selectionListener.onPageSelected(position);
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are their own keys, because subclasses return the page view from instantiateItem.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

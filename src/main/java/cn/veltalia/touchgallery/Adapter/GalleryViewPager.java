/*
 * A ViewPager that records where each touch went down and, if the finger lifts within touch slop,
 * reports a tap with the current page view and index to its listener. The adapter keeps
 * currentView up to date as pages become primary. Every event still goes on to ViewPager, so
 * swiping and page gestures keep working.
 */
package cn.veltalia.touchgallery.Adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A ViewPager of zoomable pages that reports a tap on the current page.
 */
public class GalleryViewPager extends ViewPager {

    /**
     * Set by GalleryPagerAdapter.setPrimaryItem; it stays null until a page first becomes primary.
     */
    View currentView;
    private GalleryPageListener itemClickListener;
    private float downX, downY;

    public interface GalleryPageListener {
        void onItemClick(View view, int position);
    }

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(GalleryPageListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && itemClickListener != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Both axes must stay strictly under the slop; for example, with a slop of 16, a move
            // of 10 px right and 3 px down counts as a tap, but 20 px right does not.
            if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop)
                itemClickListener.onItemClick(currentView, getCurrentItem());
        }
        // Runs after the tap check for every event, so a tap is reported and still passed to the
        // pager and its page.
        return super.dispatchTouchEvent(ev);
    }
}

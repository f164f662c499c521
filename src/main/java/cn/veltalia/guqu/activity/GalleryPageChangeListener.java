/*
 * Item-click listener for a GalleryUrlActivity's GalleryViewPager. It keeps the activity but its
 * click handler is empty, so taps on pages trigger nothing here.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.touchgallery.Adapter.GalleryViewPager;

class GalleryPageChangeListener
    implements GalleryViewPager.GalleryPageListener {

    final GalleryUrlActivity activity;

    GalleryPageChangeListener(GalleryUrlActivity galleryUrlActivity)
    {
        super();
        activity = galleryUrlActivity;
    }

    @Override
    public void onItemClick(View view, int i)
    {
    }
}

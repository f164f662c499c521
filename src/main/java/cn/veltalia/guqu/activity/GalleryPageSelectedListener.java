/*
 * Page-selection listener for a GalleryUrlActivity's pager adapter. It holds the activity, but
 * onPageSelected does nothing with the selected index.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.touchgallery.Adapter.GalleryPagerAdapter;

class GalleryPageSelectedListener
    implements GalleryPagerAdapter.GalleryPageSelectionListener {

    final GalleryUrlActivity activity;

    GalleryPageSelectedListener(GalleryUrlActivity galleryUrlActivity)
    {
        super();
        activity = galleryUrlActivity;
    }

    @Override
    public void onPageSelected(int i)
    {
    }
}

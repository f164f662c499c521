/*
 * Closes the GalleryUrlActivity when a UrlTouchImageView reports its exit event, by calling finish
 * on the activity.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.touchgallery.TouchView.UrlTouchImageView;

class GalleryUrlTapListener implements UrlTouchImageView.UrlTouchImageExitListener {
    final GalleryUrlActivity activity;

    GalleryUrlTapListener(GalleryUrlActivity galleryUrlActivity)
    {
        super();
        activity = galleryUrlActivity;
    }

    @Override
    public void onExit() {
        activity.finish();
    }
}

/*
 * Builds one UrlTouchImageView per URL. Each page shows the thumbnail saved for its position in
 * GalleryPageListener.drawables until the full image loads, and every page shares the one exit
 * listener.
 */
package cn.veltalia.touchgallery.Adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.veltalia.touchgallery.TouchView.UrlTouchImageView;

import java.util.List;

/**
 * One UrlTouchImageView per image URL; each page shows the row's thumbnail from
 * GalleryPageListener.drawables while its URL loads.
 */
public class UrlGalleryAdapter extends GalleryPagerAdapter {

    private final UrlTouchImageView.UrlTouchImageExitListener exitListener;

    public UrlGalleryAdapter(Context context, List<String> resources,
                             UrlTouchImageView.UrlTouchImageExitListener exitListener) {
        super(context, resources);
        this.exitListener = exitListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView page = new UrlTouchImageView(context);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.setExitListener(exitListener);
        // Positions past the thumbnail list get no placeholder; for example, with 3 thumbnails,
        // the page at position 3 starts blank.
        if (position < GalleryPageListener.drawables.size())
            page.setImageDrawable(GalleryPageListener.drawables.get(position));
        page.setUrl(resources.get(position));
        container.addView(page, 0);
        // The page itself is the key, which matches isViewFromObject's identity check.
        return page;
    }
}

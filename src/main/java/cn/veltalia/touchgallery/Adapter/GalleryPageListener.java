package cn.veltalia.touchgallery.Adapter;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnails of the row that opened the gallery, in page order; a page shows its thumbnail
 * until the full image has loaded.
 */
public class GalleryPageListener {

    public static List<Drawable> drawables = new ArrayList<Drawable>();
}

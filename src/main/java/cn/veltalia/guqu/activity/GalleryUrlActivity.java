/*
 * Full-screen pager that shows images from a comma-separated list of URLs in the "images" extra.
 * It opens at the "imageindex" position, defaulting to 0. Taps, page selections and item clicks
 * are handed to separate listener classes.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;

import cn.veltalia.guqu.R;
import cn.veltalia.touchgallery.Adapter.GalleryViewPager;
import cn.veltalia.touchgallery.Adapter.UrlGalleryAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class GalleryUrlActivity extends BaseActivity {

    private int startIndex = 0;
    private GalleryViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_galleryurlactivity, false, false);
        startIndex = getIntent().getIntExtra("imageindex", 0);
        // The "images" extra is required. For example, "u1,u2" yields two pages, while an empty
        // string yields a single "" entry.
        String[] urls = getIntent().getStringExtra("images").split(",");
        ArrayList<String> images = new ArrayList<String>();
        Collections.addAll(images, urls);
        UrlGalleryAdapter adapter = new UrlGalleryAdapter(this, images, new GalleryUrlTapListener(this));
        adapter.setOnPageSelectedListener(new GalleryPageSelectedListener(this));
        viewPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.setOnItemClickListener(new GalleryPageChangeListener(this));
        viewPager.setCurrentItem(startIndex);
    }
}

/*
 * Pages through the images of one ImageRegistry list, loading each at screen width, and lets the
 * user delete the one shown. The adapter reads the activity's images list directly, so
 * deleteCurrent only removes the entry and asks the adapter to redraw. Emptying the list closes
 * the screen. updateTitle keeps the "n/total" title in step after page changes and deletions.
 */
package cn.lanbetec.album;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.veltalia.guqu.R;

import java.util.ArrayList;

/**
 * Shows the images of ImageRegistry's "extra_type" list large, from "extra_current_pic", and
 * removes the shown one from the list on 删除. It always closes without RESULT_OK, so the caller
 * rebuilds its grid.
 */
public class PreviewImagesActivity extends Activity {

    ViewPager pager;
    private ArrayList<ImageItem> images;
    private PreviewAdapter adapter;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview_images);
        // With no "extra_type" the album list is shown.
        images = ImageRegistry.getList(getIntent().getIntExtra("extra_type", ImageRegistry.TYPE_ALBUM));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_title);
        TextView deleteButton = (TextView) findViewById(R.id.btn_choose_finish);
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });

        pager = (ViewPager) findViewById(R.id.vp_content);
        adapter = new PreviewAdapter(this);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // Starts on the caller's index. updateTitle is called directly, because setting the page
        // that is already current, such as 0, fires no onPageSelected.
        pager.setCurrentItem(getIntent().getIntExtra("extra_current_pic", 0));
        updateTitle();
    }

    private void deleteCurrent() {
        int current = pager.getCurrentItem();
        // The bound check keeps an out-of-range page index from reaching remove.
        if (current < images.size())
            images.remove(current);
        // Removing the last image closes the screen, since an empty pager has nothing to show.
        if (images.size() == 0) {
            finish();
            return;
        }
        // The pager rebuilds its pages, and if the last page was removed it moves back one, so
        // deleting page 3 of 3 leaves page 2 of 2.
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        // Pages are counted from 1, so the second of five reads "2/5".
        titleText.setText((pager.getCurrentItem() + 1) + "/" + images.size());
    }

    static class PreviewAdapter extends PagerAdapter {
        final PreviewImagesActivity activity;

        PreviewAdapter(PreviewImagesActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is rebuilt after a removal.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page shows the path of the ImageItem at its position in the live list.
            String path = activity.images.get(position).path;
            View page = LayoutInflater.from(activity).inflate(R.layout.widget_album_zoom_iamge, container, false);
            page.setTag(path);
            container.addView(page);
            // Loaded at screen width through PreviewZoomListener. The page is tagged and added
            // first, and the loader's handler delivers the bitmap after this method returns.
            ImageLoader.getInstance().loadImage(activity, path, new PreviewZoomListener(this));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

/*
 * Reads the folder, the current picks, the limit and the start page from the launching intent,
 * then shows one pager page for each image of the folder. The pick toggle keeps pickedPaths in
 * step. updateState redraws the title, the pick mark and the finish label after every page change
 * or toggle. Because the result is set inside finish(), each call of finish() returns the edited
 * picks with RESULT_OK.
 */
package cn.lanbetec.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltalia.guqu.R;

import java.util.ArrayList;

/**
 * Shows the images of one folder large, one page each, where each can be picked or dropped. On
 * closing it hands the picked paths back under "extra_pick_data", and "extra_finish" tells whether
 * the picking is done.
 */
public class PickBigImagesActivity extends Activity {

    ViewPager pager;
    boolean confirmed = false;
    private ImageFolder folder;
    private ArrayList<String> pickedPaths;
    private int maxNum;
    private TextView titleText;
    private TextView finishButton;
    private ImageView chooseState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_pick_big_images);
        folder = (ImageFolder) getIntent().getSerializableExtra("extra_data");
        // When no picks are passed, an empty list is used, so toggleCurrent and updateState never
        // see null.
        pickedPaths = getIntent().getStringArrayListExtra("extra_pick_data");
        if (pickedPaths == null)
            pickedPaths = new ArrayList<String>();
        // With no "extra_nums" the limit is 9.
        maxNum = getIntent().getIntExtra("extra_nums", 9);

        findViewById(R.id.iv_back).setOnClickListener(new CancelClickListener(this));
        titleText = (TextView) findViewById(R.id.tv_title);
        finishButton = (TextView) findViewById(R.id.btn_choose_finish);
        finishButton.setOnClickListener(new DoneClickListener(this));
        chooseState = (ImageView) findViewById(R.id.iv_choose_state);
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        };
        chooseState.setOnClickListener(choose);
        findViewById(R.id.tv_choose_pic).setOnClickListener(choose);

        pager = (ViewPager) findViewById(R.id.vp_content);
        pager.setAdapter(new BigImageAdapter(this));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateState();
            }
        });
        // Opens on the page the caller chose. updateState is then called directly, because setting
        // the page that is already current, such as page 0, fires no onPageSelected.
        pager.setCurrentItem(getIntent().getIntExtra("extra_current_pic", 0));
        updateState();
    }

    private void toggleCurrent() {
        String path = folder.getImagePath(pager.getCurrentItem());
        // Tapping a picked image drops it. Otherwise the image is added unless maxNum picks
        // already stand; with 9 of 9 picked, only the toast shows and the list is unchanged.
        if (pickedPaths.contains(path)) {
            pickedPaths.remove(path);
        } else if (pickedPaths.size() >= maxNum) {
            Toast.makeText(this, getString(R.string.choose_pic_num_out_of_index, maxNum), Toast.LENGTH_SHORT).show();
        } else {
            pickedPaths.add(path);
        }
        updateState();
    }

    private void updateState() {
        int current = pager.getCurrentItem();
        // Pages are counted from 1, so the third of twelve reads "3/12".
        titleText.setText((current + 1) + "/" + folder.getImageCount());
        // The count check keeps getImagePath from being asked for page 0 of an empty folder.
        boolean picked = folder.getImageCount() > 0 && pickedPaths.contains(folder.getImagePath(current));
        chooseState.setImageResource(picked ? R.drawable.icon_photo_choosed : R.drawable.icon_photo_choose);
        if (pickedPaths.size() == 0)
            finishButton.setText(R.string.choose_pic_finish);
        else
            finishButton.setText(getString(R.string.choose_pic_finish_with_num, pickedPaths.size(), maxNum));
    }

    @Override
    public void finish() {
        // Setting the result here means each call of finish() returns the current picks, and
        // "extra_finish" carries confirmed, which starts false.
        Intent data = new Intent();
        data.putStringArrayListExtra("extra_pick_data", pickedPaths);
        data.putExtra("extra_finish", confirmed);
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * Serves one page per image of the folder, built when the pager asks for it and removed when
     * the pager drops it.
     */
    static class BigImageAdapter extends PagerAdapter {
        final PickBigImagesActivity activity;

        BigImageAdapter(PickBigImagesActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.folder.getImageCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String path = activity.folder.getImagePath(position);
            View page = LayoutInflater.from(activity).inflate(R.layout.widget_album_zoom_iamge, container, false);
            // The page is tagged with its path and added before the load starts. ImageLoader hands
            // every result back through a main-thread handler, so the listener runs only after
            // this method has returned.
            page.setTag(path);
            container.addView(page);
            // The overload without a size passes 0 x 0, which the loader takes as the screen
            // width.
            ImageLoader.getInstance().loadImage(activity, path, new PickZoomListener(this));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, because instantiateItem returns the view itself.
            return view == object;
        }
    }
}

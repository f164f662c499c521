/*
 * Lets the user pick images from a list passed in through the intent, then on the back or done
 * action moves the picks into the shared SelectionState. Picks are appended to
 * SelectionState.selectedPaths until it holds five, and each is decoded into
 * SelectionState.bitmaps. Control then goes to RealNameActivity or FeedPublishActivity depending
 * on SelectionState.source, or the screen just finishes.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.BitmapUtils;
import cn.veltalia.guqu.imgselect.ImageGridAdapter;
import cn.veltalia.guqu.imgselect.ImageItem;
import cn.veltalia.guqu.imgselect.ImageSelector;
import cn.veltalia.guqu.imgselect.SelectionState;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	// ui
	GridView gridView;

	// data
	List<ImageItem> images;
	ImageGridAdapter imageAdapter;
	ImageSelector imageSelector;
	/**
	 * Handed to the adapter in initGridView.
	 */
	Handler handler = new ImageGridHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout(R.layout.activity_image_grid, true, false);

		titleView.setText("选择图片");
		rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);

		imageSelector = ImageSelector.getInstance();
		imageSelector.init(getApplicationContext());

		// Unchecked cast: the extra must be a serialised List of ImageItem; without the extra,
		// images is null.
		images = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);

		initGridView();

	}

	private void initGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new ImageGridAdapter(ImageGridActivity.this, images,
				handler);
		gridView.setAdapter(imageAdapter);
		imageAdapter.setOnSelectListener(new ImageSelectListener(this));
	}

	@Override
	protected void onBackAction() {
		super.onBackAction();
		// The adapter's picks are copied to a plain list before being merged into the shared
		// state.
		List<String> reslist = new ArrayList<String>();
		for (String item : imageAdapter.selectedPaths) {
			reslist.add(item);
		}
		// at most 5 images are kept
		for (int i = 0; i < reslist.size(); i++) {
			// The cap is checked on each pass, so with 3 paths already stored and 4 new picks,
			// only the first 2 are added and the rest are skipped.
			if (SelectionState.selectedPaths.size() < 5) {
				String path = reslist.get(i);
				SelectionState.selectedPaths.add(path);
				// Each image is decoded with 480 by 800 passed as size limits; if the file cannot
				// be opened, the path stays recorded with no bitmap added for it.
				try {
					SelectionState.bitmaps.add(BitmapUtils.decodeFromUri(this, Uri.fromFile(new File(path)), 480, 800));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Source 0 returns to RealNameActivity, 1 to FeedPublishActivity, and any other value only
		// closes this screen.
		if(SelectionState.source == 0){
			if(SelectionState.selectedPaths.size() > 0){
				// Set when the shared list holds any path, including ones stored before this
				// visit.
				RealNameActivity.selectResultCode = 2000;
			}
			startActivity(new Intent(ImageGridActivity.this, RealNameActivity.class));
		}else if(SelectionState.source == 1){//发布信息
			if(SelectionState.selectedPaths.size() > 0){
				FeedPublishActivity.selectResultCode = 2000;
			}
			startActivity(new Intent(ImageGridActivity.this, FeedPublishActivity.class));
		}else{
			finish();
		}
	}

}

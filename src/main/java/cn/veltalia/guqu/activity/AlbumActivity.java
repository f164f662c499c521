/*
 * Shows the device's image albums in a grid. onCreate sets the title, initialises the shared
 * ImageSelector with the application context, and fetches the bucket list. It also decodes the
 * add-picture icon, then hands the buckets to a BucketAdapter on the grid, whose taps go to a
 * BucketItemClickListener.
 */
package cn.veltalia.guqu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.imgselect.BucketAdapter;
import cn.veltalia.guqu.imgselect.ImageBucket;
import cn.veltalia.guqu.imgselect.ImageSelector;

import java.util.List;

public class AlbumActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	// ui
	GridView gridView;

	// data
	List<ImageBucket> buckets; // 相册集
	BucketAdapter bucketAdapter;
	ImageSelector imageSelector;
	/**
	 * Static, so it outlives this activity instance; every loadBuckets call decodes and replaces
	 * it.
	 */
	public static Bitmap addPicBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout(R.layout.activity_image_bucket, true, false);

		titleView.setText("选择相册");

		imageSelector = ImageSelector.getInstance();
		imageSelector.init(getApplicationContext());

		// Must come before initGridView, because the adapter is built from buckets and would
		// otherwise receive null.
		loadBuckets();
		initGridView();

	}

	private void loadBuckets() {
		buckets = imageSelector.getImageBuckets(false);
		addPicBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	}

	private void initGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
		bucketAdapter = new BucketAdapter(this, buckets);
		gridView.setAdapter(bucketAdapter);
		gridView.setOnItemClickListener(new BucketItemClickListener(this));
	}

}

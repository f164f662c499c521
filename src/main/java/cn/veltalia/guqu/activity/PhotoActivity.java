/*
 * Shows the selected images full screen in a swipeable pager. onCreate copies the shared
 * SelectionState bitmaps, paths and position into this activity's own lists, builds one
 * black-backed ImageView per bitmap, and opens at the page given by the intent. On the back key,
 * these lists replace the shared ones and a cache file is deleted for each path queued in
 * pendingDeletePaths.
 */
package cn.veltalia.guqu.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.CacheFiles;
import cn.veltalia.guqu.imgselect.SelectionState;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图展示图片的功能
 *
 */
public class PhotoActivity extends Activity {

	/**
	 * Read from SelectionState in onCreate and written back to it on the back key.
	 */
	public int selectedPosition;
	ViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;
	int pageIndex;
	ArrayList<View> pageViews = null;
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> selectedPaths = new ArrayList<String>();
	public List<String> pendingDeletePaths = new ArrayList<String>();
	private View titleBar;
	private long lastClickTime = 0;
	private boolean isFirstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_photo);
		titleBar = findViewById(R.id.titlebar);

		// New lists are filled so that changes to bitmaps or selectedPaths here do not reach
		// SelectionState until the back key hands them over.
		for (int i = 0; i < SelectionState.bitmaps.size(); i++) {
			bitmaps.add(SelectionState.bitmaps.get(i));
		}
		for (int i = 0; i < SelectionState.selectedPaths.size(); i++) {
			selectedPaths.add(SelectionState.selectedPaths.get(i));
		}
		selectedPosition = SelectionState.selectedPosition;
		findViewById(R.id.ivBack).setOnClickListener(new BackClickListener(this));//返回
		findViewById(R.id.ivRight).setOnClickListener(new RightClickListener(this));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// Pages follow bitmap order, so page i shows bitmaps.get(i).
		for (int i = 0; i < bitmaps.size(); i++) {
			addPageView(bitmaps.get(i));
		}

		pagerAdapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// The starting page comes from the "ID" extra, defaulting to the first page.
		int id = getIntent().getIntExtra("ID", 0);
		viewPager.setCurrentItem(id);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The shared fields are pointed at this activity's lists rather than copied into.
			SelectionState.bitmaps = bitmaps;
			SelectionState.selectedPaths = selectedPaths;
			SelectionState.selectedPosition = selectedPosition;
			for(int i = 0;i< pendingDeletePaths.size();i++){
				// Cache files are named by path plus a ".JPEG" suffix.
				CacheFiles.deleteFile(pendingDeletePaths.get(i)+".JPEG");
			}
		}
		// The key still goes to the default handling after the state is handed back.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A field initialiser, so it exists before onCreate registers it on the pager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);

	private void addPageView(Bitmap data) {
		// Created lazily; with no bitmaps the list stays null and the adapter reports zero pages.
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}
		ImageView iv = new ImageView(this);
		iv.setBackgroundColor(0xff000000);
		iv.setImageBitmap(data);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		pageViews.add(iv);
	}

	/**
	 * Serves a fixed list of ready-made views; the count is captured when the list is given, so
	 * later changes to the list need setPageViews to be seen.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		private int pageCount;
		private ArrayList<View> pageViews;

		public PhotoPagerAdapter(ArrayList<View> pageViews) {
			this.pageViews = pageViews;
			pageCount = pageViews == null ? 0 : pageViews.size();
		}

		public void setPageViews(ArrayList<View> pageViews) {
			this.pageViews = pageViews;
			pageCount = pageViews == null ? 0 : pageViews.size();
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and rebuild every page whenever the
			// data set changes.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(pageViews.get(position % pageCount));
		}
		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager) container).addView(pageViews.get(position % pageCount), 0);
			} catch (Exception e) {
			}
			return pageViews.get(position % pageCount);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view itself, so an identity check matches them.
			return view == object;
		}
	}
}

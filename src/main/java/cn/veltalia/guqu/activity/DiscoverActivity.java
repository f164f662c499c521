/*
 * Discover screen built on a ViewPager with three pages. They are a scrolling content page, a
 * same-city page with hot users, feeds, tags and a city picker, and a pull-to-refresh news list
 * whose header holds an image banner. onCreate reads screen width and city, builds the pages in
 * initTabs, installs the pager listener in initPager and configures the global image loader. Data
 * arrives through callback objects that are given this activity. initBanner turns newsList into a
 * looped, auto-cycling banner whose position and indicator dots are kept in step by the page
 * listener methods. Back asks for confirmation before leaving.
 */
package cn.veltalia.guqu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.veltalia.cycleviewpager.BannerFactory;
import cn.veltalia.cycleviewpager.ContextHandler;
import cn.veltalia.cycleviewpager.CycleBaseViewPager;
import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.NewsAdapter;
import cn.veltalia.guqu.adapter.ViewListAdapter;
import cn.veltalia.guqu.api2.InfoListQuery;
import cn.veltalia.guqu.api2.SuperHotRequest;
import cn.veltalia.guqu.api2.TagGroupListApi;
import cn.veltalia.guqu.feed.AppUtils;
import cn.veltalia.guqu.model.MrtTag;
import cn.veltalia.guqu.model.NewsItem;
import cn.veltalia.guqu.widget.MyTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class DiscoverActivity extends BaseActivity implements OnPageChangeListener, OnRefreshListener2<ListView> {
	
	/** 顶部轮播 */
	private BannerAdapter bannerAdapter;
	/**
	 * One dot per real banner; with loop on, the two wrap-around copies get no dot.
	 */
	private ImageView[] indicatorViews;
	private FrameLayout bannerContent;
	private LinearLayout indicatorLayout;
	/**
	 * Set to advisoryPager in initBanner; scrolling is re-enabled on it whenever the banner
	 * settles.
	 */
	private CycleBaseViewPager mainPager;
	CycleBaseViewPager bannerPager;

	/**
	 * Handler that runs cycleRunnable after cycleDelay; it is created in initBanner, which has to
	 * run before startCycle.
	 */
	ContextHandler cycleTimer;
	/** 滚动时间间隔 */
	int cycleDelay = 5000;
	/**
	 * Banner pager position counted with the leading copy when looping, so the first real image is
	 * at 1.
	 */
	int currentPosition = 0;	
	boolean pagerScrolling = false;
	/** 是否循环播放 */
	private boolean loop = false;
	/** 是否自动循环 */
	boolean autoPlay = false;
	/**
	 * Time the banner last settled to idle, in milliseconds.
	 */
	long lastScrollTime = 0;
	
	int refreshRequestCode = 100;
	int loadMoreRequestCode = 101;	
	
	/**
	 * Banner tap callback receiving the news item, its index and the tapped view.
	 */
	public interface ItemClickListener {
		public void onItemClick(NewsItem imageBanner, int imageIndex, View view);
	}

	ItemClickListener itemClickListener;

	/**
	 * Passed to setBanners by initBanner; the listener object is given this activity.
	 */
	private ItemClickListener bannerListener = new DiscoverItemClickListener(this);
	
	LayoutInflater inflater2;
	RadioButton tabRadio0,
				tabRadio1,
				tabRadio2;
	
	LinearLayout contentLayout,
				hotUserLayout,
				hotFeedLayout,
				hotTagLayout;
	
	
	
	private PullToRefreshListView newsListView;
	NewsAdapter newsAdapter;

	/**
	 * advisoryPager is looked up before initTabs because initTabs gives it an adapter. screenWidth
	 * replaces its default of 480. cityName joins province and city with no space.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_discover);
		inflater2 = LayoutInflater.from(this);
		screenWidth= AppUtils.getScreenWidth(activity);
		
		
		advisoryPager=(CycleBaseViewPager) findViewById(R.id.vpAdvisory);
		cityCode=BaseApplication.getInstance().getCityCode();
		cityName=BaseApplication.getInstance().getProvince()+BaseApplication.getInstance().getCity();
		
		// Pages and the first adapter come first, then initPager replaces the adapter and adds the
		// page listener, then the image loader is configured.
		initTabs();
		initPager();
		initImageLoader();
		
	}
	View.OnClickListener clickListener2 = new DiscoverClickListener(this);
	
	/**
	 * Besides the three tab radios, this builds the page list in order: index 0 scroll page, 1
	 * same-city page, 2 news list. It ends by requesting tag groups.
	 */
	private void initTabs() {
		tabRadio0 = (RadioButton) findViewById(R.id.rb0);
		tabRadio1 = (RadioButton) findViewById(R.id.rb1);
		tabRadio2 = (RadioButton) findViewById(R.id.rb2);

		tabRadio0.setOnClickListener(clickListener2);
		tabRadio1.setOnClickListener(clickListener2);
		tabRadio2.setOnClickListener(clickListener2);		
		
		tabRadio0.setTypeface(BaseApplication.typeface);
		tabRadio1.setTypeface(BaseApplication.typeface);
		tabRadio2.setTypeface(BaseApplication.typeface);
		
		// ==========初始化Pages=======
		pages.clear();
		
		// pages is cleared just before this, so a repeated call does not duplicate pages.
		View view1 = inflater2.inflate(R.layout.page_scrollview, null);
		contentLayout=(LinearLayout)view1.findViewById(R.id.llContent);
		pages.add(view1);
		
		View view2 = inflater2.inflate(R.layout.page_samecity, null);
		hotUserLayout=(LinearLayout)view2.findViewById(R.id.llHotUser);
		hotFeedLayout=(LinearLayout)view2.findViewById(R.id.llHotFeed);
		hotTagLayout=(LinearLayout)view2.findViewById(R.id.llHotTag);
		changeCityLayout=(LinearLayout)view2.findViewById(R.id.llChangeCity);
		changeCityLayout.setOnClickListener(clickListener2);
		
		hotUserMoreView=view2.findViewById(R.id.llHotUserMore);
		hotUserMoreView.setOnClickListener(clickListener2);
		hotFeedsMoreView=view2.findViewById(R.id.llHotFeedsMore);
		hotFeedsMoreView.setOnClickListener(clickListener2);
		
		MyTextView tvLocation=(MyTextView)view2.findViewById(R.id.tvLocation);
		tvLocation.setText("当前城市："+BaseApplication.getInstance().getProvince()+" "+BaseApplication.getInstance().getCity());

		pages.add(view2);
		
		
		//scrollview end
		
		bannerHeaderView=inflater2.inflate(R.layout.layout_news_banner, null);
		
		newsAdapter=new NewsAdapter(DiscoverActivity.this);
		newsListView=(PullToRefreshListView)inflater2.inflate(R.layout.listview_pulltorefresh_advisory, null);
		newsListView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
		newsListView.setMode(Mode.BOTH);
		newsListView.setOnRefreshListener(this);
		newsListView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		newsListView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);		
		// The banner header is added before setAdapter, the order ListView needs for headers on
		// older Android versions.
		bannerHeaderView.setLayoutParams(params);;
		((ListView)newsListView.getRefreshableView()).addHeaderView(bannerHeaderView);
		newsListView.setAdapter(newsAdapter);
		newsListView.setOnItemClickListener(new DiscoverNewsItemClickListener(this));
		newsListView.setOnRefreshListener(this);
		
		pages.add(newsListView);
		
		//pages end
		
		ViewListAdapter mPagerAdapter = new ViewListAdapter(pages);
		// This adapter is replaced by the one initPager sets on the same pages.
		advisoryPager.setAdapter(mPagerAdapter);
		mPagerAdapter.notifyDataSetChanged();
		
		loadTagGroups();
	}
	

	/**
	 * Always asks for the first page; refreshView is handed to the listener along with this
	 * activity.
	 */
	void loadNewsPage(final PullToRefreshBase<ListView> refreshView){
		new InfoListQuery().queryInfos(0, 1, "", new DiscoverFeedListLoadListener(this, refreshView), DiscoverActivity.this);
	}
	
	
	/**load bannder start**/
	final void loadBanner(){		
		// Same query as loadNewsPage except for the first argument; results reach the banner
		// listener.
		new InfoListQuery().queryInfos(3, 1, "", new DiscoverBannerLoadListener(this), DiscoverActivity.this);
	}
	
	/**
	 * Looks up the banner pager, dots and content frame inside R.id.rl, builds the wrapped images
	 * from newsList, installs them with setBanners, then schedules the first auto-advance.
	 */
	@SuppressLint("NewApi")
	final void initBanner(){
		View rl=findViewById(R.id.rl);
		bannerPager=(CycleBaseViewPager) rl.findViewById(R.id.viewPager);
		mainPager=advisoryPager;
		enableScroll(mainPager);//手动设置滚动
		
		indicatorLayout=(LinearLayout) rl.findViewById(R.id.layout_viewpager_indicator);
		bannerContent=(FrameLayout) rl.findViewById(R.id.layout_viewager_content);
		
		cycleTimer=new DiscoverBannerHandler(this, this);
		
		// Wraps the list with a copy at each end for seamless looping: news A, B, C give C, A, B,
		// C, A (5 views). An empty newsList adds nothing, and setBanners hides the banner.
		if (newsList.size() > 0)
			cycleImages.add(BannerFactory.createBanner(this, newsList.get(newsList.size()-1).cover));
		// Adds the real images in order between the two copies.
		for (int i = 0; i < newsList.size(); i++) {
			cycleImages.add(BannerFactory.createBanner(this, newsList.get(i).cover));
		}
		if (newsList.size() > 0)
			cycleImages.add(BannerFactory.createBanner(this, newsList.get(0).cover));
		
		// loop has to be true before setBanners, so the indicator count drops by 2 and the start
		// position moves to 1.
		loop=true;
		setBanners(cycleImages, newsList, bannerListener);
		autoPlay=true;
		loop=true;
		if (autoPlay) {
			cycleTimer.postDelayed(cycleRunnable, cycleDelay);
		}
		// Called after the first post, so only later posts use this delay; the first one used the
		// current cycleDelay, initially 5000 ms.
		setCycleDelay(5000);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		indicatorLayout.setLayoutParams(params);
	}
	
	
	/**
	 * Sets up the app-wide ImageLoader singleton: default_news is shown while loading, for empty
	 * URIs and on failure. Images are cached in memory and on disk, and three threads load them.
	 * File names are MD5 hashes, and the most recently queued task runs first.
	 */
	private void initImageLoader(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
		  .showImageOnLoading(R.drawable.default_news) //设置图片在下载期间显示的图片  
		  .showImageForEmptyUri(R.drawable.default_news)//设置图片Uri为空或是错误的时候显示的图片  
		  .showImageOnFail(R.drawable.default_news)  //设置图片加载/解码过程中错误时候显示的图片  
		  .cacheInMemory(true)//设置下载的图片是否缓存在内存中  
		  .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中  
		  .build();  
		  
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())  
		     .defaultDisplayImageOptions(options)  
		     .threadPoolSize(3) //线程数  
		     .denyCacheImageMultipleSizesInMemory()  
		     .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())  
		     .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)  
		     .build();    
		ImageLoader.getInstance().init(config);
	}
	
//===================Banner================================	
	
	final Runnable cycleRunnable=new DiscoverAutoScrollTask(this);

	
	
	
	/**
	 * Serves cycleViews as pages, one ImageView per position, wrap-around copies included.
	 */
	class BannerAdapter extends PagerAdapter {
		final DiscoverActivity activity = DiscoverActivity.this;
		private BannerAdapter() {
		}

		/**
		 * Each page is the stored ImageView itself; destroyItem removes it from the container, so
		 * it can be added again when it comes back into range.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createItemView(container, position);
		}
		
		@Override
		public int getCount() {
			return cycleViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		/**
		 * 添加view到散布图中添加事件
		 * @param container
		 * @param position
		 * @return
		 */
		public View createItemView(ViewGroup container, int position) {
			ImageView view = (ImageView) cycleViews.get(position);
			// Taps are wired only once an item listener has been set through setBanners.
			if (itemClickListener != null)
				view.setOnClickListener(new DiscoverBannerClickListener(this));
			container.addView(view);
			return view;
		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged recreate every page rather than keep old ones.
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
		
	}
	
	/**
	 * Declared here; this class never assigns or reads it.
	 */
	private ScheduledExecutorService scheduler;
	/**
	 * Filled by initBanner and copied into cycleViews by setBanners.
	 */
	private List<ImageView> cycleImages = new ArrayList<ImageView>();

	/**
	 * Starts from position 0, which becomes 1 when looping.
	 */
	public void setBanners(List<ImageView> imageBanners,
			List<NewsItem> imageDatas, ItemClickListener itemClickListener) {
		setBanners(imageBanners, imageDatas, itemClickListener, 0);
	}

	/**
	 * With loop on and news A, B, C there are 5 images and 3 dots, and the pager opens at 0+1=1,
	 * image A. An empty image list hides the banner and returns before any adapter is set. The
	 * currentPosition parameter shadows the field; out-of-range values fall back to 0.
	 */
	public void setBanners(List<ImageView> imageBanners,
			List<NewsItem> imageDatas, ItemClickListener itemClickListener,
			int currentPosition) {
		this.itemClickListener = itemClickListener;
		this.newsList = imageDatas;
		this.cycleViews.clear();
		if (imageBanners.size() == 0) {
			bannerContent.setVisibility(View.GONE);
			return;
		}
		for (ImageView item : imageBanners) {
			this.cycleViews.add(item);
		}
		int indicatorCount = imageBanners.size();
		indicatorViews = new ImageView[indicatorCount];

		if (loop) {
			indicatorCount = indicatorCount - 2;
			indicatorViews = new ImageView[indicatorCount];
		}

		indicatorLayout.removeAllViews();
		for (int i = 0; i < indicatorViews.length; i++) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.view_cycle_viewpager_indicator, null);
			indicatorViews[i] = (ImageView) v.findViewById(R.id.image_indicator);
			indicatorLayout.addView(v);
		}
		
		bannerAdapter = new BannerAdapter();
		// Highlights the first dot before the adapter is attached.
		updateIndicator(0);
		// Keeps three pages on each side of the current one alive.
		bannerPager.setOffscreenPageLimit(3);
		bannerPager.setOnPageChangeListener(this);
		bannerPager.setAdapter(bannerAdapter);

		if (currentPosition < 0 || currentPosition >= imageBanners.size()) {
			currentPosition = 0;
		}
		if (loop) {
			currentPosition += 1;
		}
		bannerPager.setCurrentItem(currentPosition);

	}
	/**
	 * Same bottom-centered placement that initBanner applies at its end.
	 */
	public void centerIndicator(){
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}
	/**
	 * 是否循环播放
	 * @param loop
	 */
	public void setLoop(boolean loop) {
		// Read by setBanners and onPageSelected, so set it before setBanners for the dot count to
		// match.
		this.loop = loop;
	}

	public boolean isLoop(){
		return loop;
	}
	
	/**
	 * 开始循环播放
	 * @param cycle
	 */
	public void startCycle(boolean cycle) {
		// Loop is forced on, but a new run is scheduled only when cycle is true.
		this.autoPlay = cycle;
		this.loop = true;
		if(cycle)
			cycleTimer.postDelayed(cycleRunnable, cycleDelay);
	}

	public boolean isAutoPlay(){
		return autoPlay;
	}
	
	/**
	 * Empty hook.
	 */
	public void onCycleIdle() {
	}

	public void setCycleDelay(int delay) {
		this.cycleDelay = delay;
	}

	/**
	 * Does nothing until setBanners has created the adapter.
	 */
	public void refreshBanner() {
		if (bannerAdapter != null)
			bannerAdapter.notifyDataSetChanged();
	}
	public void hideBanner(){
		bannerContent.setVisibility(View.GONE);
	}

	public CycleBaseViewPager getBannerPager() {
		return bannerPager;
	}

	
	
	
	/**
	 * On drag it only marks scrolling. On idle it re-enables the main pager, records the time, and
	 * jumps without animation to currentPosition. With images C, A, B, C, A, settling on index 4
	 * was mapped to 1 by onPageSelected, so the jump lands on the real A.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			pagerScrolling = true;
		}else{
			if (state==ViewPager.SCROLL_STATE_IDLE) {
				if (mainPager!=null) {
					mainPager.setScrollable(true);
				}
				lastScrollTime=System.currentTimeMillis();
				bannerPager.setCurrentItem(currentPosition, false);
			}
			pagerScrolling = false;
		}
	}
	
	@Override
	public void onPageScrolled(int positon, float offset, int offsetPixel) {
	}
	
	/**
	 * Maps wrap-around copies to their real pages. With 5 views pageSize is 4: position 0 becomes
	 * 3 (dot 2), position 4 becomes 1 (dot 0), and position 2 stays 2 (dot 1).
	 */
	@Override
	public void onPageSelected(int position) {
		int pageSize = cycleViews.size() - 1;
		this.currentPosition = position;

		if (loop) {
			if (position == 0)
				currentPosition = pageSize - 1;
			else if (position == pageSize)
				currentPosition = 1;
		    position = currentPosition - 1;
		}
		updateIndicator(position);
	}
	
	public void setScrollable(boolean scrollable) {
		bannerPager.setScrollable(scrollable);
	}
	/**
	 * @return the currentPosition
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}
	
	/**
	 * Every dot is reset to the normal image, then only the dot at position, if it exists, gets
	 * the selected image.
	 */
	private void updateIndicator(int position) {
		for (int i = 0; i < indicatorViews.length; i++) {
			indicatorViews[i]
					.setBackgroundResource(R.drawable.icon_viewcycle_point);
		}
		if (indicatorViews.length > position) {
			indicatorViews[position]
					.setBackgroundResource(R.drawable.icon_viewcycle_point_pre);
		}
	}

	public void enableScroll(CycleBaseViewPager viewPager) {
		if (viewPager != null)
			viewPager.setScrollable(true);
	}
	
	
	
	//load banner end//*******************************
	
	//加载热点feeds
	final void loadCityHotFeeds(){
		// Shows the loading indicator, then asks for hot content for the current cityCode; the
		// callback gets this activity.
		AppUtils.showLoading(activityRef);
		new SuperHotRequest().loadSuperHot(cityCode, BaseApplication.getInstance().getUserId(), new DiscoverDataCallback(this), this);
	}
	

	
	//=========ListViews====start
	private boolean refreshing = false;
	/**
	 * Only read through isLoadingMore here; together with refreshing it is never set in this
	 * class.
	 */
	private boolean loadingMore = false;
	private int pageNo = 1;

	
	
	//=========ListViews====end
	
	PageListener pageListener = null;
	/**
	 * Declared here; this class never reads it.
	 */
	int selectedTab = 0;
	CycleBaseViewPager advisoryPager;
	private List<View> pages = new ArrayList<View>();
	private LinearLayout changeCityLayout;

	
	List<MrtTag> tagGroups=new ArrayList<MrtTag>();
	/**
	 * Fallback width, overwritten in onCreate.
	 */
	int screenWidth = 480;
	List<NewsItem> newsItems = new ArrayList<NewsItem>();
	List<NewsItem> bannerNews = new ArrayList<NewsItem>();
	String cityCode="",cityName="";
	View hotUserMoreView, hotFeedsMoreView;

	/**
	 * The list BannerAdapter actually serves; setBanners clears it and refills it from the images
	 * passed in.
	 */
	List<ImageView> cycleViews = new ArrayList<ImageView>();
	/**
	 * Source for initBanner's images; setBanners replaces it with the data list it receives.
	 */
	List<NewsItem> newsList = new ArrayList<NewsItem>();

	/**
	 * The tag group result goes to a callback object given this activity.
	 */
	final void loadTagGroups() {
		new TagGroupListApi().loadTagGroups(new DiscoverListCallback(this), DiscoverActivity.this);
	}
	
	/**
	 * Installs a new adapter over the same pages and attaches the listener that reacts to page
	 * changes.
	 */
	@SuppressLint("NewApi")
	private void initPager() {
		ViewListAdapter mPagerAdapter = new ViewListAdapter(pages);
		advisoryPager.setAdapter(mPagerAdapter);
		advisoryPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Listener for the outer advisory pager, separate from the banner pager, which uses this
	 * activity as its listener.
	 */
	private OnPageChangeListener pageChangeListener = new DiscoverPageChangeListener(this);
	
	public boolean isLoadingMore() {
		return loadingMore;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	//刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Old items are cleared before the first-page request, so a refresh never mixes old and
		// new results.
		newsItems.clear();
		loadNewsPage(refreshView);
	}

	//加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Load-more runs 200 ms later on the main thread through a new Handler.
		new Handler().postDelayed(new DiscoverRefreshRunnable(this, refreshView), 200);
	}

	public interface PageListener {
		public void onRefreshState(boolean rst, boolean lms);

		public void onPageChanged(int position);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. The province request carries the chosen province, city and city
		// code, then hot feeds reload for that city.
		if (resultCode==RESULT_OK) {			
			switch (requestCode) {
				case ProvinceListActivity.REQUEST_CODE_PROVINCE:
					MyTextView tvLocation=(MyTextView)changeCityLayout.findViewById(R.id.tvLocation);
					tvLocation.setText("当前城市："+data.getStringExtra("province")+" "+data.getStringExtra("city"));
					// Unlike the label above, cityName joins province and city with no space.
					cityName=data.getStringExtra("province")+data.getStringExtra("city");
					cityCode=data.getStringExtra("citycode");
					loadCityHotFeeds();
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private View bannerHeaderView;



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed by showing the dialog, so the default finish never runs; leaving
		// happens only through the dialog's confirm listener.
		boolean backReturn=false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出？")
			.setPositiveButton("确定", 
					new ExitDialogClickListener(this))
			.setNegativeButton("取消", null).create().show();
			
			// Returning true stops the system from handling the back key as well.
			backReturn=true;
		}else{
			backReturn=super.onKeyDown(keyCode, event);
		}
		return backReturn;
	}
	
}

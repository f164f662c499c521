/*
 * Two-tab feed screen: a ViewPager holds two pull-to-refresh lists, with a publishing-progress
 * overlay on top. onCreate builds the tabs and lists, then the pager, then asks for tab 0's feed
 * with anchor "1". Each pull gesture is routed by currentTab, either to loadFeed for tab 0 or to
 * loadDiscoverFeed for tab 1. loadDiscoverFeed either loads tag feeds directly or first requests
 * the at-user list, depending on isDiscoverMode. onResume drops a feed marked as deleted
 * elsewhere, reloads tab 0 if it is empty, and restores the scroll position saved in onPause.
 * Publishing progress is re-posted to a handler every 800 ms.
 */
package cn.veltalia.guqu.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.FeedAdapter;
import cn.veltalia.guqu.adapter.FeedAdapter2;
import cn.veltalia.guqu.adapter.FeedPagerAdapter;
import cn.veltalia.guqu.api2.AtUserListApi;
import cn.veltalia.guqu.api2.FeedListRequest;
import cn.veltalia.guqu.feed.FeedPublisher;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.widget.MyTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.myimage.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab feed screen. Tab 0 shows recommendFeeds through FeedAdapter2 and tab 1 shows
 * discoverFeeds through FeedAdapter. Pulling down anchors on the first item's feedId and pulling up
 * anchors on the last item's feedId.
 */
public class FeedActivity extends BaseActivity 
	implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/**
	 * Static, so shared across instances. While true, a pull-down on tab 0 empties recommendFeeds
	 * before requesting.
	 */
	public static boolean firstLoad = true;
	/**
	 * Static switch read by loadDiscoverFeed. True goes straight to loadTagFeed; false first
	 * requests the at-user list.
	 */
	public static boolean isDiscoverMode = false;
		
	RadioButton recommendTab;
	private ImageView recommendIcon;
	
	RadioButton discoverTab;
	private ImageView searchIcon;
	
	ViewPager activityPager;
	private LayoutInflater inflater4;	
	FeedAdapter2 recommendAdapter;
	FeedAdapter discoverAdapter;
	/**
	 * The index equals the tab: 0 is the recommend list and 1 is the discover list. onPause and
	 * onResume index this with currentTab.
	 */
	List<PullToRefreshListView> listViews = new ArrayList<PullToRefreshListView>();
	int currentTab = 0;
	List<Article> recommendFeeds = new ArrayList<Article>();
	List<Article> discoverFeeds = new ArrayList<Article>();
	/**
	 * Each flag is set to true when its tab's request starts. Only the pull-up handler and
	 * onResume check them; pull-down sends regardless.
	 */
	boolean recommendLoading = false,
			discoverLoading = false;
	
	/**
	 * Passed unchanged with tagIndex into loadRecentFeeds by loadTagFeed.
	 */
	List<Integer> tagIds = new ArrayList<Integer>();
	int tagIndex = 0;

	View publishLayout;
	SmartImageView publishingImage;
	ImageView deleteIcon;
	ImageView convertIcon;
	MyTextView publishStatusView;
	ProgressBar publishingProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_feed);
		
		inflater4 = LayoutInflater.from(this);
		
		recommendIcon = (ImageView)findViewById(R.id.ivMRRecommend);
		
		searchIcon = (ImageView)findViewById(R.id.ivSearch);
		
		recommendIcon.setOnClickListener(tabClickListener);
		searchIcon.setOnClickListener(tabClickListener);
		
		activityPager = (ViewPager)findViewById(R.id.vpHuoDong);
		
		// initTabs must come first: it fills listViews, which initPager's adapter wraps. It also
		// needs activityPager, which was assigned just above.
		initTabs();
		initPager();
		
		activityPager.setFocusableInTouchMode(true);
		activityPager.setOnTouchListener(new FeedTouchListener(this));

		// First load for tab 0 uses anchor "1" and a null refresh view, because no pull gesture
		// started it.
		loadFeed(true, "1", null);
		
		publishLayout = findViewById(R.id.rlPublish);
		publishingImage = (SmartImageView)findViewById(R.id.ivPublishing);
		deleteIcon = (ImageView)findViewById(R.id.ivDelete);
		convertIcon = (ImageView)findViewById(R.id.ivConvert);
		publishStatusView = (MyTextView)findViewById(R.id.tvPblishing);
		publishingProgress = (ProgressBar)findViewById(R.id.pbPublishing);
		
		deleteIcon.setOnClickListener(new FeedOverlayCloseListener(this));
		convertIcon.setOnClickListener(new FeedPublishRetryListener(this));
		// Hands the publisher a listener bound to this activity. The overlay views fetched above
		// must already be assigned by this point.
		FeedPublisher.setCallback(new FeedPublishListener(this));
	}
	

	//加载数据
	void loadFeed(final boolean isRefresh, String lastId, PullToRefreshBase<ListView> refreshView) {
		// This is tab 0's busy flag. loadDiscoverFeed serves tab 1 and sets discoverLoading
		// instead.
		recommendLoading = true;
		new FeedListRequest().loadFeeds(isRefresh, BaseApplication.getCurrentUser().getUserId(),
				lastId, new FeedListLoadListener(this, refreshView, isRefresh), this);
	}
	
	final void loadDiscoverFeed(final boolean isRefresh, String lastId, PullToRefreshBase<ListView> refreshView) {
		discoverLoading = true;
		
		// The at-user listener receives isRefresh, lastId and refreshView, so it has what it needs
		// to continue the discover load.
		if(isDiscoverMode){
			loadTagFeed(isRefresh, lastId, refreshView);
		}else
			new AtUserListApi().requestAtList(BaseApplication.getCurrentUser().getUserId(), new FeedTagLoadListener(this, isRefresh, lastId, refreshView), this);
	}
	
	final void loadTagFeed(final boolean isRefresh, String lastId, PullToRefreshBase<ListView> refreshView){
		// Set again here because loadTagFeed can also be entered without going through
		// loadDiscoverFeed.
		discoverLoading = true;
		new FeedListRequest().loadRecentFeeds(isRefresh, BaseApplication.getCurrentUser().getUserId(), lastId, tagIndex, tagIds, new FeedRefreshListener(this, refreshView, isRefresh), this);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
	    // Same behaviour as the MRT screen: back is consumed, and only the dialog's positive
	    // button acts.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)){
	        new AlertDialog.Builder(this)
	        .setTitle("提示")
	        .setMessage("确定退出？")
	        .setPositiveButton("确定", new FeedExitDialogListener(this))
	        .setNegativeButton("取消", null)
	        .create()
	        .show();
	        
	        flag = true;
	    }else{
	       flag = super.onKeyDown(keyCode, event);
	    }
	    return flag;
	    
	}
	
	private void unusedLoad(boolean isRefresh, int tabId, String tagId, PullToRefreshListView lvPullToRefresh, String pullType, int bean, int socialType, 
			int start) {
	}
	
	
	/**
	 * 初始化导航菜单
	 */
	private void initTabs(){
		recommendTab = (RadioButton)findViewById(R.id.rb0);
		discoverTab = (RadioButton)findViewById(R.id.rb1);
		
		recommendTab.setTypeface(BaseApplication.typeface);
		discoverTab.setTypeface(BaseApplication.typeface);
		
		recommendTab.setOnClickListener(tabClickListener);
		discoverTab.setOnClickListener(tabClickListener);
		
		//初始化适配器
		recommendAdapter = new FeedAdapter2(this, this, false);
		discoverAdapter = new FeedAdapter(this, this, false);
		
		//初始化视图
		for(int i=0; i<2; i++){
			PullToRefreshListView temp = 
					(PullToRefreshListView) inflater4.inflate(R.layout.listview_pulltorefresh, null);	
			
			// BOTH turns on both pull directions, so a list fires onPullDownToRefresh as well as
			// onPullUpToRefresh.
			temp.setMode(PullToRefreshBase.Mode.BOTH);
			
			// The loop index picks the adapter: 0 gets recommendAdapter and 1 gets
			// discoverAdapter, which matches the listViews index.
			switch(i){
				case 0:
					temp.setAdapter(recommendAdapter);
					break;
				case 1:
					temp.setAdapter(discoverAdapter);
					break;
			}

			temp.setOnRefreshListener(this);
			// getLoadingLayoutProxy(true, false) targets the top (pull-down) loading layout, and
			// (false, true) targets the bottom one.
			temp.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
			temp.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
			temp.setOnScrollListener(new FeedScrollListener(this));
			
			listViews.add(temp);
		}		
		
		//初始化适配
		FeedPagerAdapter pagerAdapter = 
				new FeedPagerAdapter( listViews );
		activityPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		
	}
	
	
	/**
	 * 初始化pager、绑定listener
	 */
	private void initPager(){
		//设置viewPager适配器
		FeedPagerAdapter pagerAdapter = 
				new FeedPagerAdapter( listViews );
		activityPager.setAdapter(pagerAdapter);
		
		activityPager.setOnPageChangeListener(pageChangeListener);
		// A logged-out user starts on tab 1 instead of tab 0.
		if(!BaseApplication.isLoggedIn()){
			activityPager.setCurrentItem(1);
		}
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new FeedPageChangeListener(this);
	
	private View.OnClickListener tabClickListener = new FeedTabClickListener(this);

	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down anchors on the newest item. An empty list sends "1"; otherwise the first
		// item's feedId is sent, for example "523" if that item's feedId is "523".
		if(currentTab==0){
			if(firstLoad){
				recommendFeeds.clear();
				recommendAdapter.notifyDataSetChanged();
			}
			
			if(recommendFeeds.size() == 0){
				loadFeed(true, "1", refreshView);
			}else{
				loadFeed(true, recommendFeeds.get(0).feedId, refreshView);
			}
		}else if(currentTab==1){
			// Tab 1 falls back to anchor "1" when empty, like tab 0, but firstLoad never clears
			// this list.
			String lastId = "1";
			
			if(discoverFeeds.size()==0){
				loadDiscoverFeed(true, lastId, refreshView);
			}else{
				loadDiscoverFeed(true, discoverFeeds.get(0).feedId, refreshView);
			}
				
		}
	}
	
	//上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(currentTab==0){
			// While a tab-0 request is in flight, pull-up does nothing. On an empty list it sends
			// a refresh (isRefresh true, "1") instead of paging.
			if(!recommendLoading){
				if(recommendFeeds.size()==0){
					loadFeed(true, "1", refreshView);
				}else{
					loadFeed(false, recommendFeeds.get(recommendFeeds.size() - 1).feedId, refreshView);
					
				}
				
			}
			
		}else if(currentTab==1){
			
			// Tab 1 differs on an empty list: it still sends isRefresh false with anchor "1".
			if(!discoverLoading){
				if(discoverFeeds.size()==0){
					loadDiscoverFeed(false, "1", refreshView);
				}else{
					// Pages from the oldest loaded item: the last entry's feedId becomes the
					// anchor.
					loadDiscoverFeed(false, discoverFeeds.get(discoverFeeds.size() - 1).feedId,
							refreshView);
				}
			}
			
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		//移除已标记的动态
		if(!AppConfig.getInstance().deletedFeedId.equals("")){
			// List.remove matches this bare Article, which only has its feedId set, through
			// Article.equals against the stored items.
			Article feed = new Article();
			feed.feedId = AppConfig.getInstance().deletedFeedId;
			
			recommendFeeds.remove(feed);
			recommendAdapter.setItems(recommendFeeds);
			
			discoverFeeds.remove(feed);
			discoverAdapter.setFeeds(discoverFeeds);
			
			// Resetting to empty makes the removal happen once per marked id.
			AppConfig.getInstance().deletedFeedId = "";
		}
		
		// Recovers tab 0 when it has no data and no request is running, for example after an
		// earlier failed load.
		if(recommendFeeds.size()==0 && !recommendLoading){
			loadFeed(true, "1", null);
		}
		
		if(currentTab==0)
			recommendAdapter.refreshFromDetail(FeedDeatilActivity.detailChanged);
		else if(currentTab==1)
			discoverAdapter.refreshFromDetail(FeedDeatilActivity.detailChanged);
		
		// Restores the first visible row saved in onPause. It starts at 0, so the first resume
		// selects the top row.
		listViews.get(currentTab).getRefreshableView().setSelection(savedScrollPosition);

	}
	
	int savedScrollPosition = 0;
	
	@Override
	protected void onPause() {
		// Captured from the current tab's list before pausing. onResume applies it to whichever
		// tab is current by then.
		savedScrollPosition = listViews.get(currentTab).getRefreshableView().getFirstVisiblePosition();
		super.onPause();
	}
	
	public void onEmptyUpdate(int code, String msg) {
		
	}
	
	Handler handler = new FeedProgressHandler(this);

	/**
	 * id 200 cancels any pending what=100 messages. id 100 updates the bar and queues a what=100
	 * message carrying the progress value, which is delivered to handler 800 ms later.
	 */
	public void onProgressUpdate(int id, int progress) {
		if(id==200){
			handler.removeMessages(100);
		}
		else if(id==100){
			publishingProgress.setProgress(progress);
			
			Message message = new Message();
			message.what = 100;
			message.obj = progress;
			handler.sendMessageDelayed(message, 800);
			
		}
	}
	
}

/*
 * Home screen with a two-page ViewPager of pull-to-refresh lists: page 0 shows feedList through
 * FeedAdapter2, and page 1 shows activityList through FeedAdapter. The load methods set a loading
 * flag and hand the results to callbacks. Pull-down reloads from the first item's feedId, and
 * pull-up pages on from the last item's feedId. onPause saves the first visible row of the current
 * tab and onResume restores it; onResume also drops an article whose id sits in
 * AppConfig.deletedFeedId and refreshes from the detail screen. FeedPublisher gets a
 * PublishCallback, and onProgress drives the publish progress bar through progressHandler.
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
 * 首页activity，该activity占据2个tab
 * 
 */
public class HomeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    /**
     * 下拉刷新时是否先清空列表
     */
    public static boolean firstLoad = true;

    /**
     * When true, loadActivities loads page 1 through loadCategoryFeed instead of the at-user list
     * request; being static, the setting is shared by every instance.
     */
    public static boolean useLegacyFeed = false;

    ViewPager viewPager;

	private LayoutInflater inflater;
    RadioButton feedTabRadio;
    RadioButton activityTabRadio;

    FeedAdapter2 feedAdapter;
    FeedAdapter activityAdapter;

    private ImageView recommendImage;
    private ImageView searchImage;

    View publishLayout;
    SmartImageView publishingImage;
    ImageView publishDeleteImage;
    ImageView publishConvertImage;
    MyTextView publishStatus;
    ProgressBar publishProgress;

    /**
	 * viewPager的listviews
	 */
	List<PullToRefreshListView> pageListViews
			= new ArrayList<PullToRefreshListView>();
    
    // 当前页面下标
	int currentTab = 0;

    /**
     * Page 0 data; its first and last feedId are the anchors for pull-down and pull-up loads.
     */
    List<Article> feedList = new ArrayList<Article>();

	List<Article> activityList = new ArrayList<Article>();

    /**
     * Set by loadFeed and checked by onPullUpToRefresh and onResume, so a second page-0 request is
     * not started while one is running.
     */
    boolean feedLoading = false;

	boolean activityLoading = false;

    /**
     * The category list and the selected category are passed unchanged to loadRecentFeeds.
     */
    List<Integer> categoryIds = new ArrayList<Integer>();
    int selectedCategory = 0;
	
	private android.view.View.OnClickListener tabClickListener = new HomeClickListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_feed);

        inflater = LayoutInflater.from(this);

        recommendImage = (ImageView)findViewById(R.id.ivMRRecommend);
        searchImage = (ImageView)findViewById(R.id.ivSearch);
        recommendImage.setOnClickListener(tabClickListener);
        searchImage.setOnClickListener(tabClickListener);
	
		viewPager = (ViewPager) findViewById(R.id.vpHuoDong);
	    
		// initTabs must run first because it fills pageListViews; initPager then puts a new
		// FeedPagerAdapter over that same list and adds the page listener.
		initTabs();
		
		initPager();

		viewPager.setFocusableInTouchMode(true);
	    viewPager.setOnTouchListener(new HomeTouchListener(this));

        // The first load reloads from anchor "1" with no refresh view, since no pull gesture is
        // involved.
        loadFeed(true, "1", null);

        publishLayout = findViewById(R.id.rlPublish);
        publishingImage = (SmartImageView)findViewById(R.id.ivPublishing);
        publishDeleteImage = (ImageView)findViewById(R.id.ivDelete);
        publishConvertImage = (ImageView)findViewById(R.id.ivConvert);
        publishStatus = (MyTextView)findViewById(R.id.tvPblishing);
        publishProgress = (ProgressBar)findViewById(R.id.pbPublishing);
        publishDeleteImage.setOnClickListener(new HidePublishPanelClickListener(this));
        publishConvertImage.setOnClickListener(new PublishRetryClickListener(this));
        FeedPublisher.setCallback(new PublishCallback(this));
	}
	
	public void onMessage(int what, String key) {

    }

    private void updateListView(boolean reload, int type, String id, PullToRefreshListView listView,
            String message, int start, int end, int total) {

    }

    /**
     * Type 200 cancels a pending progress message. Type 100 sets the bar and queues message 100
     * carrying the value after 800 ms; for example, onProgress(100, 40) sets the bar to 40 and
     * queues 40.
     */
    public void onProgress(int type, int progress) {
        if(type == 200) {
            progressHandler.removeMessages(100);
        } else if(type == 100) {
            publishProgress.setProgress(progress);
            Message msg = new Message();
            msg.what = 100;
            msg.obj = progress;
            progressHandler.sendMessageDelayed(msg, 800);
        }
    }

    /**
     * Marks page 1 as loading; the legacy path reloads by category, and otherwise the friend-list
     * request passes reload, id and listView on through FriendIdsCallback.
     */
    final void loadActivities(boolean reload, String id, PullToRefreshBase<ListView> listView) {
        activityLoading = true;
        if (useLegacyFeed) {
            loadCategoryFeed(reload, id, listView);
        } else {
            new AtUserListApi().requestAtList(BaseApplication.getCurrentUser().getUserId(),
                    new FriendIdsCallback(this, reload, id, listView), this);
        }
    }

    /**
     * Sets activityLoading itself as well, so the flag is also set when this method is called
     * directly.
     */
    final void loadCategoryFeed(boolean reload, String id, PullToRefreshBase<ListView> listView) {
        activityLoading = true;
        new FeedListRequest().loadRecentFeeds(reload, BaseApplication.getCurrentUser().getUserId(), id, selectedCategory, categoryIds,
                new HomeFeedLoadCallback(this, listView, reload), this);
    }

    void loadFeed(boolean reload, String id, PullToRefreshBase<ListView> refreshView) {
        feedLoading = true;
        new FeedListRequest().loadFeeds(reload, BaseApplication.getCurrentUser().getUserId(), id,
                new FeedLoadCallback2(this, refreshView, reload), this);
    }

    Handler progressHandler = new ProgressHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确定退出？")
			.setPositiveButton("确定", new HomeExitDialogListener(this))
			.setNegativeButton("取消", null).create().show();
			// Returning true consumes the back key, so the activity stays open until the dialog's
			// positive button decides.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * 初始化2个tab页面
     */
    private void initTabs() {

		feedTabRadio = (RadioButton) findViewById(R.id.rb0);
		activityTabRadio = (RadioButton) findViewById(R.id.rb1);

        feedTabRadio.setTypeface(BaseApplication.typeface);
        activityTabRadio.setTypeface(BaseApplication.typeface);

		feedTabRadio.setOnClickListener(tabClickListener);
		activityTabRadio.setOnClickListener(tabClickListener);

        feedAdapter = new FeedAdapter2(this, this, false);
        activityAdapter = new FeedAdapter(this, this, false);

		// Builds exactly two lists, and their order in pageListViews is the pager page index and
		// the value of currentTab: 0 for feeds, 1 for activities.
		for (int i = 0; i < 2; i++) {
	        PullToRefreshListView listView = (PullToRefreshListView) inflater.inflate(R.layout.listview_pulltorefresh, null);
            // BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
            // onPullUpToRefresh.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            switch (i) {
                case 0: {
                    listView.setAdapter(feedAdapter);
                    break;
                }
                case 1: {
                    listView.setAdapter(activityAdapter);
                    break;
                }
            }

			listView.setOnRefreshListener(this);

            // The proxy with (true, false) styles the header loading text, and (false, true)
            // styles the footer.
            listView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
            listView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);

            listView.setOnScrollListener(new HomeScrollListener(this));

			pageListViews.add(listView);
		}

        FeedPagerAdapter pagerAdapter = new FeedPagerAdapter(pageListViews);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置ViewPager，未登录时显示第二页
	 */
	private void initPager() {
		
        FeedPagerAdapter pagerAdapter = new FeedPagerAdapter(pageListViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// A logged-out user starts on page 1.
		if (!BaseApplication.isLoggedIn()) {
			viewPager.setCurrentItem(1);
		}
    }

    /**
     * Written in onPause and read in onResume to bring the current tab's list back to the same
     * first row.
     */
    int savedScrollPosition = 0;

    @Override
    protected void onResume() {
        super.onResume();

        // List.remove uses equals, so the entry is dropped only if Article.equals matches on feedId.
        // deletedFeedId is then cleared so this runs once.
        if (!AppConfig.getInstance().deletedFeedId.equals("")) {
            Article feed = new Article();
            feed.feedId = AppConfig.getInstance().deletedFeedId;
            feedList.remove(feed);
            feedAdapter.setItems(feedList);
            activityList.remove(feed);
            activityAdapter.setFeeds(activityList);

            AppConfig.getInstance().deletedFeedId = "";
        }

        // Reloads page 0 only when it is empty and no feed request is running.
        if(feedList.size() == 0 && !feedLoading) {
            loadFeed(true, "1", null);
        }

        if(currentTab == 0) {
            feedAdapter.refreshFromDetail(FeedDeatilActivity.detailChanged);
        } else if(currentTab == 1) {
            activityAdapter.refreshFromDetail(FeedDeatilActivity.detailChanged);
        }

        // Restores the row saved in onPause for whichever tab is current.
        pageListViews.get(currentTab).getRefreshableView().setSelection(savedScrollPosition);
    }

    @Override
    protected void onPause() {
        ListView lv = pageListViews.get(currentTab).getRefreshableView();
	    savedScrollPosition = lv.getFirstVisiblePosition();

        super.onPause();
    }

    @Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(currentTab == 0) {
            // When firstLoad is set, the list is cleared before reloading, so the results replace
            // the old items.
            if(firstLoad) {
                feedList.clear();
                feedAdapter.notifyDataSetChanged();
            }

            // Pull-down anchors on the newest item's feedId (index 0); pull-up anchors on the last
            // item's feedId with reload false.
            loadFeed(true, feedList.size() == 0 ? "1" : feedList.get(0).feedId, refreshView);
        } else if(currentTab == 1) {
			// An empty list reloads from "1", and otherwise the load is anchored on the newest
			// item.
			if(activityList.size() == 0) {
                loadActivities(true, "1", refreshView);
            } else {
                loadActivities(true, activityList.get(0).feedId, refreshView);
            }
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(currentTab == 0) {
            // Pull-up does nothing while a request is running; on page 0 an empty list falls back
            // to a full reload, while page 1 passes reload false even when it is empty.
            if(!feedLoading) {
                if(feedList.size() == 0) {
                    loadFeed(true, "1", refreshView);
                } else {
                    loadFeed(false, feedList.get(feedList.size() - 1).feedId, refreshView);
                }
            }
        } else if(currentTab == 1) {
            if(!activityLoading) {
                if(activityList.size() == 0) {
                    loadActivities(false, "1", refreshView);
                } else {
                    loadActivities(false, activityList.get(activityList.size() - 1).feedId, refreshView);
                }
            }
        }
	}
}

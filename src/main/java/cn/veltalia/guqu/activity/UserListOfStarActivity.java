/*
 * Shows a pull-to-refresh list of recommended star users. onCreate requests page 1 and then sets
 * up the list and adapter; StarUserListLoadListener receives each page with the refresh and load
 * flags and the page number. Pulling down reloads page 1, pulling up asks for page + 1 unless a
 * request is running, and onResume applies a follow change recorded in AppConfig to the matching
 * user.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.UserAdapter;
import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserListOfStarActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	UserAdapter adapter;
	PullToRefreshListView listView;
	List<UserItem> stars = new ArrayList<UserItem>();
	/**
	 * Page number that onPullUpToRefresh adds one to for the next request.
	 */
	int page = 0;
	/**
	 * Set true by loadStars; pull-up requests are skipped while it holds.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_userlist, true, true);
		titleView.setText("名人推荐");
		AppUtil.showLoading(this);
		loadStars(true, false, 1);
		listView = (PullToRefreshListView) findViewById(R.id.lvUserList);
		adapter = new UserAdapter(this, this);
		// Mode.BOTH enables pull-down and pull-up, which call the two OnRefreshListener2 methods
		// below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.getLoadingLayoutProxy(true, false).setTextTypeface(
				BaseApplication.typeface);
		listView.getLoadingLayoutProxy(false, true)
				.setTextTypeface(BaseApplication.typeface);
		listView.setOnScrollListener(new StarUserListScrollListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first so the change is applied once, and only the first user with
		// the changed id is updated.
		if (AppConfig.followChanged) {
			AppConfig.followChanged = false;
			for (UserItem i : adapter.getUsers()) {
				if (i.userId.equals(AppConfig.followChangedUserId)) {
					i.relationCode = AppConfig.followChangedRelation;
					break;
				}
			}
			adapter.notifyDataSetChanged();
			return;
		}
	}

	/**
	 * Marks a request as running and asks UserListApi for the given page of stars for the current
	 * user; the flags and page travel to the listener with the result.
	 */
	void loadStars(boolean refresh, boolean load, int page) {
		loading = true;
		UserListApi ula = new UserListApi();
		ula.requestRecommendStars(page,
				BaseApplication.getCurrentUser().getUserId(),
				new StarUserListLoadListener(this, refresh,
						page, load), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down does not check loading, unlike pull-up.
		loadStars(true, false, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!loading) {
			loadStars(false, true, page + 1);
		}
	}
}

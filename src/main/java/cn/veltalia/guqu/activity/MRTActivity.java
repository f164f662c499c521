/*
 * Shows a pull-to-refresh list of users fetched page by page through UserListApi.requestStars for
 * the current user. Pull-down reloads page 1 with clearing, and pull-up asks for the page after
 * pageNumber unless a request is in flight. Results go to MRTListCallback along with the clear
 * flag, the page and whether to show a tip. On resume, a follow change recorded in AppConfig is
 * copied onto the matching user and the adapter is refreshed.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.UserAdapter;
import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.model.AppConfig;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MRTActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	List<UserItem> users = new ArrayList<UserItem>();
	UserAdapter userListAdapter;
	PullToRefreshListView pullListView;
	/**
	 * Starts at 0; this class only reads it, asking for pageNumber + 1 on pull-up.
	 */
	int pageNumber = 0;
	/**
	 * Only set true here, in loadUsers; while it is true, pull-up requests are skipped.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_userlist, true, true);
		titleView.setText("名人堂");
		this.backButton.setVisibility(View.INVISIBLE);
		// The first request is sent before the list view and adapter are assigned a few lines
		// below.
		loadUsers(true, false, 1);
		pullListView = ((PullToRefreshListView) findViewById(R.id.lvUserList));
		userListAdapter = new UserAdapter(this, this);
		// BOTH enables pull-down and pull-up, and each direction's loading layout gets the app
		// typeface separately.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setAdapter(userListAdapter);
		pullListView.setOnRefreshListener(this);
		pullListView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		pullListView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
		pullListView.setOnScrollListener(new MRTScrollListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.followChanged) {
			// The flag is reset before the search, so each recorded change is applied once; only
			// the first user with a matching id is updated.
			AppConfig.followChanged = false;
			for (UserItem user : users) {
				if ((user.userId).equals(AppConfig.followChangedUserId)) {
					user.relationCode = AppConfig.followChangedRelation;
					break;
				}
			}
			// Passing the same list back makes the adapter show the changed relation code.
			userListAdapter.setUsers(users);
		}
	}

	void loadUsers(boolean clear, boolean tooltip, int page) {
		loading = true;
		new UserListApi().requestStars(page, BaseApplication.getCurrentUser().getUserId(), new MRTListCallback(this, clear, page, tooltip), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadUsers(true, false, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!loading) {
			loadUsers(false, true, pageNumber + 1);
		}

	}

}

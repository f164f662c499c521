/*
 * Searches users by keyword, page by page, into a pull-to-refresh list with pulling turned off.
 * Key, search and scroll listeners call searchUsers, which flags loading and hands replace and
 * page to SearchResultCallback. The callback therefore knows whether a result answers a fresh
 * search and which page it holds.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.UserAdapter;
import cn.veltalia.guqu.api2.UserQuery;
import cn.veltalia.guqu.model.UserItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按昵称查找用户
 */
public class SearchUserActivity extends BaseActivity {

	/**
	 * Set true by searchUsers; nothing in this class resets it.
	 */
	boolean loading = false;
	PullToRefreshListView userListView;
	List<UserItem> users = new ArrayList<UserItem>();
	int page = 1;
	UserAdapter userAdapter;
	View noUserTips;
	/**
	 * The query always sends this field, not the edit text, so the text must be copied here before
	 * a search.
	 */
	String keyword = "";
	EditText searchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchuser);

		searchEdit = (EditText) findViewById(R.id.etSearch);
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		findViewById(R.id.tvCancel).setOnClickListener(new SearchBackClickListener(this));
		findViewById(R.id.ivSearch).setOnClickListener(new SearchClickListener(this));
		noUserTips = findViewById(R.id.tvNoUserTips);

		userListView = (PullToRefreshListView) findViewById(R.id.lvUserList);
		userAdapter = new UserAdapter(this, this);
		// 分页由滚动到底部触发，不用下拉刷新
		userListView.setMode(PullToRefreshBase.Mode.DISABLED);
		userListView.setAdapter(userAdapter);
		userListView.setOnScrollListener(new SearchScrollListener(this));
	}

	/**
	 * The page parameter shadows the field, so this method does not update the stored page number.
	 */
	final void searchUsers(boolean replace, int page) {
		loading = true;
		new UserQuery().query(keyword, BaseApplication.getCurrentUser().getUserId(), "false", page,
				new SearchResultCallback(this, replace, page), this);
	}
}

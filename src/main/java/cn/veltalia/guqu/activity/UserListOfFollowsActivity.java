/*
 * Pageable list of the users followed by the user named by the "taUserId" extra. Each load sets
 * loading, then sends the page, the current user's id and the target id to
 * UserListApi.requestFollows with a UserListOfFollowsLoadCallback. That callback carries
 * isInitial, the page and isLoadMore. Pulling down always reloads page 1, while pulling up asks
 * for pageIndex + 1 only when no load is running. A UserListOfFollowsScrollListener also receives
 * this activity. onResume copies a pending follow change into the matching row.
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

public class UserListOfFollowsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	UserAdapter userAdapter;
	PullToRefreshListView userListView;
	List<UserItem> users= new ArrayList<UserItem>();
	/**
	 * This class never assigns pageIndex; with 0, a pull-up requests page 1.
	 */
	int pageIndex=0;
	private String userId="";
	/**
	 * Set on every request and never cleared in this class; pull-up loads are skipped while it is
	 * true.
	 */
	boolean loading=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_userlist,true,true);
		titleView.setText("关注");
		
		userId=getIntent().getStringExtra("taUserId");
		
		AppUtil.showLoading(this);
		// The first load is an initial load, not a load-more, for page 1.
		loadFollows(true,false,1);
		
		userListView=(PullToRefreshListView)findViewById(R.id.lvUserList);
		userAdapter=new UserAdapter(this,this);
		userListView.setMode(PullToRefreshBase.Mode.BOTH);
		userListView.setAdapter(userAdapter);
		userListView.setOnRefreshListener(this);
		userListView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		userListView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
		
		userListView.setOnScrollListener(new UserListOfFollowsScrollListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When AppConfig.followChanged is set, it is cleared and AppConfig.followChangedRelation is copied into the
		// relationCode of the first item whose userId equals AppConfig.followChangedUserId.
		if(AppConfig.followChanged){
			AppConfig.followChanged=false;
			for(UserItem item:userAdapter.getUsers()){
				if(item.userId.equals(AppConfig.followChangedUserId)){
					item.relationCode=AppConfig.followChangedRelation;
					break;
				}
			}
			// The adapter is refreshed even when no row matched.
			userAdapter.notifyDataSetChanged();
			
		}
	}

	void loadFollows(boolean isInitial,boolean isLoadMore,int pageIndex){
		loading=true;
		new UserListApi().requestFollows(pageIndex,
			BaseApplication.getCurrentUser().getUserId(),
			userId,new UserListOfFollowsLoadCallback(this,isInitial,pageIndex,isLoadMore),this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refreshing ignores the loading flag, so it can overlap a running request.
		loadFollows(true,false,1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!loading) {
			// For example, with pageIndex 2 this requests page 3 as a load-more.
			loadFollows(false,true,pageIndex+1);
		}
	}	
}

/*
 * Pageable list of popular users, filtered by the "addrCode" extra. onCreate shows the loader and
 * requests page 1, then sets up the pull-to-refresh list and UserAdapter. Each request passes a
 * UserListLoadCallback that holds this activity, the isInitial flag and the page number. Pulling
 * down reloads page 1, and pulling up asks for pageIndex + 1. onResume copies a pending follow
 * change into the matching row.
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

public class UserListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	UserAdapter userAdapter;
	PullToRefreshListView userListView;
	List<UserItem> users= new ArrayList<UserItem>();
	/**
	 * This class never assigns pageIndex, so while it stays 0, pulling up sends page 1.
	 */
	int pageIndex=0;
	private String addrCode;
	
	public enum UserListType{
		star,hotUser,amrt,feedLikeList,taFollow,taFans,recommendTag,recommend
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_userlist,true,true);
		titleView.setText("人气藏友");
		
		addrCode=getIntent().getStringExtra("addrCode");
		
		AppUtil.showLoading(this);
		// Page numbers start at 1 here.
		loadUsers(true,1);
		
		userListView=(PullToRefreshListView)findViewById(R.id.lvUserList);
		userAdapter=new UserAdapter(this,this);
		userListView.setMode(PullToRefreshBase.Mode.BOTH);
		userListView.setAdapter(userAdapter);
		userListView.setOnRefreshListener(this);
		userListView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		userListView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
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
			// The adapter is refreshed whether or not any row matched.
			userAdapter.notifyDataSetChanged();
			
		}
	}
	
	private void loadUsers(boolean isInitial,int pageIndex){
		// addrCode is null when the extra is absent, and is passed through as is.
		new UserListApi().requestHotUsers(addrCode,pageIndex,
			BaseApplication.getCurrentUser().getUserId(),
			new UserListLoadCallback(this,isInitial,pageIndex),this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Once page 1 has loaded, the next pull-up requests page 2.
		loadUsers(true,1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, with pageIndex 2 this requests page 3, and it does not check whether a load
		// is already running.
		loadUsers(false,pageIndex+1);
	}	
}

/*
 * Pageable list of users under one tag, using the "tagId" extra, with the "tagName" extra as the
 * title. Each load sets loading, then sends tagId, the page and the current user's id to
 * UserListApi.requestTagUsers with a MrtUserListLoadListener. That listener carries isInitial, the
 * page and isLoadMore. Pulling down always reloads page 1, while pulling up asks for pageIndex + 1
 * only when no load is running. A MrtUserListScrollListener also receives this activity. onResume
 * copies a pending follow change into the matching row.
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

public class UserListOfMRTActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	UserAdapter userAdapter;
	PullToRefreshListView userListView;
	List<UserItem> users= new ArrayList<UserItem>();
	/**
	 * This class never assigns pageIndex; with 0, a pull-up requests page 1.
	 */
	int pageIndex=0;
	private String tagId="";
	/**
	 * Set on every request and never cleared in this class; pull-up loads are skipped while it is
	 * true.
	 */
	boolean loading=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_userlist,true,true);
		// A missing "tagName" extra gives a null title.
		titleView.setText(getIntent().getStringExtra("tagName"));
		
		tagId=getIntent().getStringExtra("tagId");
		
		AppUtil.showLoading(this);
		// The first load is an initial load, not a load-more, for page 1.
		loadMrtUsers(true,false,1);
		
		userListView=(PullToRefreshListView)findViewById(R.id.lvUserList);
		userAdapter=new UserAdapter(this,this);
		userListView.setMode(PullToRefreshBase.Mode.BOTH);
		userListView.setAdapter(userAdapter);
		userListView.setOnRefreshListener(this);
		userListView.getLoadingLayoutProxy(true, false)
			.setTextTypeface(BaseApplication.typeface);
		userListView.getLoadingLayoutProxy(false, true)
			.setTextTypeface(BaseApplication.typeface);
		userListView.setOnScrollListener(new MrtUserListScrollListener(this));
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

	void loadMrtUsers(boolean isInitial,boolean isLoadMore,int pageIndex){
		loading=true;
		// tagId is null when the extra is absent, and is passed through as is.
		new UserListApi().requestTagUsers(tagId,pageIndex,
			BaseApplication.getCurrentUser().getUserId(),
			new MrtUserListLoadListener(this,isInitial,pageIndex,isLoadMore),this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Once page 1 has loaded, the next pull-up requests page 2.
		loadMrtUsers(true,false,1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!loading) {
			// For example, with pageIndex 2 this requests page 3 as a load-more.
			loadMrtUsers(false,true,pageIndex+1);
		}
	}	
}

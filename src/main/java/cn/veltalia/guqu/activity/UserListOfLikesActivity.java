package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.MemberAdapter;
import cn.veltalia.guqu.api2.LikeListApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.LikeItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Users who liked the feed given by the "feedId" extra. Paging uses the last item's likeId instead
 * of a page number.
 */
public class UserListOfLikesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	LinearLayout noLikeTips;
	MemberAdapter likeAdapter;
	PullToRefreshListView listView;
	List<LikeItem> likers= new ArrayList<LikeItem>();
	private String feedId="";
	boolean loading=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_userlist,true,true);
		titleView.setText("赞的用户");
		
		feedId=getIntent().getStringExtra("feedId");
		
		AppUtil.showLoading(this);
		loadLikers(true,false,"");
		
		noLikeTips=(LinearLayout)findViewById(R.id.llNoLikeTips);
		listView=(PullToRefreshListView)findViewById(R.id.lvUserList);
		likeAdapter=new MemberAdapter(this,this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(likeAdapter);
		listView.setOnRefreshListener(this);
		listView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		listView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
		
		listView.setOnScrollListener(new UserListOfLikesScrollListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When AppConfig.followChanged is set, it is cleared and AppConfig.followChangedRelation is copied into the
		// relationCode of the first liker whose userId equals AppConfig.followChangedUserId.
		if(AppConfig.followChanged){
			AppConfig.followChanged=false;
			for(LikeItem item:likeAdapter.getMembers()){
				if(item.userId.equals(AppConfig.followChangedUserId)){
					item.relationCode=AppConfig.followChangedRelation;
					break;
				}
			}
			likeAdapter.notifyDataSetChanged();
			
		}
	}

	void loadLikers(boolean isInitial,boolean isLoadMore,String lastId){
		loading=true;
		new LikeListApi().requestLikeList(feedId,lastId,BaseApplication.getCurrentUser().getUserId(),
			new UserListOfLikesLoadCallback(this,isInitial,isLoadMore),this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// An empty likeId requests the first page.
		loadLikers(true,false,"");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Continues after the likeId of the final loaded liker. An empty list falls back to "",
		// the same request as a fresh load.
		if (!loading) {
			loadLikers(false,true,likers.size()>0?likers.get(likers.size()-1).likeId:"");
		}
	}	
}

/*
 * Invite-friends screen that lists recommended users in a pull-to-refresh list and offers
 * contacts, WeChat and QQ entries. Pages are requested through UserListApi.requestRecommendUsers,
 * and each UserListCallback is given the refresh flag, page number and whether to report "no
 * more". Pull-down asks for page 1; pull-up asks for page + 1 and only when no request is already
 * marked as loading. The WeChat and QQ entries first set up share content with ShareHelper and
 * then post through the same UMSocialService. onResume applies a follow change recorded in
 * AppConfig to the matching user row.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Toast;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.UserAdapter;
import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.share.ShareHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请朋友界面
 * 
 */
public class PersonInviteFriendsActivity extends BaseActivity implements
		OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	UserAdapter userAdapter;
	PullToRefreshListView refreshListView;
	List<UserItem> users = new ArrayList<UserItem>();
	/**
	 * Pull-up requests page + 1, so this must hold the last page received; for example, page 2
	 * makes the next request ask for page 3.
	 */
	int page = 0;
	/**
	 * The single share service, keyed "myshare", that both ShareHelper.shareAll and share use.
	 */
	private UMSocialService shareService = UMServiceFactory
			.getUMSocialService("myshare");
	/**
	 * The flag is set when a request starts, and pull-up is skipped while it is true, so the same
	 * next page isn't requested twice.
	 */
	boolean loaded = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_personinvitefriends, true, false);
		titleView.setText("查找邀请好友");
		rightButton.setText("");
		rightButton.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.search);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0,  drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightButton.setCompoundDrawables(drawable, null, null, null);

		findViewById(R.id.llcontacts).setOnClickListener(this);
		findViewById(R.id.llwechat).setOnClickListener(this);
		findViewById(R.id.llqq).setOnClickListener(this);
		AppUtil.showLoading(this);
		// The callback uses refreshListView and userAdapter, which are assigned below. It
		// relies on running after onCreate finishes.
		loadUsers(true,false,1);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lvUserList);
		userAdapter = new UserAdapter(this, this);
		// BOTH mode turns on pull-down (first page) and pull-up (next page), which go to the two
		// OnRefreshListener2 methods below.
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setAdapter(userAdapter);
		refreshListView.setOnRefreshListener(this);
		refreshListView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		refreshListView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
		refreshListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// On each scroll-state change, records whether the list top is visible in the
				// shared AppUtil.isTopVisiable, then passes the event to a new
				// UserListScrollListener.
				AppUtil.isTopVisiable = AppUtil.isTopVisiable(refreshListView.getRefreshableView());
				new UserListScrollListener(PersonInviteFriendsActivity.this).onScrollStateChanged(view, scrollState);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// During scrolling, the top counts as visible exactly when item 0 is the first
				// visible row.
				AppUtil.isTopVisiable = firstVisibleItem == 0;
			}
		});
	}
	boolean loading = false;
	void loadUsers(boolean isRefresh, final boolean showNoMore,final int currPage){
		loading = true;
		UserListApi api = new UserListApi();
		// Recommendations are based on the current user's tag follow and id, plus the requested
		// page.
		api.requestRecommendUsers(BaseApplication.getCurrentUser().getTagFollow(),currPage, BaseApplication.getCurrentUser().getUserId(),new UserListCallback(this, isRefresh, currPage, showNoMore), PersonInviteFriendsActivity.this);
	}

	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the first page, so the response replaces the list instead of appending.
		loadUsers(true, false,1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!loading) {
			loadUsers(false, true, page+1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llwechat:
			// shareAll is given the text, link, title and image on shareService first, and share
			// then posts through the same service to WeChat.
			new ShareHelper().shareAll(activity,this, shareService, " 跟我一起玩「雅集」吧，发现心仪藏品、寻找同道好友 ", "http://www.app.example/","雅集 - 高端古玩交流平台 - 玩真货，上雅集",new UMImage(activity, "http://static.app.example/default/logo114.png"));
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.llqq:
			// Same content as the WeChat entry, posted to QQ instead.
			new ShareHelper().shareAll(activity,this, shareService, " 跟我一起玩「雅集」吧，发现心仪藏品、寻找同道好友 ", "http://www.app.example/","雅集 - 高端古玩交流平台 - 玩真货，上雅集",new UMImage(activity, "http://static.app.example/default/logo114.png"));
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.llcontacts:
			startActivity(new Intent(this, ContactsListActivity.class));
			break;
		default:
			break;
		}
	}

	private void share(SHARE_MEDIA type) {
		shareService.a(activityRef,
				type, new SnsPostListener() {

					@Override
					public void onStart() {
						AppUtil.logDebug("BShare START");
					}

					@Override
					public void onComplete(SHARE_MEDIA platform,
							int stCode, SocializeEntity entity) {
						// Status 200 is reported as success; any other code is shown with its
						// number, for example "QQ平台分享失败[500]".
						String showText = platform.toString();
						if (stCode == 200) {
							showText += "平台分享成功";
							AppUtil.logDebug("onsuccess"
									+ showText);

						} else {
							showText += "平台分享失败[" + stCode + "]";
							AppUtil.logDebug("onerror"
									+ showText);

						}
						Toast.makeText(activity, showText,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onBackAction() {
		super.onBackAction();
		// After the base back behaviour, this screen also opens SearchUserActivity.
		startActivity(new Intent(this, SearchUserActivity.class));
	}
	@Override
	protected void onResume(){
		super.onResume();
		// One-shot flag, cleared before use. Copies AppConfig.followChangedRelation onto the first user whose
		// userId matches.
		if(AppConfig.followChanged){
			AppConfig.followChanged = false;
			// Scans the adapter's own user list, not the users field of this activity.
			for(UserItem user : userAdapter.getUsers()){
				if(user.userId.equals(AppConfig.followChangedUserId)){
					user.relationCode=AppConfig.followChangedRelation;
					break;
				}
			}
			// The adapter is refreshed even when no user id matched.
			userAdapter.notifyDataSetChanged();
		}

	}
}

/*
 * Builds the two recommendation lists, each with its own UserAdapter, shows the loading indicator,
 * and requests recommended star users for the current user. requestRecommend issues the second
 * request, by the user's followed tags, and onCreate does not call it.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.UserAdapter;
import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册后推荐好友：推荐达人和同标签用户，两个列表都为空时关闭
 */
public class RecommendFrendsActivity extends BaseActivity {

	/**
	 * Shared list of UserItem entries, package-visible so the load callbacks can use it.
	 */
	List<UserItem> friends = new ArrayList<UserItem>();
	UserAdapter starAdapter;
	UserAdapter tagAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_recommendfriends, true, false);
		titleView.setText("推荐好友");

		// Both adapters are built the same way and differ only in the list they are attached to.
		starAdapter = new UserAdapter(this, this);
		((ListView) findViewById(R.id.lvUsersStar)).setAdapter(starAdapter);
		tagAdapter = new UserAdapter(this, this);
		((ListView) findViewById(R.id.lvUsersTag)).setAdapter(tagAdapter);
		findViewById(R.id.tvInvite).setOnClickListener(new RecommendInviteClickListener(this));

		AppUtil.showLoading(activityRef);
		new UserListApi().requestRecommendStars(1, BaseApplication.getCurrentUser().getUserId(),
				new FriendsLoadCallback(this), this);
	}

	/** 按用户关注的标签推荐用户 */
	final void requestRecommend() {
		// Requests page 1 of users who share the current user's followed tags.
		new UserListApi().requestRecommendTagUsers(BaseApplication.getCurrentUser().getTagFollow(), 1,
				BaseApplication.getCurrentUser().getUserId(), new RecommendLoadCallback(this), this);
	}
}

/*
 * Receives the user ids for a category, stores them on HomeActivity, and then calls
 * loadCategoryFeed with the paging arguments kept from construction. On status "0" it sets the
 * static useLegacyFeed flag, records the selected category and appends the current user's own id.
 * Otherwise it clears the flag and sets the category to -1.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.AtUserListApi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class FriendIdsCallback implements
AtUserListApi.AtUserListCallback {
	 final HomeActivity activity;
	private final boolean isRefresh;
	private final PullToRefreshBase refreshView;
	private final String lastId;

	@Override
	public void onAtList(String statusCode, String message, List<Integer> ids,
			int selectedIndex, boolean useCache) {


		
		if(statusCode.equals("0")){
			HomeActivity.useLegacyFeed = true;
			activity.selectedCategory = selectedIndex;
			// An empty user id is mapped to "0" so that parseInt gets a number.
			String userId = BaseApplication.getCurrentUser().getUserId().equals("")?"0":BaseApplication.getCurrentUser().getUserId();
			ids.add( Integer.parseInt(userId));
		}else{
			HomeActivity.useLegacyFeed = false;
			activity.selectedCategory = -1;
		}
		
		activity.categoryIds = ids;
		activity.loadCategoryFeed( isRefresh, lastId, refreshView);

	}
	FriendIdsCallback(HomeActivity homeactivity, boolean flag, String s, PullToRefreshBase pulltorefreshbase) {
		activity = homeactivity;
		isRefresh = flag;
		lastId = s;
		refreshView = pulltorefreshbase;
	}
}

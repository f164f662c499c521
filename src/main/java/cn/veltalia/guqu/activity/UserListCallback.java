/*
 * Merges one page of users into the invite-friends list. It first dismisses loading, clears the
 * loading flag and stops the pull refresh whatever the result. On code "0" it clears the list when
 * refreshing, then appends the page and records its page number. An empty page leaves page
 * unchanged, so the next scroll load asks for the same page again.
 */
package cn.veltalia.guqu.activity;

import java.util.List;

import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserItem;

class UserListCallback implements UserListApi.UserListCallback {
    final PersonInviteFriendsActivity activity;
    private final boolean isRefresh;
    private final boolean showNoMoreToast;
    private final int page;

    UserListCallback(PersonInviteFriendsActivity activity, boolean isRefresh, int page, boolean showToast) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.page = page;
        this.showNoMoreToast = showToast;
    }

    @Override
    public void onUserList(String error, String msg, List<UserItem> users, boolean skipCacheNotFound) {
    	AppUtil.dismissLoading();
		activity.loading = false;
		activity.refreshListView.onRefreshComplete();
		if (error.equals("0")) {
			if(this.isRefresh) {
				this.activity.users.clear();
				this.activity.userAdapter.setData(this.activity.users);
			}
			if(users.size() == 0) {
				if(this.showNoMoreToast) {
					AppUtil.showToast(this.activity.activity, "已加载到底部");
				}
			} else {
				this.activity.page = this.page;
				this.activity.users.addAll(users);
				// drop the oldest entries once the list gets long
				if(this.activity.users.size() > 200) {
					for(int i=0;i<100;i++) {
						this.activity.users.remove(0);
					}
				}
				this.activity.userAdapter.setData(this.activity.users);
			}
		}
    }
}

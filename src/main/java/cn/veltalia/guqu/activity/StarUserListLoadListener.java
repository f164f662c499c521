/*
 * Callback for one page of star users, created per request with its page number and flags. Each
 * result clears the loading flag, the dialog and the refresh state. On success it may empty stars
 * first, then appends the page, trims old rows and records the page.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserItem;

import java.util.List;

class StarUserListLoadListener implements UserListApi.UserListCallback {

	final UserListOfStarActivity activity;
	private final boolean clearExisting;
	private final int pageIndex;
	private final boolean showEndHint;

	StarUserListLoadListener(UserListOfStarActivity activity,
			boolean clearExisting, int pageIndex, boolean showEndHint) {
		this.activity = activity;
		this.clearExisting = clearExisting;
		this.pageIndex = pageIndex;
		this.showEndHint = showEndHint;
	}

	@Override
	public void onUserList(String code, String msg, List<UserItem> list,
			boolean isEnd) {
		// Cleared before the code check, so a failed request still allows the scroll listener's
		// next load.
		activity.loading = false;
		AppUtil.dismissLoading();
		activity.listView.onRefreshComplete();
		if (!code.equals("0"))
			return;
		// clearExisting marks a fresh load: old rows are replaced, not appended.
		if (clearExisting) {
			activity.stars.clear();
			activity.adapter.setData(activity.stars);
		}
		// An empty page leaves page unchanged, so the next scroll retries the same page number.
		if (list.size() == 0) {
			if (showEndHint)
				AppUtil.showToast(activity.activity, "已加载到底部");
		} else {
			activity.page = pageIndex;
			activity.stars.addAll(list);
			// keep the list bounded: drop the oldest 100 entries once it exceeds 200
			if (activity.stars.size() > 200) {
				for (int i = 0; i < 100; i++) {
					activity.stars.remove(0);
				}
			}
			activity.adapter.setData(activity.stars);
		}
	}

}

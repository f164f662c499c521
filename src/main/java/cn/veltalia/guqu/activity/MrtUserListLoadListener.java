/*
 * Callback for one page of MRT users, created per request with that request's page number and
 * flags. On every result it clears the loading flag, the dialog and the pull-to-refresh state. On
 * success it optionally empties users, then appends the page and records its page number.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserItem;

import java.util.List;

class MrtUserListLoadListener implements UserListApi.UserListCallback {

	final UserListOfMRTActivity activity;
	private final boolean clearExisting;
	private final int pageIndex;
	private final boolean showEndHint;

	MrtUserListLoadListener(UserListOfMRTActivity activity,
			boolean clearExisting, int pageIndex, boolean showEndHint) {
		this.activity = activity;
		this.clearExisting = clearExisting;
		this.pageIndex = pageIndex;
		this.showEndHint = showEndHint;
	}

	@Override
	public void onUserList(String code, String msg, List<UserItem> list,
			boolean isEnd) {
		// Reset before the code check, so a failed request does not block the next
		// scroll-triggered load.
		activity.loading = false;
		AppUtil.dismissLoading();
		activity.userListView.onRefreshComplete();
		if (!code.equals("0"))
			return;
		if (clearExisting) {
			// clearExisting marks a fresh load: old rows are replaced, not appended.
			activity.users.clear();
			activity.userAdapter.setData(activity.users);
		}
		// An empty page leaves pageIndex unchanged, so the next scroll asks for the same page
		// number again.
		if (list.size() == 0) {
			if (showEndHint)
				AppUtil.showToast(activity.activity, "已加载到底部");
		} else {
			activity.pageIndex = pageIndex;
			activity.users.addAll(list);
			// keep the list bounded: drop the oldest 100 entries once it exceeds 200
			if (activity.users.size() > 200) {
				for (int i = 0; i < 100; i++) {
					activity.users.remove(0);
				}
			}
			activity.userAdapter.setData(activity.users);
		}
	}

}

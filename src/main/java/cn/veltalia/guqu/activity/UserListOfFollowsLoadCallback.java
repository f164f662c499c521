/*
 * Merges one page of followed users into the follows list screen, clearing the loading flag
 * checked by its scroll listener before applying the page.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserItem;

import java.util.List;

class UserListOfFollowsLoadCallback implements UserListApi.UserListCallback {
    final UserListOfFollowsActivity activity;

    UserListOfFollowsLoadCallback(UserListOfFollowsActivity activity, boolean refresh, int page, boolean showEnd) {
        this.activity = activity;
        this.refresh = refresh;
        this.page = page;
        this.showEndMessage = showEnd;
    }

    private final boolean refresh;
    private final int page;
    private final boolean showEndMessage;

    @Override
    public void onUserList(String resultCode, String message, List<UserItem> items, boolean hasNext) {
        activity.loading = false;

        AppUtil.dismissLoading();
        activity.userListView.onRefreshComplete();

        if (resultCode.equals("0")) {
            if (refresh) {
                // The adapter is not updated here, but both later branches call setData, so an
                // empty refresh still shows an empty list.
                activity.users.clear();
            }

            if (items.size() != 0) {
                // Recorded only when rows arrive, so an empty page leaves the next request at the
                // same number.
                activity.pageIndex = page;
                activity.users.addAll(items);
                // 超过200条时丢弃最早的100条
                if (activity.users.size() > 200) {
                    for (int i = 0; i < 100; i++) {
                        // e.g. 195 rows plus 10 gives 205, trimmed to the newest 105.
                        activity.users.remove(0);
                    }
                }
                activity.userAdapter.setData(activity.users);
            } else {
                activity.userAdapter.setData(activity.users);
                if (showEndMessage) {
                    AppUtil.showToast(activity.activity, "已加载到底部");
                }
            }
        }
    }
}

/*
 * Merges one page of users into the user list screen: a refresh clears the list first, a non-empty
 * page is appended and records its page number, and an empty page shows either a not-found or an
 * end-of-list toast.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserItem;

import java.util.List;

class UserListLoadCallback implements UserListApi.UserListCallback {
    final UserListActivity activity;

    UserListLoadCallback(UserListActivity activity, boolean refresh, int page) {
        this.activity = activity;
        this.refresh = refresh;
        this.page = page;
    }

    private final boolean refresh;
    private final int page;

    @Override
    public void onUserList(String resultCode, String message, List<UserItem> items, boolean hasNext) {
        // Loading and refresh indicators stop on every result; for any result code other than "0"
        // nothing else happens.
        AppUtil.dismissLoading();
        activity.userListView.onRefreshComplete();

        if (resultCode.equals("0")) {
            if (refresh) {
                activity.users.clear();
                activity.userAdapter.setData(activity.users);
            }

            if (items.size() != 0) {
                // pageIndex advances only when rows arrive, so after an empty page the next
                // request asks for the same number again.
                activity.pageIndex = page;
                activity.users.addAll(items);
                // 超过200条时丢弃最早的100条
                if (activity.users.size() > 200) {
                    for (int i = 0; i < 100; i++) {
                        activity.users.remove(0);
                    }
                }
                activity.userAdapter.setData(activity.users);
            } else {
                if (activity.users.size() == 0) {
                    AppUtil.showToast(activity.activity, "在当前城市未找到更多藏友，请切换城市试试");
                } else {
                    AppUtil.showToast(activity.activity, "已加载到底部");
                }
            }
        }
    }
}

/*
 * Applies one page of a user list reply to MRTActivity. The loading flag, loading indicator and
 * pull-to-refresh state are reset whatever the result. On code "0" the list may be cleared, then
 * new items are appended and the list is trimmed.
 */
package cn.veltalia.guqu.activity;

import java.util.List;

import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.feed.AppUtil;

class MRTListCallback implements UserListApi.UserListCallback {
    final MRTActivity mrtActivity;
    /**
     * When true, users is emptied before any items are added, even if the page turns out empty.
     */
    private final boolean clearFirst;
    private final int pageIndex;
    private final boolean showEndHint;

    MRTListCallback(MRTActivity mrtActivity, boolean clearFirst, int pageIndex, boolean showEndHint) {
        this.mrtActivity = mrtActivity;
        this.clearFirst = clearFirst;
        this.pageIndex = pageIndex;
        this.showEndHint = showEndHint;
    }

    @Override
    public void onUserList(String resCode, String msg, List<UserItem> items, boolean hasMore) {
        mrtActivity.loading = false;
        AppUtil.dismissLoading();
        mrtActivity.pullListView.onRefreshComplete();
        if (resCode.equals("0")) {
            if (clearFirst) {
                mrtActivity.users.clear();
                mrtActivity.userListAdapter.setData(mrtActivity.users);
            }

            if (items.size() != 0) {
                // pageNumber only moves forward on a non-empty page, so an empty page keeps the
                // previous index.
                mrtActivity.pageNumber = pageIndex;
                mrtActivity.users.addAll(items);
                // keep the list bounded by dropping the oldest entries
                if (mrtActivity.users.size() > 200) {
                    // Example: 180 users plus a page of 30 gives 210, which is over 200, so the
                    // first 100 are removed and 110 remain.
                    for (int i = 0; i < 100; i++) {
                        mrtActivity.users.remove(0);
                    }
                }
                mrtActivity.userListAdapter.setData(mrtActivity.users);

            } else if (mrtActivity.users.size() > 0 && showEndHint) {

                // The end-of-list toast needs an empty page, a non-empty list and showEndHint set.
                AppUtil.showToast(mrtActivity.activity, "已加载到底部");
            }

        }
    }
}

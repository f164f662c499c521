/*
 * Applies one page of user search results to SearchUserActivity: it clears the loading flag and
 * refresh state, then on code "0" replaces or extends the shared users list and the adapter's
 * data, advancing page only when rows arrive; finally the empty-state tip follows the list size.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import java.util.List;

import cn.veltalia.guqu.api2.UserQuery;
import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.feed.AppUtil;

class SearchResultCallback implements UserQuery.UserQueryCallback {
    final SearchUserActivity activity;
    private final boolean replace;
    private final int page;

    SearchResultCallback(SearchUserActivity activity, boolean replace, int page) {
        this.activity = activity;
        this.replace = replace;
        this.page = page;
    }

    @Override
    public void onResult(String code, String codeDesc, List<UserItem> userList, boolean status) {
        // loading is cleared first, on success or failure, so SearchScrollListener can request
        // another page.
        activity.loading = false;
        AppUtil.dismissLoading();
        activity.userListView.onRefreshComplete();
        if (code.equals("0")) {
            // When replace is true the list is replaced; when it is false new rows are added after
            // the existing ones.
            if(replace){
                activity.users.clear();
                activity.userAdapter.setData(activity.users);
            }
            // An empty page leaves page unchanged, so the next scroll asks for the same page
            // again; example: page 3 loaded, page 4 returns nothing, page stays 3 and the next
            // request is again 4.
            if (userList.size() != 0) {
                activity.page = page;
                activity.users.addAll(userList);
                activity.userAdapter.setData(activity.users);
            } else if (activity.users.size() != 0) {
                //到达底部加载提示
                AppUtil.showToast(activity.activity, "已加载到底部");
            }
        } else {
            AppUtil.showToast(activity.activity, "数据请求失败，请重试");
        }
        // Checked after both branches, so a failed first search with an empty list also shows the
        // tip.
        if(activity.users.size() == 0){
            activity.noUserTips.setVisibility(View.VISIBLE);
        }else{
            activity.noUserTips.setVisibility(View.GONE);
        }
    }
}

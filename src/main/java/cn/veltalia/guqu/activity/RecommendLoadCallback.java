/*
 * Receives recommended users for RecommendFrendsActivity: it hides loading and, on code "0", shows
 * the list in the tag adapter.
 */
package cn.veltalia.guqu.activity;

import java.util.List;

import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.api2.UserListApi;
import cn.veltalia.guqu.feed.AppUtil;

class RecommendLoadCallback implements UserListApi.UserListCallback {
    final RecommendFrendsActivity activity;

    RecommendLoadCallback(RecommendFrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserList(String cloudCode, String msg, List<UserItem> list, boolean lang) {
        AppUtil.dismissLoading();

        if (cloudCode.equals("0")) {
            activity.tagAdapter.setData(list);
        }

        // This check runs whatever the code, so an empty reply combined with no stored friends
        // closes the screen.
        if (list.size() == 0 && activity.friends.size() == 0) {
            activity.finish();
        }
    }
}

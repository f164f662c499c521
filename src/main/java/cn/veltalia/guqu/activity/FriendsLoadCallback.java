/*
 * Receives the friends list for RecommendFrendsActivity and, on code "0", stores it and shows it
 * in the star adapter; requestRecommend then runs whatever the code.
 */
package cn.veltalia.guqu.activity;

import java.util.List;

import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.api2.UserListApi;

class FriendsLoadCallback implements UserListApi.UserListCallback {
    final RecommendFrendsActivity activity;

    FriendsLoadCallback(RecommendFrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserList(String cloudCode, String msg, List<UserItem> list, boolean lang) {
        if (cloudCode.equals("0")) {
            activity.friends = list;
            activity.starAdapter.setData(list);
        }

        activity.requestRecommend();
    }
}

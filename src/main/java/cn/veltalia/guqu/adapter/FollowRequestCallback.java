package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.FollowRequest;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.feed.AppUtil;

class FollowRequestCallback implements FollowRequest.FollowCallback {
    final FollowClickListener listener;
    private final UserItem user;

    FollowRequestCallback(FollowClickListener listener, UserItem userItem) {
        this.listener = listener;
        this.user = userItem;
    }


    @Override
    public void onResult(String result, String msg, UserInfo user, String relation, String relationCode) {
        if (result.equals("0")) {
            AppUtil.showToast(listener.adapter.context, "关注成功");
            // The tapped item is found by UserItem equality; when it is no longer in the list, no
            // row is changed. Its new state is set from followNum.
            int index = listener.adapter.users.indexOf(this.user);
            if (index >= 0) {
                listener.adapter.users.get(index).relationCode = relationCode;
            }
            // The current user now follows one more account
            UserInfo host = BaseApplication.getCurrentUser();
            int num1 = Integer.parseInt(host.getFollowNum());
            // The int addition runs before the string join, so "12" becomes 13 and is stored as
            // "13".
            host.setFollowNum(num1 + 1 + "");
            BaseApplication.setCurrentUser(host);
            // Rebinding redraws the follow button for the new state.
            listener.adapter.notifyDataSetChanged();
        }
        else {
            AppUtil.showToast(listener.adapter.context, msg);
        }
    }
}

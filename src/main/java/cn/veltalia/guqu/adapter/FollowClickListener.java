/*
 * Handles taps on the follow button in UserAdapter rows, but only after AppUtil.checkLogin passes.
 * It reads the row's UserItem from the button's tag and branches on its relationCode: some states
 * open UserInfoActivity with the "userid" extra, and the others send a follow request. That
 * request goes out on behalf of the current user and reports to a FollowRequestCallback, which
 * updates the row.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.FollowRequest;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.feed.AppUtil;

class FollowClickListener implements View.OnClickListener {
    /**
     * Supplies the context for intents and requests, and the users list that the callback updates.
     */
    final UserAdapter adapter;

    FollowClickListener(UserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // When checkLogin returns false, this listener does nothing further.
        if (AppUtil.checkLogin(adapter.context)){
            // UserAdapter sets this tag to the row's UserItem on every bind, so it matches the row
            // as it is shown now.
            final UserItem userItem = (UserItem)v.getTag();
            // States 0 and 3 send a follow request, the others open the user's page
            switch (Integer.parseInt(userItem.relationCode)){
                // A relationCode that is not a number throws NumberFormatException here, and a
                // value outside -1 to 3 does nothing.
                case (-1):
                    Intent toUserInfo = new Intent(adapter.context, UserInfoActivity.class);
                    toUserInfo.putExtra("userid", userItem.userId);
                    adapter.context.startActivity(toUserInfo);
                    break;
                case (0):
                    FollowRequest followRequest = new FollowRequest();
                    // The current user is dereferenced directly, so it must not be null once the
                    // login check passes.
                    UserInfo host = BaseApplication.getCurrentUser();
                    // The callback receives the same UserItem so it can find the row again when
                    // the reply arrives.
                    followRequest.follow(true, host.getUserId(),
                            userItem.userId,
                            new FollowRequestCallback(this, userItem),
                            adapter.context);
                    break;
                case (1):
                    Intent toUserInfo2 = new Intent(adapter.context, UserInfoActivity.class);
                    toUserInfo2.putExtra("userid", userItem.userId);
                    adapter.context.startActivity(toUserInfo2);
                    break;
                case (2):
                    Intent toUserInfo1 = new Intent(adapter.context, UserInfoActivity.class);
                    toUserInfo1.putExtra("userid", userItem.userId);
                    adapter.context.startActivity(toUserInfo1);
                    break;
                case (3):
                    // Same request as case 0.
                    FollowRequest followRequest3 = new FollowRequest();
                    UserInfo host3 = BaseApplication.getCurrentUser();
                    followRequest3.follow(true, host3.getUserId(),
                            userItem.userId,
                            new FollowRequestCallback(this, userItem),
                            adapter.context);
                    break;
            }
        }
    }
}

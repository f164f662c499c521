/*
 * Decides what the profile's follow button does from the current relation code: codes 0 and 3 send
 * a follow, 1 and 2 send an unfollow, and any other code besides -1 is ignored.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.FollowRequest;
import cn.veltalia.guqu.feed.AppUtil;

class UserInfoFollowClick implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoFollowClick(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Guards run in order: login is required, rapid repeats are dropped, and nothing happens
        // without a target userId.
        if (!AppUtil.checkLogin(activity.activity)) {
            return;
        }
        if (AppUtil.isRapidClick()) {
            return;
        }
        if (activity.userId.equals("")) {
            return;
        }

        // followStatus must parse as an integer; a non-numeric value throws NumberFormatException
        // here.
        switch (Integer.parseInt(activity.followStatus)) {
            case 0: {
                // A true first flag means follow; the request goes from the logged-in user's id to
                // the viewed userId, and the matching callback updates the screen and counts.
                new FollowRequest().follow(true, BaseApplication.getCurrentUser().getUserId(), activity.userId, new UserInfoFollowCallback(this), activity.activityRef);
            }
            break;
            case 1: {
                new FollowRequest().follow(false, BaseApplication.getCurrentUser().getUserId(), activity.userId, new UserInfoUnfollowCallback(this), activity.activityRef);
            }
            break;

            case 2: {
                new FollowRequest().follow(false, BaseApplication.getCurrentUser().getUserId(), activity.userId, new UserInfoUnfollowCallback(this), activity.activityRef);
            }
            break;
            case 3: {
                new FollowRequest().follow(true, BaseApplication.getCurrentUser().getUserId(), activity.userId, new UserInfoFollowCallback(this), activity.activityRef);
            }
            break;
            // Status -1 opens the profile editor, with its result returned under its request code.
            case -1: {
                Intent in = new Intent(activity.activity, PersonModifyActivity.class);
                activity.startActivityForResult(in, PersonModifyActivity.REQUEST_CODE_PERSON_MODIFY);
            }
            break;
            default:
                break;
        }
    }
}

/*
 * Click handler for views tagged with a user id. When the tag is non-empty it shows loading and
 * fetches that user's profile as seen by the current user, and UserProfileResultCallback handles
 * the reply.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.feed.AppUtil;

class UserProfileClickListener implements View.OnClickListener {
    final FeedDeatilActivity activity;

    UserProfileClickListener(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An untagged view or an empty tag does nothing, so no loading indicator is left open.
        if (v.getTag() != null && !v.getTag().toString().equals("")) {
            AppUtil.showLoading(activity.activityRef);
            new UserProfileApi().requestUserInfo(BaseApplication.getCurrentUser().getUserId(), v.getTag().toString(), new UserProfileResultCallback(this), activity.activity);
        }
    }
}

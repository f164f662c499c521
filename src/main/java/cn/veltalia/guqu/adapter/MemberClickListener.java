/*
 * Opens the profile of a tapped member. It shows a loading indicator on the adapter's activity,
 * then asks UserProfileApi for the user whose id is in the view's tag, on behalf of the current
 * user. MemberFollowCallback receives the reply.
 */
package cn.veltalia.guqu.adapter;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.feed.AppUtil;

class MemberClickListener implements View.OnClickListener {
    final MemberAdapter adapter;

    MemberClickListener(MemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AppUtil.showLoading(adapter.activity);
        UserProfileApi profileApi = new UserProfileApi();
        // The tag must be set, as MemberAdapter.getView does, or toString throws.
        profileApi.requestUserInfo(BaseApplication.getCurrentUser().getUserId(),
                v.getTag().toString(),
                new MemberFollowCallback(this),
                adapter.context);
    }
}

package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.FollowRequest;
import cn.veltalia.guqu.model.LikeItem;

/**
 * Handles the follow button in MemberAdapter rows. The clicked view's tag must hold that row's
 * LikeItem.
 */
class MemberFollowClickListener implements View.OnClickListener {
  final MemberAdapter owner;

  MemberFollowClickListener(MemberAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    LikeItem item = (LikeItem) v.getTag();
    // relationCode must be a numeric string, or parseInt throws. Statuses -1, 1 and 2 open the
    // profile, and any other value does nothing.
    switch (Integer.parseInt(item.relationCode)) {
      case -1:
        Intent gotoUserDetail = new Intent(owner.context, UserInfoActivity.class);
        gotoUserDetail.putExtra("userid", item.userId);
        owner.context.startActivity(gotoUserDetail);
        break;
      // Statuses 0 and 3 send a follow request, and the callback updates the row.
      case 0:
      case 3:
        new FollowRequest().follow(true, BaseApplication.getCurrentUser().getUserId(), item.userId,
            new FollowResultCallback(this, item), owner.context);
        break;
      case 1:
      case 2:
        Intent gotoUserDetailForFollowed = new Intent(owner.context, UserInfoActivity.class);
        gotoUserDetailForFollowed.putExtra("userid", item.userId);
        owner.context.startActivity(gotoUserDetailForFollowed);
        break;
    }
  }
}

/*
 * Applies a successful follow from a member list. Status "0" writes the server's relationCode into
 * the matching LikeItem, refreshes the adapter, and adds one to the cached current user's follow
 * count; other statuses show the error message.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.FollowRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.LikeItem;
import cn.veltalia.guqu.model.UserInfo;

class FollowResultCallback implements FollowRequest.FollowCallback {
  final MemberFollowClickListener owner;
  private final LikeItem tag;

  FollowResultCallback(MemberFollowClickListener owner, LikeItem tag) {
    this.owner = owner;
    this.tag = tag;
  }

  @Override
  public void onResult(String status, String errorMessage, UserInfo user,
      String relation, String relationCode) {
    if (status.equals("0")) {
      AppUtil.showToast(owner.owner.context, "关注成功");
      // Finds the row by equality in the current list. If the item is no longer there, indexOf
      // gives -1 and no row is changed.
      int index = owner.owner.members.indexOf(tag);
      if (index >= 0) {
        owner.owner.members.get(index).relationCode = relationCode;
      }
      owner.owner.notifyDataSetChanged();
      // The follow count is held as a string, so it is parsed, incremented and written back; "12"
      // becomes "13", and setCurrentUser stores the updated user again.
      UserInfo whoiam = BaseApplication.getCurrentUser();
      int n = Integer.parseInt(whoiam.getFollowNum()) + 1;
      whoiam.setFollowNum("" + n);
      BaseApplication.setCurrentUser(whoiam);
    } else {
      AppUtil.showToast(owner.owner.context, errorMessage);
    }
  }
}

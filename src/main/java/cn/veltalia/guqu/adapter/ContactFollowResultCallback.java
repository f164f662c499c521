package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.FollowRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.ShareItem;
import cn.veltalia.guqu.model.UserInfo;

/**
 * On status "0", stores the server's new relationCode in the row and adds one to the cached user's
 * follow count.
 */
class ContactFollowResultCallback implements FollowRequest.FollowCallback {
  final ContactFollowClickListener owner;
  private final ShareItem tag;

  ContactFollowResultCallback(ContactFollowClickListener owner,
      ShareItem tag) {
    this.owner = owner;
    this.tag = tag;
  }

  @Override
  public void onResult(String status, String errorMessage, UserInfo user,
      String relation, String relationCode) {
    if (status.equals("0")) {
      AppUtil.showToast(owner.owner.context, "关注成功");
      // The row is found by equality; when it is no longer in the list, no row is changed.
      int index = owner.owner.items.indexOf(tag);
      if (index >= 0) {
        owner.owner.items.get(index).relationCode = relationCode;
      }
      owner.owner.notifyDataSetChanged();
      UserInfo whoiam = BaseApplication.getCurrentUser();
      // The count must be a numeric string, e.g. "12" becomes "13".
      int n = Integer.parseInt(whoiam.getFollowNum()) + 1;
      whoiam.setFollowNum("" + n);
      BaseApplication.setCurrentUser(whoiam);
    } else {
      AppUtil.showToast(owner.owner.context, errorMessage);
    }
  }
}

/*
 * Handles taps on a contact's follow button, whose tag holds the row's ShareItem as set in
 * ContactsAdapter.getView. Depending on relationCode, it either opens that user's profile or sends
 * a follow request for the current user; ContactFollowResultCallback updates the row when the
 * request succeeds.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.FollowRequest;
import cn.veltalia.guqu.feed.ShareItem;

class ContactFollowClickListener implements View.OnClickListener {
  final ContactsAdapter owner;

  ContactFollowClickListener(ContactsAdapter adapter) {
    this.owner = adapter;
  }

  @Override
  public void onClick(View v) {
    ShareItem item = (ShareItem) v.getTag();
    // relationCode must be numeric. -1, 1 and 2 open the profile, 0 and 3 send a follow request,
    // and other values do nothing.
    switch (Integer.parseInt(item.relationCode)) {
      case -1:
        // The -1 branch and the 1/2 branch build the same Intent, carrying the row's user id as
        // the "userid" extra.
        Intent gotoUserDetail = new Intent(owner.context,
            UserInfoActivity.class);
        gotoUserDetail.putExtra("userid", item.userId);
        owner.context.startActivity(gotoUserDetail);
        break;
      case 0:
      case 3:
        // The ShareItem goes to the callback so the reply can find this row again by equality,
        // even if the list changed while the request was pending.
        new FollowRequest().follow(true, BaseApplication.getCurrentUser()
            .getUserId(), item.userId, new ContactFollowResultCallback(this, item),
            owner.context);
        break;
      case 1:
      case 2:
        Intent gotoUserDetailForFollowed = new Intent(owner.context,
            UserInfoActivity.class);
        gotoUserDetailForFollowed.putExtra("userid", item.userId);
        owner.context.startActivity(gotoUserDetailForFollowed);
        break;
    }
  }
}

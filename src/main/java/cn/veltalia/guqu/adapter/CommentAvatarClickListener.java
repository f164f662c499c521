/*
 * Handles taps on a comment avatar (id ivHeader). When the tag holds a non-empty user id, it asks
 * UserProfileApi for that user's info as seen by the current user, and CommentUserInfoCallback
 * handles the reply.
 */
package cn.veltalia.guqu.adapter;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.UserProfileApi;

class CommentAvatarClickListener implements View.OnClickListener {
  final CommentAdapter owner;

  CommentAvatarClickListener(CommentAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ivHeader:
        if (v.getTag() != null && !v.getTag().toString().equals("")) {
          new UserProfileApi().requestUserInfo(BaseApplication.getCurrentUser().getUserId(), v.getTag()
              .toString(), new CommentUserInfoCallback(this), owner.context);
        }
        break;
    }
  }
}

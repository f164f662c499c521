/*
 * Opens the user-profile screen for the user id stored in the clicked view's tag, using the
 * adapter's context.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.activity.UserInfoActivity;

class UserInfoClickListener implements View.OnClickListener {
    final FeedAdapter2 adapter;

    UserInfoClickListener(FeedAdapter2 host) {
        this.adapter = host;
    }

    @Override
    public void onClick(View v) {
        String userId = null;
        // Views with a missing or empty tag are ignored, so no screen opens for them.
        if (v.getTag() == null) {
            return;
        }
        if (v.getTag().toString().equals("")) {
            return;
        }
        Intent intent = new Intent(adapter.context, UserInfoActivity.class);
        userId = v.getTag().toString();
        // The profile screen reads the id under the key "userid".
        intent.putExtra("userid", userId);
        adapter.context.startActivity(intent);
    }
}

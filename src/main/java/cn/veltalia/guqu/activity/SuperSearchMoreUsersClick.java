/*
 * Expands the user section from its three-user preview to the full users list, then hides the
 * button that asked for it.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class SuperSearchMoreUsersClick implements View.OnClickListener {
    final SuperSearchActivity activity;

    SuperSearchMoreUsersClick(SuperSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.userAdapter.setData(activity.users);
        activity.moreUsersButton.setVisibility(View.GONE);
    }
}

/*
 * Handles the user half of a search, which is started first: it fills the user list and a preview
 * of at most three users, toggles the user section and the more-users button, then chains into the
 * feed search on both success and failure.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.UserQuery;
import cn.veltalia.guqu.model.UserItem;

import java.util.List;

class SuperSearchUsersCallback implements UserQuery.UserQueryCallback {
    final SuperSearchActivity activity;

    SuperSearchUsersCallback(SuperSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String errnum, String message, List<UserItem> datas, boolean hasMore) {
        // Cleared before the result check, so on error the list is empty and the user section gets
        // hidden.
        activity.users.clear();
        if (errnum.equals("0")) {
            activity.users = datas;
            activity.previewUsers.clear();
            // With more than three users the first three become the preview and the button
            // appears; e.g. 5 users show 3 plus the button, while 3 users show all of them without
            // it.
            if (activity.users.size() > 3) {
                activity.previewUsers.add(activity.users.get(0));
                activity.previewUsers.add(activity.users.get(1));
                activity.previewUsers.add(activity.users.get(2));
                activity.moreUsersButton.setVisibility(View.VISIBLE);
            } else {
                activity.previewUsers = activity.users;
                activity.moreUsersButton.setVisibility(View.GONE);
            }

            activity.userAdapter.setData(activity.previewUsers);

            if (activity.users.size() == 0) {
                activity.findViewById(R.id.llUsers).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.llUsers).setVisibility(View.VISIBLE);
            }

            activity.searchFeeds();
        } else {
            if (activity.users.size() == 0) {
                activity.findViewById(R.id.llUsers).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.llUsers).setVisibility(View.VISIBLE);
            }

            activity.searchFeeds();
        }
    }
}

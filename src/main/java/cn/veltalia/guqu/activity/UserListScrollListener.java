/*
 * Requests the next user page, page + 1, when the scroll state changes while no load is running;
 * UserListCallback clears the loading flag afterwards.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

class UserListScrollListener implements AbsListView.OnScrollListener {
    final PersonInviteFriendsActivity activity;

    UserListScrollListener(PersonInviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This is equality, not >=, so with 20 rows it fires only when row 18 is the last one
        // visible.
        if (view.getLastVisiblePosition() == view.getCount() - 2 && !this.activity.loading) {
            this.activity.loadUsers(false, true, this.activity.page + 1);
        }
    }
}

/*
 * Receives the member ids of a tag group, then starts FeedActivity's tag feed load. Status "0"
 * turns the static discover mode on, stores the group id and appends the current user's id; any
 * other status turns it off and sets tagIndex to -1. The members and the stored refresh, lastId
 * and refreshView then go to loadTagFeed.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.AtUserListApi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class FeedTagLoadListener implements AtUserListApi.AtUserListCallback {
    final FeedActivity activity;

    private final boolean refresh;
    private final String lastId;
    private final PullToRefreshBase refreshView;

    FeedTagLoadListener(FeedActivity activity, boolean refresh,
    						String lastId, PullToRefreshBase refreshView) {
        this.activity = activity;
        this.refresh = refresh;
        this.lastId = lastId;
        this.refreshView = refreshView;
    }

    @Override
    public void onAtList(String status, String errorMsg,
                         List<Integer> members, int groupId, boolean hasMore) {
        if (status.equals("0")) {
            FeedActivity.isDiscoverMode = true;
            activity.tagIndex = groupId;
            // An empty user id is added as 0, so a successful list gains one entry either way; a
            // non-numeric id throws NumberFormatException.
            members.add(Integer.parseInt(BaseApplication.getCurrentUser()
                    .getUserId().equals("") ? "0" : BaseApplication
                    .getCurrentUser().getUserId()));
        } else {
            FeedActivity.isDiscoverMode = false;
            activity.tagIndex = -1;
        }
        activity.tagIds = members;
        activity.loadTagFeed(refresh, lastId, refreshView);
    }
}

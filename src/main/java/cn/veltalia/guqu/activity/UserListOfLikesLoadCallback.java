/*
 * Merges one page of likers into the likes list screen, clears the loading flag its scroll
 * listener checks, and shows the no-likes tip whenever the list ends up empty after a successful
 * result.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.api2.LikeListApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.LikeItem;

import java.util.List;

class UserListOfLikesLoadCallback implements LikeListApi.LikeListCallback {
    final UserListOfLikesActivity activity;

    UserListOfLikesLoadCallback(UserListOfLikesActivity activity, boolean refresh, boolean showEnd) {
        this.activity = activity;
        this.refresh = refresh;
        this.showEndMessage = showEnd;
    }

    private final boolean refresh;
    private final boolean showEndMessage;

    @Override
    public void onLikeList(String resultCode, String message, List<LikeItem> items, boolean hasNext) {
        activity.loading = false;

        AppUtil.dismissLoading();
        activity.listView.onRefreshComplete();

        if (resultCode.equals("0")) {
            if (refresh) {
                activity.likers.clear();
                activity.likeAdapter.setData(activity.likers);
            }

            // No page number is kept; the next request is keyed by the last liker's likeId
            // instead.
            if (items.size() != 0) {
                activity.likers.addAll(items);
                // 超过200条时丢弃最早的100条
                if (activity.likers.size() > 200) {
                    for (int i = 0; i < 100; i++) {
                        // e.g. 180 rows plus a 30-row page gives 210, trimmed to the newest 110.
                        activity.likers.remove(0);
                    }
                }
                activity.likeAdapter.setData(activity.likers);
            } else {
                if (showEndMessage) {
                    AppUtil.showToast(activity.activity, "已加载到底部");
                }
            }

            // Checked after appending and trimming, so the tip reflects the final list.
            if (activity.likers.size() == 0) {
                activity.noLikeTips.setVisibility(View.VISIBLE);
            } else {
                activity.noLikeTips.setVisibility(View.GONE);
            }
        } else {
            // On error the list and the tip stay as they were.
            AppUtil.showToast(activity.activity, message);
        }
    }
}

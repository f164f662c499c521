/*
 * Handles the result of a follow request started from a feed row. On status "0" it marks the
 * author's feeds as followed, raises the cached user's follow count and refreshes the adapter; any
 * other status shows the server's description as a toast.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.FollowRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.model.UserInfo;

class CareCallback implements FollowRequest.FollowCallback {
	final FeedClickListener outer;
    private final Article feed;

    CareCallback(FeedClickListener listener, Article feed) {
		outer = listener;
        this.feed = feed;
	}

	@Override
	public void onResult(String status, String description, UserInfo userInfo, String relation, String relationCode) {
		if (status.equals("0")) {
			AppUtil.showToast(outer.outer.context, "关注成功");
			// Every feed by the same author, matched on userId, is marked as followed, not only the
			// tapped one.
			for (Article f : outer.outer.feeds) {
				if (f.userId.equals(feed.userId)) {
					f.setFollowState(2);
				}
			}
			UserInfo cached = BaseApplication.getCurrentUser();
			// getFollowNum holds a decimal string, so "12" becomes "13". parseInt throws if the
			// cached value is not numeric.
			cached.setFollowNum(String.valueOf(Integer.parseInt(cached.getFollowNum()) + 1));
			BaseApplication.setCurrentUser(cached);
			// The refresh comes after all feeds are updated, so every row by this author redraws
			// together.
			outer.outer.notifyDataSetChanged();
		} else {
			AppUtil.showToast(outer.outer.context, description);
		}
	}
}

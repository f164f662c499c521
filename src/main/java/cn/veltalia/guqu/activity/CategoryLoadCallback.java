/*
 * Applies one page of notices from the message-type list request to the category screen's shared
 * messages list, then keeps read state and local storage in step. The constructor flags choose how
 * the page is merged: refresh clears the list first, append adds the page at the end, and
 * otherwise the page either replaces the list or goes to the front. After merging, the empty-state
 * layout and the adapter are updated. Unread notices may then be marked read on the server, and
 * for the notice category the page is saved to the database and its first id recorded.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.MessageReadTask;
import cn.veltalia.guqu.api2.MessageTypeListLoader;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.db.DatabaseManager;
import cn.veltalia.guqu.model.Notice;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class CategoryLoadCallback implements MessageTypeListLoader.MessageTypeListCallback {
    final MsgV2CategoryActivity activity;

    private final boolean isRefresh;
    private final boolean showNoMoreToast;
    private final boolean isAppend;
    private final PullToRefreshBase pullToRefresh;

    CategoryLoadCallback(MsgV2CategoryActivity activity, PullToRefreshBase pull, boolean isRefresh, boolean showToast, boolean isAppend) {
        this.activity = activity;
        this.pullToRefresh = pull;
        this.isRefresh = isRefresh;
        this.showNoMoreToast = showToast;
        this.isAppend = isAppend;
    }

    @Override
    public void onResult(String error, String msg, List<Notice> messages, boolean skipCacheNotFound) {
    	// The pull view may be null; when present, its onRefreshComplete() is called whatever the
    	// result.
    	if(pullToRefresh != null) {
    		pullToRefresh.onRefreshComplete();
		}
		if (error.equals("0")) {
			if (isRefresh) {
				this.activity.messages.clear();
			} else if (messages.size() == 0) {
				if(showNoMoreToast) {
					AppUtil.showToast(this.activity.context, "已加载到底部");
				}
				return;
			}
			if(isAppend) {
				this.activity.messages.addAll(messages);
			} else {
				// A non-append page of 10 or more outside the notice category replaces the list,
				// for example 12 new entries replace everything. A page of 3 is inserted at index
				// 0, ahead of the existing entries.
				if(messages.size() >= 10 && MsgV2CategoryActivity.noticeType != this.activity.category) {
					this.activity.messages.clear();
					this.activity.messages.addAll(messages);
				} else {
					this.activity.messages.addAll(0, messages);
				}
			}
			this.activity.noDataLayout.setVisibility(this.activity.messages.size() == 0 ? View.VISIBLE : View.GONE);
			this.activity.adapter.setData(this.activity.messages);
		} else {
			AppUtil.showToast(this.activity.context, msg);
		}

		// Only on refresh and outside category 0. One request covers the whole batch when any
		// notice has isRead "0".
		boolean containsUnread = false;
		if(this.isRefresh && MsgV2CategoryActivity.commentType != this.activity.category) {
			for (Notice message : messages) {
				if ("0".equals(message.isRead)) {
					containsUnread = true;
				}
			}
			if(containsUnread) {
				MessageReadTask task = new MessageReadTask();
				int scene = 1;
				String ownerId = BaseApplication.getCurrentUser().getUserId();
				task.markRead(scene, ownerId, String.valueOf(this.activity.category), new MarkReadCallback(this), this.activity.context);
			}
		}
		if(MsgV2CategoryActivity.noticeType == this.activity.category && messages != null && messages.size() > 0) {
			DatabaseManager.getInstance().saveNotices(messages);
			AppUtil.setNoticeId(this.activity.context, messages.get(0).getMsgId(), BaseApplication.getCurrentUser().getUserId());
		}
    }
}

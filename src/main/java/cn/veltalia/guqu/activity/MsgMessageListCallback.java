/*
 * Applies one page of messages to MsgActivity. The loading flag is cleared and any pull-to-refresh
 * is ended first. On code "0" a refresh replaces the list and a non-empty page is appended, then
 * the empty tip and adapter are updated. The list is scanned for unread items, badges are
 * refreshed, and the pager may move to the second tab.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import cn.veltalia.guqu.api2.MessageListLoader;
import cn.veltalia.guqu.model.MessageItem;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.DataLoader;

class MsgMessageListCallback implements MessageListLoader.MessageListCallback {
    private final boolean refresh;
    private final boolean showEndHint;
    private final PullToRefreshBase refreshView;
    final MsgActivity activity;

    MsgMessageListCallback(MsgActivity activity, PullToRefreshBase refreshView, boolean refresh, boolean showEndHint) {
        this.activity = activity;
        this.refreshView = refreshView;
        this.refresh = refresh;
        this.showEndHint = showEndHint;
    }

    @Override
    public void onResult(String resCode, String msg, List<MessageItem> items, boolean hasMore) {
        activity.loadingMsg = false;
        // refreshView may be null, and it is then skipped.
        if (refreshView != null)
            refreshView.onRefreshComplete();

        if (resCode.equals("0")) {
            if (refresh)
                activity.msgItems.clear();
            else {

                // An empty appended page returns early and skips the unread scan, badge refresh
                // and tab switch below. A refresh never takes this path, even when empty.
                if (items.size() == 0) {
                    if (showEndHint) {
                        AppUtil.showToast(activity.activity, "已加载到底部");
                    }
                    return;
                }
            }
            activity.msgItems.addAll(items);

            // The empty tip only changes while the messages tab, index 0, is current.
            if (activity.currentTab == 0)
                activity.emptyTipsMsg.setVisibility(activity.msgItems.size() == 0 ? View.VISIBLE : View.GONE);
            activity.msgAdapter.setData(activity.msgItems);
        } else {
            AppUtil.showToast(activity.activity, msg);
        }
        //是否有新信息
        for (MessageItem item : activity.msgItems) {
            // The flag is only ever set to 1 here. The scan also runs after an error reply, over
            // the list already held. With no unread item the old value stays, and
            // MarkAllReadCallback resets it.
            if (item.isRead.equals("0")) {
                DataLoader.unreadMessages = 1;
                break;
            }
        }
        activity.refreshBadges();
        // visible is a one-shot static flag. It is cleared before the pager moves to index 1, so
        // later loads do not switch tabs again.
        if (MsgActivity.visible) {
            MsgActivity.visible = false;
            activity.pager.setCurrentItem(1);
        }
    }
}

/*
 * Applies one page of interactions to MsgActivity's notice tab. The loading flag is cleared and
 * any pull-to-refresh is ended first. On code "0" a refresh replaces the list or a non-empty page
 * is appended, then the empty tip and adapter are updated. Badges are refreshed whether or not the
 * reply succeeded.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import cn.veltalia.guqu.api2.InteractionListApi;
import cn.veltalia.guqu.model.Interaction;
import cn.veltalia.guqu.feed.AppUtil;

class MsgNoticeListCallback implements InteractionListApi.InteractionListCallback {
    private final boolean refresh;
    private final boolean showEndHint;
    private final PullToRefreshBase refreshView;
    final MsgActivity activity;

    MsgNoticeListCallback(MsgActivity activity, PullToRefreshBase refreshView, boolean refresh, boolean showEndHint) {
        this.activity = activity;
        this.refreshView = refreshView;
        this.refresh = refresh;
        this.showEndHint = showEndHint;
    }

    @Override
    public void onInteractionsLoaded(String resCode, String msg, List<Interaction> interactions, boolean hasMore) {
        activity.loadingNotice = false;
        if (refreshView != null)
            refreshView.onRefreshComplete();

        if (resCode.equals("0")) {
            if (refresh)
                activity.noticeItems.clear();
            else {

                // An empty appended page returns before the badge refresh, with an end-of-list
                // toast only when showEndHint is set.
                if (interactions.size() == 0) {
                    if (showEndHint) {
                        AppUtil.showToast(activity.activity, "已加载到底部");
                    }
                    return;
                }
            }
            activity.noticeItems.addAll(interactions);

            // The notice empty tip only changes while tab index 1 is current.
            if (activity.currentTab == 1)
                activity.emptyTipsNotice.setVisibility(activity.noticeItems.size() == 0 ? View.VISIBLE : View.GONE);
            activity.noticeAdapter.setData(activity.noticeItems);
        } else {
            AppUtil.showToast(activity.activity, msg);
        }

        // Unlike the message callback, this does not scan for unread items or move the pager.
        activity.refreshBadges();
    }
}

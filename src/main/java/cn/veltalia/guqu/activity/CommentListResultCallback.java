/*
 * Applies a page of comments from the list request to the detail screen. It clears the loading
 * flag and the refresh state, then replaces or appends to commentList. When there are no comments
 * it keeps a single placeholder entry. It updates the adapter only when the list changed, and it
 * can scroll to the last row.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.ListView;

import cn.veltalia.guqu.api2.CommentListRequest.CommentListCallback;
import cn.veltalia.guqu.model.Attachment;
import cn.veltalia.guqu.feed.AppUtil;

import java.util.List;

class CommentListResultCallback implements CommentListCallback {
    final FeedDeatilActivity activity;
    /**
     * When true, the new page replaces commentList; when false, it is appended.
     */
    private final boolean refresh;
    /**
     * Whether an empty appended page shows the no-more-comments toast.
     */
    private final boolean showEmptyToast;
    private final boolean scrollToBottom;

    CommentListResultCallback(FeedDeatilActivity activity, boolean refresh, boolean showEmptyToast, boolean scrollToBottom) {
        this.activity = activity;
        this.refresh = refresh;
        this.showEmptyToast = showEmptyToast;
        this.scrollToBottom = scrollToBottom;
    }

    @Override
    public void onResult(String status, String msg, List<Attachment> newComments, boolean hasNext) {
        // isLoading is cleared first, even on failure, so CommentScrollListener may request
        // another page.
        activity.isLoading = false;
        activity.commentListView.onRefreshComplete();
        AppUtil.dismissLoading();
        boolean shouldUpdate = true;
        if (status.equals("0")) {
            // The header becomes visible only once feed data has arrived.
            if (activity.feedList != null && activity.feedList.size() > 0) {
                activity.headerView.setVisibility(View.VISIBLE);
            }
            if (refresh) {
                activity.commentList.clear();
            } else if (newComments.size() == 0) {
                if (showEmptyToast) {
                    AppUtil.showToast(activity.activity, "没有更多评论了");
                }
                shouldUpdate = false;
            }
            // After a refresh the list holds exactly the new page.
            activity.commentList.addAll(newComments);
        } else {
            AppUtil.showToast(activity.activity, "数据请求失败，请重试");
        }
        // An empty placeholder entry keeps the list non-empty; it is dropped once real comments exist
        if (activity.commentList.size() == 0) {
            activity.commentList.add(new Attachment());
            shouldUpdate = true;
        } else if (activity.commentList.size() != 1 && activity.commentList.get(0).commentId.equals("")) {
            activity.commentList.remove(0);
        }
        if (shouldUpdate) {
            activity.commentAdapter.setData(activity.commentList);
        }
        if (scrollToBottom) {
            ListView listView = activity.commentListView.getRefreshableView();
            // getCount includes header rows, so count - 1 is the last row of the whole list.
            listView.setSelection(listView.getCount() - 1);
        }
    }
}

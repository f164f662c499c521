/*
 * Completes a comment post. On status "0" it raises the shared comment counter, sets
 * detailChanged, may empty the input, calls resetCommentIfEmpty and reloads comments after the
 * last loaded one; otherwise it toasts the server message.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.CommentPostRequest.CommentPostCallback;
import cn.veltalia.guqu.feed.AppUtil;

class CommentCallback implements CommentPostCallback {
    final FeedDeatilActivity activity;
    private final boolean clearInput;

    CommentCallback(FeedDeatilActivity activity, boolean clearInput) {
        this.activity = activity;
        this.clearInput = clearInput;
    }

    @Override
    public void onResult(String status, String msg, boolean hasNext) {
        AppUtil.dismissLoading();
        if (status.equals("0")) {
            FeedDeatilActivity.detailChanged = true;
            // The static counter is shared with other screens through detailChanged.
            FeedDeatilActivity.commentCount = FeedDeatilActivity.commentCount + 1;
            AppUtil.showToast(activity.activity, "评论成功");
            // The input text is emptied only when clearInput is false.
            if (!clearInput) {
                activity.commentInput.setText("");
            }
            activity.resetCommentIfEmpty();
            // The last loaded comment id is the paging anchor; an empty list sends "", the same
            // anchor FeedLoadCallback uses for the first page.
            String nextId = activity.commentList.size() == 0 ? "" : activity.commentList.get(activity.commentList.size() - 1).commentId;
            activity.loadComments(false, false, true, nextId);
            return;
        }
        AppUtil.showToast(activity.activity, msg);
    }
}

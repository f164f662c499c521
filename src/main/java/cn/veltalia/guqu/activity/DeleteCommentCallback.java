/*
 * Handles the server answer to a comment delete started by DeleteCommentClickListener. On status
 * "0" it sets detailChanged, lowers the shared comment counter, shows a success toast and removes
 * the matching entry from the activity reached through the popup, then refreshes the adapter.
 * Otherwise it toasts the server message.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.CommentDeleteRequest.CommentDeleteCallback;
import cn.veltalia.guqu.model.Attachment;
import cn.veltalia.guqu.feed.AppUtil;

class DeleteCommentCallback implements CommentDeleteCallback {
    final DeleteCommentClickListener listener;
    private final String commentId;

    DeleteCommentCallback(DeleteCommentClickListener listener, String commentId) {
        this.listener = listener;
        this.commentId = commentId;
    }

    @Override
    public void onResult(String status, String msg, boolean hasNext) {
        if (status.equals("0")) {
            FeedDeatilActivity.detailChanged = true;
            // The counter drops even if no local entry matches the id.
            FeedDeatilActivity.commentCount = FeedDeatilActivity.commentCount - 1;
            AppUtil.showToast(listener.dialog.outer, "删除成功");
            // Only the first match is removed, and the loop returns right after it. With no match,
            // the list and the adapter stay as they are.
            for (int k = 0; k < listener.dialog.outer.commentList.size(); k++) {
                Attachment comment = listener.dialog.outer.commentList.get(k);
                if (comment.commentId.equals(commentId)) {
                    listener.dialog.outer.commentList.remove(comment);
                    listener.dialog.outer.commentAdapter.setData(listener.dialog.outer.commentList);
                    return;
                }
            }
            return;
        }
        AppUtil.showToast(listener.dialog.outer, msg);
    }
}

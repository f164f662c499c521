package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.CommentDeleteRequest;

class DeleteCommentClickListener implements View.OnClickListener {
    final FeedDeatilActivity.MarkAllPopup dialog;
    private final String commentId;
    private final String userId;

    DeleteCommentClickListener(FeedDeatilActivity.MarkAllPopup dialog, String commentId, String userId) {
        this.dialog = dialog;
        this.commentId = commentId;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // Dismissing the popup does not cancel the request. DeleteCommentCallback reads
        // dialog.outer once the result arrives.
        new CommentDeleteRequest().deleteComment(commentId, userId, BaseApplication.getCurrentUser().getUserId(), new DeleteCommentCallback(this, commentId), dialog.outer);
        dialog.dismiss();
    }
}

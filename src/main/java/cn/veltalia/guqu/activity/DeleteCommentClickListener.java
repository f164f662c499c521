/*
 * The delete button of the comment popup sends a delete request for this comment and feed as the
 * current user. It dismisses the popup at once without waiting; DeleteCommentCallback handles the
 * result.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.CommentDeleteRequest;

class DeleteCommentClickListener implements View.OnClickListener {
    final FeedDeatilActivity.CommentDeletePopup dialog;
    private final String commentId;
    private final String feedId;

    DeleteCommentClickListener(FeedDeatilActivity.CommentDeletePopup dialog, String commentId, String feedId) {
        this.dialog = dialog;
        this.commentId = commentId;
        this.feedId = feedId;
    }

    @Override
    public void onClick(View v) {
        // dialog.outer is the activity; it is the request's context, and the callback reaches it
        // the same way.
        new CommentDeleteRequest().deleteComment(commentId, feedId, BaseApplication.getCurrentUser().getUserId(), new DeleteCommentCallback(this, commentId), dialog.outer);
        dialog.dismiss();
    }
}

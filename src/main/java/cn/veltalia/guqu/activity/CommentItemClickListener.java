/*
 * Handles taps on the comment list. Tapping one's own comment opens the delete popup, and tapping
 * another user's comment turns the input into a reply to that user. Tapping a header row calls
 * resetCommentIfEmpty.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.model.Attachment;
import cn.veltalia.guqu.feed.AppUtil;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final FeedDeatilActivity activity;

    CommentItemClickListener(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first two rows are list headers, comments start at position 2
        if (position > 1) {
            // Example: position 2 maps to commentList index 0, position 5 to index 3.
            Attachment comment = activity.commentList.get(position - 2);
            // Ownership is decided by comparing the comment's userId with the logged-in user's id.
            if (comment.userId.equals(BaseApplication.getCurrentUser().getUserId())) {
                AppUtil.hideKeyboard(activity.activity, activity.commentInput);
                // The keyboard is hidden first, then the popup is built through the activity's
                // inner class with this comment's id and the static feedId.
                activity.new CommentDeletePopup(activity, activity.commentListView, comment.commentId, FeedDeatilActivity.feedId);
            } else {
                // replyToId records the target of the next post, and the hint shows the replied-to
                // name.
                activity.replyToId = comment.userId;
                activity.commentInput.setHint("回复" + comment.userName);
                AppUtil.showKeyboard(activity.activity, activity.commentInput);
                // The field is made focusable in touch mode before requestFocus so the focus
                // request can take effect.
                activity.commentInput.setFocusable(true);
                activity.commentInput.setFocusableInTouchMode(true);
                activity.commentInput.requestFocus();
            }
        } else {
            activity.resetCommentIfEmpty();
        }
    }
}

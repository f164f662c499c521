/*
 * Loads the next page of comments when the scroll state changes while the second-to-last row is
 * the last visible one. The id of the last loaded comment is the anchor.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final FeedDeatilActivity activity;

    CommentScrollListener(FeedDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isLoading blocks a second request until CommentListResultCallback clears it.
        if (view.getLastVisiblePosition() == view.getCount() - 2 && !activity.isLoading) {
            String nextCommentId = activity.commentList.size() == 0 ? "" : activity.commentList.get(activity.commentList.size() - 1).commentId;
            activity.loadComments(false, false, false, nextCommentId);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

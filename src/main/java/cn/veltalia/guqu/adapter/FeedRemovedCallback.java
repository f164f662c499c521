/*
 * Removes a deleted feed from the adapter's list when the share popup reports the deletion, then
 * refreshes the rows.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.share.OnFeedDeleteListener;

class FeedRemovedCallback implements OnFeedDeleteListener {
    final FeedClickListener outer;

    FeedRemovedCallback(FeedClickListener feedClickListener) {
        outer = feedClickListener;
    }

    @Override
    public void onDeleted(String feedNumber) {
        // A bare Article holding only feedId is passed to remove, so the match depends on
        // Article.equals comparing feedId; otherwise nothing is removed.
        Article article = new Article();
        article.feedId = feedNumber;
        outer.outer.feeds.remove(article);
        outer.outer.notifyDataSetChanged();
    }
}

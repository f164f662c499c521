package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.share.OnFeedDeleteListener;

/**
 * 帖子被删除回调
 */
class FeedItemRemovedCallback implements OnFeedDeleteListener {
    final FeedItemClickListener listener;

    FeedItemRemovedCallback(FeedItemClickListener feedItemClickListener) {
        listener=feedItemClickListener;
    }
    @Override
    public void onDeleted(String feedid) {
        // List.remove matches by equals, so this stub, which carries only the id, removes an item
        // only if Article.equals compares feedId.
        Article fl = new Article();
        fl.feedId = feedid;
        listener.adapter.items.remove(fl);
        listener.adapter.notifyDataSetChanged();
    }
}

/*
 * Fills the likes header row with one circular avatar per liker, capped by how many avatar-sized
 * cells fit in the row's measured width. Being a Runnable, it can be posted to run after layout,
 * since getWidth() is 0 before the row is measured. Each avatar is tagged with the liker's user id
 * and uses the activity's shared click listener.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.LinearLayout;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.Article;

import com.loopj.android.myimage.SmartCircleImageView;

class AvatarRowFiller implements Runnable {
    final FeedDeatilActivity activity;
    private final FeedDeatilActivity.FeedHeaderViews holder;
    private final Article feed;

    AvatarRowFiller(FeedDeatilActivity activity, FeedDeatilActivity.FeedHeaderViews holder, Article feed) {
        this.activity = activity;
        this.holder = holder;
        this.feed = feed;
    }

    @Override
    public void run() {
        // Only as many avatars as fit into the row width are shown
        int maxFit = holder.likesHeadersLeavingsLayout.getWidth() / activity.avatarSize;
        // Example: a 300 px row with 60 px avatars gives maxFit 5, so 3 likes show 3 avatars and 8
        // likes show 5. A zero width shows none.
        int limit = maxFit < feed.likes.size() ? maxFit : feed.likes.size();

        // One params object is shared by every avatar, and zero margins pack the cells edge to
        // edge.
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(activity.avatarSize, activity.avatarSize);
        avatarParams.setMargins(0, 0, 0, 0);

        for (int i = 0; i < limit; i++) {
            final Article.Media media = feed.likes.get(i);
            View container = activity.inflater.inflate(R.layout.layout_header, null);
            container.setLayoutParams(avatarParams);
            SmartCircleImageView avatar = (SmartCircleImageView) container.findViewById(R.id.ivLike);
            avatar.a(media.head + AppConfig.imageSuffix, R.drawable.icon_headerdefault);
            // The tag holds likes.userId, the liker's user id as LikeResultCallback sets it, for the
            // shared click listener.
            container.setTag(media.userId);
            container.setOnClickListener(activity.moreClickListener);
            // Avatars are appended in likes order, so the first liker is leftmost.
            holder.likesHeadersLayout.addView(container);
        }
    }
}

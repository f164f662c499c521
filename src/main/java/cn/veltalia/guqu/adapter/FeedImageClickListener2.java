/*
 * Opens a full-screen gallery for a tapped feed image. It first maps the tapped view's id to the
 * index of the image to show first. It then clears the shared static list
 * GalleryPageListener.drawables and refills it with the drawables of the visible image views in
 * the same post container. Finally it starts GalleryUrlActivity with that index and the view's tag
 * string. The clear-then-fill order means the gallery sees only the current post's images, and
 * nothing happens at all when the view has no default tag.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.activity.GalleryUrlActivity;
import cn.veltalia.touchgallery.Adapter.GalleryPageListener;

/**
 * 图片点击监听类
 */
class FeedImageClickListener2 implements View.OnClickListener {
    /**
     * Owning adapter; only its context is used here, to start the gallery activity.
     */
    final FeedAdapter2 adapter;

    FeedImageClickListener2(FeedAdapter2 f2) {
        adapter=f2;
    }
    @Override
    public void onClick(View view) {
        int imgIndex;
        switch (view.getId()) {
            case R.id.ivFeedImage1:
                imgIndex = 0;
                break;
            case R.id.ivFeedImage2:
                imgIndex = 1;
                break;
            case R.id.ivFeedImage3:
                imgIndex = 2;
                break;
            case R.id.ivFeedImage4:
                // A tag_image value of "2" makes the fourth view open index 2 instead of 3; a
                // missing or different tag keeps 3.
                if (view.getTag(R.id.tag_image)!=null && view.getTag(R.id.tag_image).toString().equals("2")) {
                    imgIndex = 2;
                }
                else {
                    imgIndex = 3;
                }
                break;
            case R.id.ivFeedImage5:
                // Likewise, a tag_image value of "3" makes the fifth view open index 3; otherwise
                // it opens 4.
                if (view.getTag(R.id.tag_image)!=null && view.getTag(R.id.tag_image).toString().equals("3")) {
                    imgIndex = 3;
                }
                else {
                    imgIndex = 4;
                }
                break;
            default:
                // Any other view id falls back to the first image.
                imgIndex = 0;
                break;
        }
        // Without a default tag there is no image list to pass, so the shared drawables list is
        // left untouched and no activity starts.
        if (view.getTag() != null) {
            GalleryPageListener.drawables.clear();
            // The image views are expected to sit two levels below the container that holds all
            // five of them.
            View trl = (View) view.getParent().getParent();
            // Each of the five views is checked in order, and only VISIBLE ones are added, so list
            // positions follow the order of the visible images, not view numbers.
            for (int j = 0; j < 5; j++) {
                switch (j) {
                    case 0:
                        if (trl.findViewById(R.id.ivFeedImage1).getVisibility() == View.VISIBLE)
                            GalleryPageListener.drawables.add(((ImageView) trl.findViewById(R.id.ivFeedImage1)).getDrawable());
                        break;
                    case 1:
                        if (trl.findViewById(R.id.ivFeedImage2).getVisibility() == View.VISIBLE)
                            GalleryPageListener.drawables.add(((ImageView) trl.findViewById(R.id.ivFeedImage2)).getDrawable());
                        break;
                    case 2:
                        if (trl.findViewById(R.id.ivFeedImage3).getVisibility() == View.VISIBLE)
                            GalleryPageListener.drawables.add(((ImageView) trl.findViewById(R.id.ivFeedImage3)).getDrawable());
                        break;
                    case 3:
                        if (trl.findViewById(R.id.ivFeedImage4).getVisibility() == View.VISIBLE)
                            GalleryPageListener.drawables.add(((ImageView) trl.findViewById(R.id.ivFeedImage4)).getDrawable());
                        break;
                    case 4:
                        if (trl.findViewById(R.id.ivFeedImage5).getVisibility() == View.VISIBLE)
                            GalleryPageListener.drawables.add(((ImageView) trl.findViewById(R.id.ivFeedImage5)).getDrawable());
                        break;
                }
            }
            // The index travels as "imageindex" and the tag string as "images"; the gallery also
            // reads the drawables filled above.
            Intent intent = new Intent(adapter.context, GalleryUrlActivity.class);
            intent.putExtra("imageindex", imgIndex);
            intent.putExtra("images", view.getTag().toString());
            adapter.context.startActivity(intent);
        }
    }
}

/*
 * Opens the image gallery when one of up to five feed thumbnails is tapped. The tapped view's id
 * gives the starting index, and the drawables of the visible thumbnails are put into the static
 * GalleryPageListener.drawables list. The tag string is passed as the images extra. The gallery
 * relies on that shared static list being refilled just before startActivity.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.activity.GalleryUrlActivity;
import cn.veltalia.touchgallery.Adapter.GalleryPageListener;

class FeedImageClickListener implements View.OnClickListener {

    final FeedAdapter outer;

    FeedImageClickListener(FeedAdapter adapter) {
        outer = adapter;
    }

    @Override
    public void onClick(View v) {
        int index = 0;
        switch (v.getId()) {
            case R.id.ivFeedImage1:
                index = 0;
                break;
            case R.id.ivFeedImage2:
                index = 1;
                break;
            case R.id.ivFeedImage3:
                index = 2;
                break;
            // Thumbnails 4 and 5 can lower the index through their tag_image value: ivFeedImage4
            // tagged "2" opens at index 2, and ivFeedImage5 tagged "3" opens at index 3. Any other
            // value keeps 3 or 4.
            case R.id.ivFeedImage4:
                index = 3;
                if (v.getTag(R.id.tag_image) != null && v.getTag(R.id.tag_image).toString().equals("2"))
                    index = 2;
                break;
            case R.id.ivFeedImage5:
                index = 4;
                if (v.getTag(R.id.tag_image) != null && v.getTag(R.id.tag_image).toString().equals("3"))
                    index = 3;
                break;
        }
        // The index is worked out first, but nothing opens unless the view has a tag, since the
        // tag becomes the images extra.
        if (v.getTag() == null) {
            return;
        }
        // Collect the drawables of all visible feed images for the gallery
        GalleryPageListener.drawables.clear();
        // Every thumbnail must sit two levels below the row view that holds all five ids; with
        // other nesting, findViewById returns null and the loop throws.
        View holder = (View) v.getParent().getParent();
        // Hidden thumbnails are skipped, so list positions shift. With only images 1 and 3
        // visible, image 3's drawable lands at position 1.
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    if (holder.findViewById(R.id.ivFeedImage1).getVisibility() == View.VISIBLE)
                        GalleryPageListener.drawables.add(((ImageView) holder.findViewById(R.id.ivFeedImage1)).getDrawable());
                    break;
                case 1:
                    if (holder.findViewById(R.id.ivFeedImage2).getVisibility() == View.VISIBLE)
                        GalleryPageListener.drawables.add(((ImageView) holder.findViewById(R.id.ivFeedImage2)).getDrawable());
                    break;
                case 2:
                    if (holder.findViewById(R.id.ivFeedImage3).getVisibility() == View.VISIBLE)
                        GalleryPageListener.drawables.add(((ImageView) holder.findViewById(R.id.ivFeedImage3)).getDrawable());
                    break;
                case 3:
                    if (holder.findViewById(R.id.ivFeedImage4).getVisibility() == View.VISIBLE)
                        GalleryPageListener.drawables.add(((ImageView) holder.findViewById(R.id.ivFeedImage4)).getDrawable());
                    break;
                case 4:
                    if (holder.findViewById(R.id.ivFeedImage5).getVisibility() == View.VISIBLE)
                        GalleryPageListener.drawables.add(((ImageView) holder.findViewById(R.id.ivFeedImage5)).getDrawable());
                    break;
            }
        }
        Intent intent = new Intent(outer.context, GalleryUrlActivity.class);
        intent.putExtra("imageindex", index);
        intent.putExtra("images", v.getTag().toString());
        outer.context.startActivity(intent);

    }
}

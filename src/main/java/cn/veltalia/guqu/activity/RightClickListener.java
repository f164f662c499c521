/*
 * Deletes the current page from PhotoActivity's preview. It drops the matching path, bitmap and
 * page view, queues a cache file name derived from the path, and rebinds the pager. When no pages
 * remain, it writes the lists back to SelectionState, deletes each queued name with a ".JPEG"
 * suffix and finishes.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.lanbetec.album.AlbumManager;
import cn.veltalia.guqu.feed.CacheFiles;
import cn.veltalia.guqu.imgselect.SelectionState;

/**
 * Removes the shown image from the selection. Its upload copy is deleted when the screen closes;
 * removing the last one closes the screen at once.
 */
class RightClickListener implements View.OnClickListener {
	final PhotoActivity activity;

	RightClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Returns early when there are no pages, which also guards the index used below.
		if (activity.pageViews == null || activity.pageViews.size() == 0)
			return;
		int index = activity.viewPager.getCurrentItem();
		// selectedPaths and bitmaps may be shorter than pageViews, so each is trimmed only when
		// the index is in range.
		if (index < activity.selectedPaths.size()) {
			String path = activity.selectedPaths.remove(index);
			// Drops the first character and the extension and turns slashes into underscores:
			// "/a/b/c.jpg" becomes "a_b_c" under AlbumManager.imageDir. The path must contain a
			// dot.
			activity.pendingDeletePaths.add(AlbumManager.imageDir
					+ path.substring(1, path.lastIndexOf(".")).replace('/', '_'));
		}
		if (index < activity.bitmaps.size())
			activity.bitmaps.remove(index);
		activity.pageViews.remove(index);
		if (activity.pageViews.size() == 0) {
			SelectionState.bitmaps = activity.bitmaps;
			SelectionState.selectedPaths = activity.selectedPaths;
			SelectionState.selectedPosition = 0;
			for (int i = 0; i < activity.pendingDeletePaths.size(); i++) {
				CacheFiles.deleteFile(activity.pendingDeletePaths.get(i) + ".JPEG");
			}
			activity.finish();
			return;
		}
		// Clearing the pager's children before rebinding makes it rebuild its pages from the
		// shortened list.
		activity.viewPager.removeAllViews();
		activity.pagerAdapter.setPageViews(activity.pageViews);
		activity.pagerAdapter.notifyDataSetChanged();
		// Syncs selectedPosition to the page the pager shows after the removal.
		activity.selectedPosition = activity.viewPager.getCurrentItem();
	}
}

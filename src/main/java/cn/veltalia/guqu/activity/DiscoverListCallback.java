/*
 * Receives tag groups for the discover screen and passes them to an MrtTagRunnable, which runs on
 * a new Handler after 100 ms.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;

import java.util.List;

import cn.veltalia.guqu.api2.TagGroupListApi;
import cn.veltalia.guqu.model.MrtTag;

/**
 * Replaces tagGroups with the loaded tag groups. resCode is not checked.
 */
class DiscoverListCallback implements TagGroupListApi.TagGroupListCallback {
    final DiscoverActivity activity;

    DiscoverListCallback(DiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagGroupsLoaded(String resCode, String msg, final List<MrtTag> tagGroups, boolean hasMore) {
        // An empty result leaves the current groups alone and posts nothing.
        if (tagGroups.size() > 0) {
            // The old list is cleared before the field points to the new one, so anything else
            // holding the old list sees it empty.
            activity.tagGroups.clear();
            activity.tagGroups = tagGroups;
            new Handler().postDelayed(new MrtTagRunnable(this, tagGroups), 100);
        }
    }
}

/*
 * Receives tag groups from TagGroupListApi for DiscoverActivityForMRT. A non-empty result replaces
 * the activity's items and posts MrtViewBuilder 100 ms later to build one view block per group.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;

import cn.veltalia.guqu.api2.TagGroupListApi;
import cn.veltalia.guqu.model.MrtTag;

import java.util.List;

class DiscoverMrtLoadListener implements TagGroupListApi.TagGroupListCallback{

	final DiscoverActivityForMRT activity;

	DiscoverMrtLoadListener(DiscoverActivityForMRT activity) {
		this.activity = activity;
	}

	@Override
	public void onTagGroupsLoaded(String status, String errorMsg,
			List<MrtTag> items, boolean hasMore) {
		// An empty result leaves the old items and views in place; status and errorMsg are not
		// read, and a null items list would throw here.
		if(items.size() > 0) {
			activity.items.clear();
			activity.items = items;
			new Handler().postDelayed(new MrtViewBuilder(this, items), 100);
		}
	}

}

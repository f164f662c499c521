/*
 * Stores a freshly fetched tag list in the shared static list, then shows the names for the tag
 * ids captured at construction.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.AllTagsQuery;
import cn.veltalia.guqu.model.Flag;

import java.util.List;

class UserInfoTagCallback implements AllTagsQuery.AllTagsCallback {
    final UserInfoActivity activity;

    UserInfoTagCallback(UserInfoActivity activity, String id) {
        this.activity = activity;
        // Kept so the names can be resolved once the list arrives.
        this.tagIds = id;
    }

    private final String tagIds;

    @Override
    public void onResult(String errnum, List<Flag> datas, boolean hasNextPage) {
        TagListActivity.allTags = datas;
        activity.showTagNames(this.tagIds);
    }
}

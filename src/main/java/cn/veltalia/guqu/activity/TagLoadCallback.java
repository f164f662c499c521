package cn.veltalia.guqu.activity;

import java.util.List;

import cn.veltalia.guqu.api2.AllTagsQuery;
import cn.veltalia.guqu.model.Flag;

class TagLoadCallback implements AllTagsQuery.AllTagsCallback {
    final PersonModifyActivity activity;

    TagLoadCallback(PersonModifyActivity activity) {
        this.activity = activity;
    }

    /**
     * The list goes into static TagListActivity.allTags whatever the error code, then the tag text
     * is redrawn.
     */
    @Override
    public void onResult(String error, List<Flag> list, boolean skipCacheNotFound) {
        TagListActivity.allTags = list;
        this.activity.updateTagText();
    }
}

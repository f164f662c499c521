/*
 * Receives the full tag list for the tag screen, ending the pull-to-refresh and storing the tags
 * in the shared static list before marking the selected ones.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.AllTagsQuery;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Flag;

import java.util.List;

class TagListLoadCallback implements AllTagsQuery.AllTagsCallback {
    final TagListActivity activity;

    TagListLoadCallback(TagListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String errnum, List<Flag> datas, boolean hasNextPage) {
        if (null != activity.gridView) {
            activity.gridView.onRefreshComplete();
        }

        // Only emptiness decides the branch; an empty result keeps the previous tags and shows a
        // retry toast.
        if (datas.size() == 0) {
            AppUtil.showToast(activity.activity, "未查询到数据，请稍后重试");
        } else {
            TagListActivity.allTags = datas;
            activity.markSelectedTags();
        }
    }
}

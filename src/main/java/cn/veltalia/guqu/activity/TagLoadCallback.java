/*
 * Delivers the full tag list to one of two screens, and the constructor used decides which one,
 * since exactly one activity field is non-null. The register screen's path stops the grid refresh
 * and, for a non-empty list, stores it in the activity and in TagListActivity.allTags and fills
 * the tag adapter. The profile screen's path stores the list in TagListActivity.allTags and
 * refreshes the tag text.
 */
package cn.veltalia.guqu.activity;

import java.util.List;

import cn.veltalia.guqu.api2.AllTagsQuery;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Flag;

class TagLoadCallback implements AllTagsQuery.AllTagsCallback {
    final PersonModifyActivity activity;
    final RegisterActivity registerActivity;

    TagLoadCallback(PersonModifyActivity activity) {
        this.activity = activity;
        this.registerActivity = null;
    }

    TagLoadCallback(RegisterActivity activity) {
        this.activity = null;
        this.registerActivity = activity;
    }

    @Override
    public void onResult(String error, List<Flag> list, boolean skipCacheNotFound) {
        if (registerActivity != null) {
            onResult(registerActivity, list);
            return;
        }
        TagListActivity.allTags = list;
        this.activity.updateTagText();
    }

    /** 注册页的标签表格 */
    private void onResult(RegisterActivity activity, List<Flag> items) {
        // tagGrid.onRefreshComplete() is called before the result check, so it also runs on an empty result.
        if (activity.tagGrid != null) {
            activity.tagGrid.onRefreshComplete();
        }

        // An empty list keeps the previous tagList and allTags and only shows a toast.
        if (items.size() == 0) {
            AppUtil.showToast(activity.activity, "未查询到数据，请稍后重试");
        } else {
            activity.tagList = items;
            TagListActivity.allTags = items;

            activity.tagAdapter.setData(activity.tagList);
        }
    }
}

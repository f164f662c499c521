package cn.veltalia.guqu.activity;

import java.util.List;

import cn.veltalia.guqu.model.Flag;
import cn.veltalia.guqu.api2.AllTagsQuery;
import cn.veltalia.guqu.feed.AppUtil;

class TagLoadCallback implements AllTagsQuery.AllTagsCallback {
    final RegisterActivity activity;

    TagLoadCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String cloudCode, List<Flag> items, boolean requestInQueue) {
        // tagGrid.f() is called before the result check, so it also runs on an empty result.
        if (activity.tagGrid != null) {
            activity.tagGrid.f();
        }

        // An empty result keeps the previous tags and toasts; a non-empty one also replaces
        // TagListActivity.allTags.
        if (items.size() == 0) {
            AppUtil.showToast(activity.activity, "未查询到数据，请稍后重试");
        } else {
            activity.tagList = items;
            TagListActivity.allTags = items;

            activity.tagAdapter.setData(activity.tagList);
        }
    }
}

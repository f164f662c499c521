/*
 * Toggles a tag's selected flag when its grid cell is tapped, capping the selection at five tags
 * held in the shared static tag list.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Flag;

class TagListItemClickListener implements AdapterView.OnItemClickListener {
    final TagListActivity activity;

    TagListItemClickListener(TagListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        int selectedCount = 0;
        for (Flag item : TagListActivity.allTags) {
            if (item.selected) {
                selectedCount++;
            }
        }

        // Counting first still lets a tag be deselected at the limit; e.g. with 5 selected,
        // tapping a selected tag clears it, tapping an unselected one shows the toast.
        if (selectedCount >= 5 && !TagListActivity.allTags.get(position).selected) {
            AppUtil.showToast(activity.activity, "最多选择五个标签");
        } else {
            TagListActivity.allTags.get(position).selected = !TagListActivity.allTags.get(position).selected;
            activity.tagAdapter.setData(TagListActivity.allTags);
        }
    }
}

/*
 * Toggles a tag view's selection on click, keeping the activity's selected tags in step with the
 * Flag stored on each view.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Flag;

class TagSelectItemClick implements View.OnClickListener {
    final TagSelectActivity activity;

    TagSelectItemClick(TagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            activity.removeSelectedTag((Flag) v.getTag());
        } else {
            // Deselecting is always allowed; a new selection needs fewer than two already chosen,
            // so at most two tags are held.
            if (activity.selectedTags.size() < 2) {
                v.setSelected(true);
                activity.addSelectedTag((Flag) v.getTag());
            } else {
                AppUtil.showToast(activity.activity, "最多只能添加两个标签");
            }
        }
    }
}

/*
 * Runs a search from the submit control: blank input shows a prompt toast, otherwise the user
 * search starts and the keyboard is hidden.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;

class SuperSearchSubmitClick implements View.OnClickListener {
    final SuperSearchActivity activity;

    SuperSearchSubmitClick(SuperSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keyword = activity.searchEdit.getText().toString();

        // trim() is used only for the check; the stored keyword keeps its spaces.
        if (activity.keyword.trim().equals("")) {
            AppUtil.showToast(activity.activity, "请输入您要搜索的内容");
        } else {
            activity.searchUsers();
            AppUtil.hideKeyboard(activity.activity, activity.searchEdit);
        }
    }
}

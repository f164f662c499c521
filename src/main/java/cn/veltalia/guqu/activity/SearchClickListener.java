/*
 * Runs a fresh user search from the search button: a blank keyword only shows a toast, otherwise
 * the keyword is stored, page 1 is requested with replace set, and the keyboard is hidden.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;

class SearchClickListener implements View.OnClickListener {
    final SearchUserActivity activity;

    SearchClickListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyword is read untrimmed and saved only when it is not blank.
        String keyword = activity.searchEdit.getText().toString();
        if (keyword.trim().equals("")) {
            AppUtil.showToast(activity.activity, "请输入您要搜索的内容");
        } else {
            activity.keyword = keyword;
            // true makes SearchResultCallback clear the current list, so a new keyword starts over
            // from page 1.
            activity.searchUsers(true, 1);
            AppUtil.hideKeyboard(activity.activity, activity.searchEdit);
        }
    }
}

/*
 * Runs a fresh search when Enter is released in the search field, following the same steps as the
 * button: keyword stored, page 1 requested with replace, keyboard hidden.
 */
package cn.veltalia.guqu.activity;

import android.view.KeyEvent;
import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;

class SearchKeyListener implements View.OnKeyListener {
    final SearchUserActivity activity;

    SearchKeyListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP triggers it, so one Enter press searches once rather than on both down
        // and up; a blank field is ignored without a toast.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP
                && !activity.searchEdit.getText().toString().trim().equals("")) {
            activity.keyword = activity.searchEdit.getText().toString();
            activity.searchUsers(true, 1);
            AppUtil.hideKeyboard(activity.activity, activity.searchEdit);
        }
        // Returning false lets the key event continue to its normal handling.
        return false;
    }
}

/*
 * Starts a search when Enter is pressed in the search box, storing the typed text as the
 * activity's keyword.
 */
package cn.veltalia.guqu.activity;

import android.view.KeyEvent;
import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;

class SuperSearchKeyListener implements View.OnKeyListener {
    final SuperSearchActivity activity;

    SuperSearchKeyListener(SuperSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter acts, so one press triggers one search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.keyword = activity.searchEdit.getText().toString();
            if (!activity.keyword.trim().equals("")) {
                activity.searchUsers();
                AppUtil.hideKeyboard(activity.activity, activity.searchEdit);
            }
        }
        // Returning false leaves the event unconsumed, so other key handling still runs.
        return false;
    }
}

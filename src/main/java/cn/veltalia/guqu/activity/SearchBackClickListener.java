/*
 * Finishes SearchUserActivity on click; the keyword and loaded results held by that activity go
 * with it.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final SearchUserActivity activity;

    SearchBackClickListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

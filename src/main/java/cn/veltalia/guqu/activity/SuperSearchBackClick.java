/*
 * Finishes the search activity when its back control is clicked, closing that screen.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

class SuperSearchBackClick implements View.OnClickListener {
    final SuperSearchActivity activity;

    SuperSearchBackClick(SuperSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

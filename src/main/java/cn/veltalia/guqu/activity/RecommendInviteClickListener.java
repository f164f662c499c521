/*
 * Click listener that opens ContactsListActivity from RecommendFrendsActivity with the boolean
 * extra isfromrecommend set to true; the current screen stays on the back stack.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

class RecommendInviteClickListener implements View.OnClickListener {
    final RecommendFrendsActivity activity;

    RecommendInviteClickListener(RecommendFrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, ContactsListActivity.class);
        i.putExtra("isfromrecommend", true);
        activity.startActivity(i);
    }
}

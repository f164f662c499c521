package cn.veltalia.guqu.activity;

import android.view.View;

class SuperSearchHistoryClearClick implements View.OnClickListener {
    final SuperSearchActivity activity;

    SuperSearchHistoryClearClick(SuperSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows every user found instead of the three-row preview, so the more button is hidden.
        activity.userAdapter.setData(activity.users);
        activity.moreUsersButton.setVisibility(View.GONE);
    }
}

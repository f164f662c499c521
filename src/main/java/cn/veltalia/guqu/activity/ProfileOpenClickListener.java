/*
 * Opens UserInfoActivity for the user id stored as the clicked view's tag, reaching the launching
 * activity through the outer MrtTagRunnable chain.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

class ProfileOpenClickListener implements View.OnClickListener {
    final MrtTagRunnable outer;

    ProfileOpenClickListener(MrtTagRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // A null tag, or a tag whose string form is empty, leaves the click with no effect.
        if (v.getTag() != null && !v.getTag().toString().equals("")) {
            Intent intent = new Intent(outer.outer.activity.activity, UserInfoActivity.class);
            intent.putExtra("userid", v.getTag().toString());
            outer.outer.activity.activity.startActivity(intent);
        }
    }
}

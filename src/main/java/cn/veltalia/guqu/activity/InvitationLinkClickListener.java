/*
 * Opens the fixed invitation page by sending an ACTION_VIEW intent for its address from
 * RegisterInviteActivity, leaving the choice of which app shows it to the system.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InvitationLinkClickListener implements View.OnClickListener {
    final RegisterInviteActivity activity;

    InvitationLinkClickListener(RegisterInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://www.campus-app.example/invitation");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}

/*
 * Share listener for the invite-friends screen, where onStart does nothing. onComplete builds text
 * from the platform name plus a success marker for status 200 or a failure marker otherwise, and
 * only writes it to the debug log, so the user sees nothing.
 */
package cn.veltalia.guqu.activity;

import com.umeng.socialize.controller.listener.SocializeListeners;

import cn.veltalia.guqu.feed.AppUtil;

class InviteShareListener implements SocializeListeners.SnsPostListener {
    final PersonInviteFriendsActivity activity;

    InviteShareListener(PersonInviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int eCode, com.umeng.socialize.bean.SocializeEntity entity) {
        String showText = platform.toString();
        if (eCode == 200) {
            showText = String.valueOf(showText) + "平台分享成功";
        } else {
            showText = String.valueOf(showText) + "平台分享失败";
        }
		AppUtil.logDebug("showText" + showText);
    }
}

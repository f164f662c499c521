/*
 * Share callback bound to a SharePopup. onStart does nothing. onComplete closes the popup and logs
 * a message that names the platform.
 */
package cn.veltalia.guqu.share;

import cn.veltalia.guqu.feed.AppUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener{
	final SharePopup popup;

	ShareListener(SharePopup popup) {
		this.popup = popup;
	}
	@Override
	public void onStart() {
		
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		popup.dismiss();
		String showText = platform.toString();
		// Only eCode 200 counts as success. The message goes only to the debug log, so the user
		// sees no toast.
		if (eCode == 200) {
			showText += "平台分享成功";
		} else {
			showText += "平台分享失败";
		}
		AppUtils.logDebug("showText" + showText);
		popup.dismiss();
	}
	
	
}

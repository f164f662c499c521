/*
 * Shows a queried activity remark for editing. It hides the loading dialog, fills
 * HuoDongSubMsgActivity's content field with the text, and places the cursor at its end.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.ActivityRemarkQuery;
import cn.veltalia.guqu.feed.AppUtil;

class TextFillCallback implements ActivityRemarkQuery.RemarkFindCallback {
	final HuoDongSubMsgActivity activity; 

	@Override
	public void onResult(String arg0, String arg1, String content,
			boolean arg3) {

		AppUtil.dismissLoading();
		
		
		activity.contentInput.setText(content);
		
		activity.contentInput.setSelection(content.length());
	}
	TextFillCallback(HuoDongSubMsgActivity huodongsubmsgactivity) {
		activity = huodongsubmsgactivity;
	}
}

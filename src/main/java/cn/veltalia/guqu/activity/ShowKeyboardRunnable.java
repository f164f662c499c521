/*
 * Runnable that opens the soft keyboard on HuoDongSubMsgActivity's content field through
 * AppUtil.showKeyboard.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.feed.AppUtil;

class ShowKeyboardRunnable implements Runnable {
	final HuoDongSubMsgActivity activity; 
	@Override
	public void run() {
		AppUtil.showKeyboard(activity.activity, activity.contentInput);
	}
	ShowKeyboardRunnable(HuoDongSubMsgActivity huodongsubmsgactivity) {
		activity = huodongsubmsgactivity;
	}

}

/*
 * Runs finish() on the MsgV2NoticeDetailActivity it holds; nothing else happens here.
 */
package cn.veltalia.guqu.activity;

class FinishActivityRunnable2 implements Runnable {
	final MsgV2NoticeDetailActivity activity;

	FinishActivityRunnable2(MsgV2NoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.finish();
	}
}

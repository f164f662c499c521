/*
 * Caps HuoDongSubMsgActivity's content field at 30 as measured by countLength. After each edit it
 * trims characters just before the cursor, restores the cursor and updates the counter.
 */
package cn.veltalia.guqu.activity;

import android.text.Editable;
import android.text.TextWatcher;

class MaxLengthTextWatcher implements TextWatcher {
	final HuoDongSubMsgActivity activity; 
	private int	selectionStart;
	private int selectionEnd;
	@Override
	public void afterTextChanged(Editable arg0) {
        selectionStart = activity.contentInput.getSelectionStart();
        selectionEnd = activity.contentInput.getSelectionEnd();

        // The watcher is detached while deleting so its own edits do not re-enter
        // afterTextChanged, then reattached below.
        activity.contentInput.removeTextChangedListener(activity.contentWatcher);
        while (activity.countLength(arg0.toString()) > 30) { // 当输入字符个数超过限制的大小时，进行截断操作
            // Each pass removes one character before the cursor and moves both selection ends back
            // by one until countLength gives 30 or less.
            arg0.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
            
        }
		
		
		activity.contentInput.setSelection(selectionStart);
		activity.contentInput.addTextChangedListener( activity.contentWatcher);
		activity.updateCount();
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		
	}
	MaxLengthTextWatcher(HuoDongSubMsgActivity huodongsubmsgactivity) {
		activity = huodongsubmsgactivity;
	}

}

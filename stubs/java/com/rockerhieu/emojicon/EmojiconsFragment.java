// Small replacement for the emojicon library's EmojiconsFragment: only its backspace listener type is used.
package com.rockerhieu.emojicon;

import android.view.View;

public class EmojiconsFragment {

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}
}

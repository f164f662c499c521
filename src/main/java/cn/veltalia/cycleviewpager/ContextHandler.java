/*
 * A Handler that keeps a Context in a package-visible field for subclasses to use.
 */
package cn.veltalia.cycleviewpager;

import android.content.Context;
import android.os.Handler;

/**
 * 上下文Handler.
 *
 */
public class ContextHandler extends Handler {

	Context context;

	public ContextHandler(Context context) {
		this.context = context;
	}
}

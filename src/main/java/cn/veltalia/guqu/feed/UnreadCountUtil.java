package cn.veltalia.guqu.feed;

import android.content.Context;

/**
 * 刷新未读消息计数，同DataLoader.refresh。
 */
public class UnreadCountUtil {

	public static void refresh(Context context) {
		DataLoader.refresh(context);
	}
}

package cn.veltalia.guqu.feed;

/**
 * 字符串工具。
 */
public class StringUtil {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 去掉HTML标签，用作分享的纯文本 */
	public static String stripHtml(String html) {
		if (html == null) {
			return "";
		}
		return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}
}

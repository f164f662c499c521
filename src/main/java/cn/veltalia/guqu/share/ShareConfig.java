/*
 * Holds the platform app ids, keys and secrets as mutable static strings. ShareHelper extends this
 * class and reads them directly.
 */
package cn.veltalia.guqu.share;

public class ShareConfig {
	public static String wxAppId = "YOUR_WX_APP_ID";
	public static String wxAppSecret = "YOUR_WX_APP_SECRET";
	public static String qqAppId = "YOUR_QQ_APP_ID";
	public static String qqAppKey = "YOUR_QQ_APP_KEY";
	public static String sinaAppId = "YOUR_SINA_APP_ID";
	public static String sinaAppSecret = "YOUR_SINA_APP_SECRET";
}

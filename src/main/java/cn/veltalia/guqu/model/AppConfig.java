/*
 * Keeps app-wide settings in two places: static fields that every caller shares directly, and
 * instance fields on one object that getInstance creates on first use. The instance fields carry
 * per-run state such as the last deleted post id and the push launch target.
 */
package cn.veltalia.guqu.model;

/**
 * 全局配置
 */
public class AppConfig {

	/** 个推 clientid */
	public static String pushClientId = "";
	/** 头像地址后缀 */
	public static String imageSuffix = "";
	/** 关注状态有变化：followChangedUserId 为用户ID，followChangedRelation 为新的关注状态 */
	public static boolean followChanged = false;
	public static String followChangedRelation = "";
	public static String followChangedUserId = "";
	/** 升级包地址 */
	public static String upgradeUrl = "";

	private static AppConfig instance;

	/** 被删除动态的ID */
	public String deletedFeedId = "";
	/** 推送跳转位置 */
	public int launchType = -1;
	public String title = "";
	public String userKey = "";
	public boolean loaded = false;

	/**
	 * Builds the shared object on the first call and returns that same object on every later call.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}
}

/*
 * Holds one upgrade notice: the stage and version index as ints, and the URL, version code and
 * text as strings.
 */
package cn.veltalia.guqu.model;

/**
 * 升级信息
 */
public class UpgradeInfo {
	public int upgradeStage;
	public int versionIndex;
	public String upgradeUrl = "";
	public String versionCode = "";
	public String upgradeContent = "";
}

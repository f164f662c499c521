/*
 * Holds one tag, its URL, and whether it is currently selected.
 */
package cn.veltalia.guqu.model;

/**
 * 标签
 */
public class Flag {
	public String tagId = "";
	public String tagName = "";
	public String tagUrl = "";
	public boolean selected;
}

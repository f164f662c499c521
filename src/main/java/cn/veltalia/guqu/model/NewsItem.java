/*
 * Data holder for one news row: its strings start empty, and position starts at 0.
 */
package cn.veltalia.guqu.model;

/**
 * 资讯列表项
 */
public class NewsItem {
	public String collectNum = "";
	public String cover = "";
	public String infoId = "";
	public String publishTime = "";
	public String title = "";
	public String viewNum = "";
	public int position;
}

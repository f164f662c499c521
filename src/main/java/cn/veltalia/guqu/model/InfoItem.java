/*
 * Holds one news article's detail as plain strings, each starting empty.
 */
package cn.veltalia.guqu.model;

/**
 * 资讯详情
 */
public class InfoItem {
	public String content = "";
	public String publishTime = "";
	public String title = "";
	public String cover = "";
	public String infoId = "";
	public String publisher = "";
}

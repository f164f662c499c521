/*
 * Holds one saved item as strings, such as its type, source, title and image, plus a time-ago
 * label kept behind a getter and setter.
 */
package cn.veltalia.guqu.model;

/**
 * 收藏
 */
public class CollectionItem {
	public String collectionDate = "";
	public String collectionId = "";
	public String collectionType = "";
	public String image = "";
	public String source = "";
	public String sourceId = "";
	public String title = "";
	public String tags = "";
	private String timeAgo = "";

	public String getTimeAgo() {
		return timeAgo;
	}

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}
}

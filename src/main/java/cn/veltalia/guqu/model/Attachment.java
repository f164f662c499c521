package cn.veltalia.guqu.model;

/**
 * 评论
 */
public class Attachment {
	/**
	 * Holds one comment on a post as public strings, plus a time-ago label that is read and
	 * written through its own getter and setter.
	 */
	public String commentId = "";
	public String commentTime = "";
	public String commentToId = "";
	public String commentToName = "";
	public String content = "";
	public String real = "";
	public String star = "";
	public String my = "";
	public String userId = "";
	public String userName = "";
	public String head = "";
	private String timeAgo = "";

	public String getTimeAgo() {
		return timeAgo;
	}

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}
}

/*
 * Holds one comment, reply or mention message. The sender and receiver are nested UserItem objects
 * that start as null, unlike the string fields, which start empty.
 */
package cn.veltalia.guqu.model;

/**
 * 消息（评论、回复、@）
 */
public class MessageItem {
	public String commentId = "";
	public String content = "";
	public String feedCover = "";
	public String feedId = "";
	public String happenTime = "";
	public String isRead = "";
	public String messageId = "";
	public String messageType = "";
	public String ownerId = "";
	public UserItem fromUser;
	public UserItem toUser;
	public String now = "";
	private String timeAgo = "";

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}

	/** 发消息的人的名字 */
	public String getUserName() {
		return fromUser.name;
	}
}

/*
 * Holds one user who liked a post, with profile fields plus the follow relation kept both as text
 * and as a code.
 */
package cn.veltalia.guqu.model;

/**
 * 点赞的用户
 */
public class LikeItem {
	public String head = "";
	public String intro = "";
	public String name = "";
	public String relation = "";
	public String relationCode = "";
	public String star = "";
	public String real = "";
	public String userId = "";
	public String likeId = "";
}

/*
 * Holds one user list row: profile strings plus the follow relation kept both as text and as a
 * code.
 */
package cn.veltalia.guqu.model;

/**
 * 用户列表项
 */
public class UserItem {
	public String userId = "";
	public String head = "";
	public String name = "";
	public String intro = "";
	public String star = "";
	public String real = "";
	public String relation = "";
	public String relationCode = "";
}

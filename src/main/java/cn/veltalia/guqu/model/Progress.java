package cn.veltalia.guqu.model;

/**
 * 未读消息数：message 为类型名，current 为类型，total 为条数
 */
public class Progress {
	public String message = "";
	public int current;
	public int total;
}

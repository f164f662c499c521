/*
 * Holds a generic id, name and url triple as strings.
 */
package cn.veltalia.guqu.model;

/**
 * 类型（ServiceTypeQuery：name 为类型ID，url 为类型名）
 */
public class Reference {
	public String id = "";
	public String name = "";
	public String url = "";
}

package cn.veltalia.guqu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签分组：name 为分组ID，icon 为分组名
 */
public class Category {
	public String name = "";
	public String icon = "";
	public List<Flag> options = new ArrayList<Flag>();
}

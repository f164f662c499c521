/*
 * Groups tag options under one parent tag id and name; the option list starts empty.
 */
package cn.veltalia.guqu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签分组
 */
public class Category {
	public String parentTagId = "";
	public String parentTagName = "";
	public List<Flag> options = new ArrayList<Flag>();
}

/*
 * Plain data holder for a tag with its id, name and members; a new instance has no null fields,
 * only empty strings and an empty list.
 */
package cn.veltalia.guqu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 名人堂分组
 */
public class MrtTag {
	public String tagId = "";
	public String tagName = "";
	public List<MrtMember> members = new ArrayList<MrtMember>();

	public static class MrtMember {
		public String head = "";
		public String intro = "";
		public String name = "";
		public String star = "";
		public String userId = "";
	}
}

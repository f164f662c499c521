/*
 * Holds a province's name, description and its cities as LabelPair entries. getItems hands out the
 * list itself rather than a copy, so callers add to and read from the same list, and getItemCount
 * reflects those changes.
 */
package cn.veltalia.guqu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市
 */
public class Playlist {
	private String name = "";
	private String description = "";
	private List<LabelPair> items = new ArrayList<LabelPair>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<LabelPair> getItems() {
		return items;
	}

	public int getItemCount() {
		return items.size();
	}
}

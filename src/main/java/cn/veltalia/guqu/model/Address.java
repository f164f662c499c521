/*
 * Holds one college entry as plain strings that start empty; of its three fields, only the name
 * can be read back through a getter.
 */
package cn.veltalia.guqu.model;

/**
 * 学院：instituteId 为学院ID，name 为名称，shortName 为简称
 */
public class Address {
	private String instituteId = "";
	private String name = "";
	private String shortName = "";

	public void setInstituteId(String instituteId) {
		this.instituteId = instituteId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}

/*
 * Holds one major as an id and a name; only the name can be read back.
 */
package cn.veltalia.guqu.model;

/**
 * 专业：majorId 为专业ID，majorName 为名称
 */
public class Credential {
	private String majorId = "";
	private String majorName = "";

	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}
}

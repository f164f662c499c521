package cn.veltalia.guqu.model;

/**
 * 城市：title 为城市编码，value 为城市名
 */
public class LabelPair {
	private String title = "";
	private String value = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

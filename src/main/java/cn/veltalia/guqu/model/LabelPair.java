/*
 * Holds a city's code and name behind getters and setters; both start as empty strings.
 */
package cn.veltalia.guqu.model;

/**
 * 城市：cityCode 为城市编码，cityName 为城市名
 */
public class LabelPair {
	private String cityCode = "";
	private String cityName = "";

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}

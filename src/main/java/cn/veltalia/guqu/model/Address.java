package cn.veltalia.guqu.model;

/**
 * 学院：street 为学院ID，city 为名称，zipCode 为简称
 */
public class Address {
	private String street = "";
	private String city = "";
	private String zipCode = "";

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}

// Stand-in for AMap's AMapLocation: a fix with province, city, area code and an error code (0 = fixed).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final String province, city, adCode;
	private final AMapLocException exception;

	public AMapLocation(String province, String city, String adCode, int errorCode) {
		super("lbs");
		this.province = province;
		this.city = city;
		this.adCode = adCode;
		this.exception = new AMapLocException(errorCode);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAdCode() {
		return adCode;
	}

	public static class AMapLocException {
		private final int errorCode;

		AMapLocException(int errorCode) {
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}
	}
}

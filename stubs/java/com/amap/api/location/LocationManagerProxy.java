// Stand-in for AMap's LocationManagerProxy: one fix from the system properties amap.province/city/adcode/errorcode.
package com.amap.api.location;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	private AMapLocationListener listener;

	public static LocationManagerProxy getInstance(Activity activity) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	/**
	 * minTime and minDistance are ignored: one fix per call, though AMap repeats fixes for a
	 * positive minTime.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener l) {
		listener = l;
		final AMapLocation fix = new AMapLocation(System.getProperty("amap.province", "北京市"),
				System.getProperty("amap.city", "北京市"), System.getProperty("amap.adcode", "110000"),
				Integer.parseInt(System.getProperty("amap.errorcode", "0")));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(fix);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	public void destroy() {
		listener = null;
	}
}

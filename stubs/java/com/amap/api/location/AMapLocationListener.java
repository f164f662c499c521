// Stand-in for AMap's location listener: the plain Android callbacks plus the AMap fix.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}

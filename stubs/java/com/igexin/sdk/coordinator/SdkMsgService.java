// Stand-in for Getui's SdkMsgService: the push service the app keeps started; there is no push server, so it does nothing.
package com.igexin.sdk.coordinator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SdkMsgService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

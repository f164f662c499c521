// Stand-in for Getui's PushManager: no push server; accepts tags and gives this install a client id.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.igexin.sdk.aidl.Tag;

import java.util.Arrays;
import java.util.UUID;

public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}

	// 0 = tags accepted
	public int setTag(Context context, Tag[] tags) {
		Log.i("PushManager", "tags " + Arrays.toString(tags));
		return 0;
	}

	// one id per install, kept in the stand-in's own preferences
	public String getClientid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String cid = prefs.getString("cid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("cid", cid).commit();
		}
		return cid;
	}
}

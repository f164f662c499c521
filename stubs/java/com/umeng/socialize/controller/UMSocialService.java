// Stand-in for Umeng share's UMSocialService: keeps the content per platform and reports each share as done (200).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, UMediaObject> contents = new HashMap<SHARE_MEDIA, UMediaObject>();

	// getConfig
	public SocializeConfig b() {
		return config;
	}

	// setShareMedia: the content for the platform its class names
	public void a(UMediaObject media) {
		if (media instanceof BaseShareContent) {
			contents.put(((BaseShareContent) media).getPlatform(), media);
		}
	}

	// postShare: onStart now, then onComplete with 200 on the main thread
	public void a(Activity activity, final SHARE_MEDIA platform, final SnsPostListener listener) {
		Log.i("UMSocial", "share to " + platform + ": " + contents.get(platform));
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}
}

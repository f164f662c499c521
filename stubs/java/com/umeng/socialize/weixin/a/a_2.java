// Stand-in for Umeng share's WeChat handler (obfuscated name a_2); d(true) marks it for Moments.
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class a_2 extends UMSsoHandler {

	public a_2(Context context, String appId, String appSecret) {
	}

	// setToCircle
	public void d(boolean toCircle) {
	}
}

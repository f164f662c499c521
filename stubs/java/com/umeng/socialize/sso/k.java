// Stand-in for Umeng share's QQ login handler (obfuscated name k).
package com.umeng.socialize.sso;

import android.app.Activity;

public class k extends UMSsoHandler {

	public k(Activity activity, String appId, String appKey) {
	}
}

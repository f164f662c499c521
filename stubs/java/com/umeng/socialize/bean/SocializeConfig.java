// Stand-in for Umeng share's config object (UMSocialService.b()): no toasts, no platform logins to hand back.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	// closes the SDK's own toasts; the stand-in shows none
	public void o() {
	}

	// registers a login handler; no login is done here
	public void a(UMSsoHandler handler) {
	}

	// the login handler for an activity result request code: none
	public UMSsoHandler a(int requestCode) {
		return null;
	}
}

// Stand-in for Umeng share's UMSsoHandler: a platform login handler; no login is done here.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	// addToSocialSDK
	public void i() {
	}

	// authorizeCallBack
	public void a(int requestCode, int resultCode, Intent data) {
	}
}

// Stand-in for Umeng share's Sina login handler (obfuscated name i).
package com.umeng.socialize.sso;

public class i extends UMSsoHandler {
}

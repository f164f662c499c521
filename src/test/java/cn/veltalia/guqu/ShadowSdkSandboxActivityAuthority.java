package cn.veltalia.guqu;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SDK 35's ActivityThread.performLaunchActivity asks SdkSandboxActivityAuthority whether the intent
 * is an SDK-sandbox activity; under Robolectric that needs ActivityThread.mSystemContext (null) and
 * IPackageManager.getSdkSandboxPackageName (unsupported). Only LocalActivityManager (ActivityGroup,
 * TabHost with intents) reaches that code. No app activity is a sandbox activity: answer false.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}

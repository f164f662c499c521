/*
 * On each time-tick broadcast, checks whether the push SDK's SdkMsgService is among the running
 * services and starts it if not.
 */
package cn.veltalia.guqu;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.veltalia.guqu.feed.AppUtil;

import com.igexin.sdk.coordinator.SdkMsgService;

class ServiceRestarter extends BroadcastReceiver {

    final BaseApplication application;

    ServiceRestarter(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtil.logDebug("进行服务自启动检查");
        int flag = 0;
        // This uses the static appContext rather than the passed context, so the application's
        // onCreate must have run first.
        ActivityManager myManager = (ActivityManager) BaseApplication.appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);
        // Any matching service class name sets flag to 1; the loop does not stop early.
        for (int i = 0; i < runningService.size(); i++) {
            if (SdkMsgService.class.getName()
                    .equals(runningService.get(i).service.getClassName())) {
                flag = 1;
            }
        }
        // The service is started only when no running service matched.
        if (flag == 0) {
            context.startService(new Intent(context, SdkMsgService.class));
        }
    }
}

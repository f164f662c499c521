/*
 * Handler that only acts on messages whose what is 300, by updating MsgV2Activity's badges. Any
 * exception is printed and logged, not rethrown.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.os.Message;

import cn.veltalia.guqu.feed.AppUtil;

class MsgV2Handler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 300) {
                MsgV2Activity.updateBadges();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.logDebug(ex.getMessage());
        }
    }
}

/*
 * Handles the real-name submit reply that follows the image uploads. It hides the loading
 * indicator. On code "0" it toasts a confirmation, clears the album state and finishes
 * RealNameActivity; any other code toasts the server message.
 */
package cn.veltalia.guqu.activity;

import cn.lanbetec.album.AlbumManager;
import cn.veltalia.guqu.api2.SubmitAuthRequest;
import cn.veltalia.guqu.feed.AppUtil;

class RealNameSubmitCallback implements SubmitAuthRequest.SubmitAuthCallback {
    final RealNameImageUploadCallback outer;

    RealNameSubmitCallback(RealNameImageUploadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(String code, String errMsg, boolean requestInQueue) {
        AppUtil.dismissLoading();

        if (code.equals("0")) {
            AppUtil.showToast(outer.activity.context, "资料上传完成，我们将会尽快处理您的申请");
            AlbumManager.clear();
            outer.activity.finish();
        } else {
            AppUtil.showToast(outer.activity.activity, errMsg);
        }
    }
}

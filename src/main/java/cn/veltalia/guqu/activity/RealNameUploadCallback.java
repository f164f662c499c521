/*
 * Reacts to a real-name submit result for RealNameActivity by first hiding loading. On code "0" it
 * shows a confirmation toast, clears AlbumManager and finishes the activity; otherwise it toasts
 * the returned error.
 */
package cn.veltalia.guqu.activity;

import cn.lanbetec.album.AlbumManager;
import cn.veltalia.guqu.api2.SubmitAuthRequest;
import cn.veltalia.guqu.feed.AppUtil;

class RealNameUploadCallback implements SubmitAuthRequest.SubmitAuthCallback {
    final RealNameActivity activity;

    RealNameUploadCallback(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String errMsg, boolean requestInQueue) {
        AppUtil.dismissLoading();

        if (code.equals("0")) {
            AppUtil.showToast(activity.context, "资料上传完成，我们将会尽快处理您的申请");
            AlbumManager.clear();
            activity.finish();
        } else {
            AppUtil.showToast(activity.activity, errMsg);
        }
    }
}

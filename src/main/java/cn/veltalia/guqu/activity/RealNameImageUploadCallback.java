/*
 * Drives the one-by-one upload of RealNameActivity's images. Each success records the returned URL
 * and then does one of two things: it uploads the next path, or, after the last path, it submits
 * the real-name request with the URLs joined by commas. RealNameSubmitCallback handles the submit
 * reply.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.FileUpload;
import cn.veltalia.guqu.api2.SubmitAuthRequest;
import cn.veltalia.guqu.feed.AppUtil;

class RealNameImageUploadCallback implements FileUpload.FileUploadCallback {
    final RealNameActivity activity;

    RealNameImageUploadCallback(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String errMsg, String imageUrl, boolean requestInQueue) {
        if (code.equals("0")) {
            AppUtil.logDebug("imgUrl:" + imageUrl);
            activity.uploadedNames.add(imageUrl);

            // uploadedCount also serves as the index of the next path to upload.
            activity.uploadedCount++;

            // Once uploadedCount reaches the number of paths, the collected URLs are joined and
            // submitted.
            if (activity.uploadedCount >= activity.imagePaths.size()) {
                activity.uploading = true;

                String fileNames = "";

                for (int i = 0; i < activity.uploadedNames.size(); i++) {
                    // A comma is added only between entries, so URLs a, b and c give "a,b,c".
                    fileNames = fileNames + (fileNames.equals("") ? "" : ",") + activity.uploadedNames.get(i);
                }

                SubmitAuthRequest submitAuthRequest = new SubmitAuthRequest();
                // The request carries the user id, an empty string, the trimmed name from
                // nameEdit, the login name and the joined URLs.
                submitAuthRequest.submitAuth(BaseApplication.getCurrentUser()
                        .getUserId(), "", activity.nameEdit.getText().toString().trim(), BaseApplication
                        .getCurrentUser().getLoginName(), fileNames, new RealNameSubmitCallback(this), activity.context);
            } else {
                activity.uploadImage(activity.uploadedCount);
            }
        } else {
            // A failed upload stops the chain and does not advance uploadedCount.
            AppUtil.dismissLoading();
            AppUtil.showToast(activity.context, "图片上传失败，" + errMsg + "请重试");
        }
    }
}

/*
 * Ignores cancellation of the update dialog while keeping a reference to the version-check
 * callback.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.dialog.UpdateDialog;

class ActivityCallbackNoop implements UpdateDialog.CancelListener {
    final VersionCheckCallback outer;

    ActivityCallbackNoop(VersionCheckCallback callback) {
        this.outer = callback;
    }

    @Override
    public void onCancel() {
    }
}

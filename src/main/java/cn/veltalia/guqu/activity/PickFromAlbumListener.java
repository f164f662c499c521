package cn.veltalia.guqu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 相册: lets the user choose a picture; the result comes back to PersonModifyActivity under
 * REQUEST_PICK_IMAGE (100).
 */
class PickFromAlbumListener implements DialogInterface.OnClickListener {
    final PersonModifyActivity activity;

    PickFromAlbumListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 100);
    }
}

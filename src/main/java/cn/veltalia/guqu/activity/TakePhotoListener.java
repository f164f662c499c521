package cn.veltalia.guqu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照: the camera writes iguquheadcover.jpg in the external storage root, the file
 * PersonModifyActivity reads back under REQUEST_CAMERA (101).
 */
class TakePhotoListener implements DialogInterface.OnClickListener {
    final PersonModifyActivity activity;

    TakePhotoListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "iguquheadcover.jpg")));
        activity.startActivityForResult(intent, 101);
    }
}

/*
 * Queries the media store for JPEG and PNG images, newest modified first, and rebuilds the
 * activity's allImages list and its folders from the results. Each row becomes a MediaImage that
 * is added to allImages and is also filed under its parent directory through addImageToFolder.
 * After the cursor is closed, the activity's handler gets message 0. If the query returns null,
 * nothing is cleared and no message is sent.
 */
package cn.lanbetec.album;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

class MediaScanRunnable implements Runnable {
    final PickOrTakeImageActivity activity;

    MediaScanRunnable(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = activity.getContentResolver().query(
                uri,
                null,
                MediaStore.MediaColumns.MIME_TYPE + "=\"image/jpeg\" or "
                        + MediaStore.MediaColumns.MIME_TYPE + "=\"image/png\"",
                null, MediaStore.MediaColumns.DATE_MODIFIED + " desc");

        if (cursor != null) {

            activity.allImages.clear();

            while (cursor.moveToNext()) {

                MediaImage image = new MediaImage();
                // The DATA column holds the file path that later decides the folder grouping.
                image.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                try {
                    image.dateModified = Long.parseLong(cursor.getString(cursor
                            .getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)));
                } catch (NumberFormatException e) {
                    // An unparsable date falls back to the current time, in seconds like
                    // DATE_MODIFIED.
                    image.dateModified = System.currentTimeMillis() / 1000;
                }

                try {
                    image.id = Long.parseLong(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                } catch (NumberFormatException e) {
                    // A non-numeric id falls back to 0.
                    image.id = 0;
                }

                activity.allImages.add(image);

                String path = image.path;
                // getParent returns null for a path with no directory part.
                String folderPath = new File(path).getParent();

                activity.addImageToFolder(folderPath, path, image.dateModified, image.id);

            }

            cursor.close();

            activity.handler.sendEmptyMessage(0);
        }
    }
}

package cn.lanbetec.album;

import android.graphics.Bitmap;

import cn.veltalia.guqu.feed.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the JPEG copies of picked images that are uploaded, under imageDir.
 */
public class AlbumManager {

    public static String imageDir = StoragePaths.getAppDir() + "/album/";

    /**
     * Writes the bitmap as imageDir + name + ".JPEG".
     */
    public static void saveBitmap(Bitmap bmp, String name) {
        if (bmp == null)
            return;
        File dir = new File(imageDir);
        if (!dir.exists())
            dir.mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(new File(dir, name + ".JPEG"));
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every saved copy.
     */
    public static void clear() {
        File[] files = new File(imageDir).listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isFile())
                f.delete();
        }
    }

    /**
     * Drops the images picked for a post.
     */
    public static void clearSelected() {
        ImageRegistry.clearAlbums();
    }
}

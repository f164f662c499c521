/*
 * Holds one folder's list of MediaImage entries and their picked flags, reached either by list
 * position or by path. Each path-based method scans the list in order, acts on the first match
 * only, then stops. The class is Serializable, so it can be put in an Intent or Bundle. getImages
 * returns the live list, so changes made through it show here too.
 */
package cn.lanbetec.album;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {

    private ArrayList<MediaImage> images;

    public ImageFolder() {
        images = new ArrayList<MediaImage>();
    }

    public ArrayList<MediaImage> getImages() {
        return images;
    }

    /**
     * The new entry always starts unpicked.
     */
    public void addImage(String path, long dateModified, long id) {
        MediaImage mi = new MediaImage(path, false, dateModified, id);
        images.add(mi);
    }

    public void addImage(MediaImage image) {
        images.add(image);
    }

    public void removeImage(String path) {
        for (MediaImage image : images) {
            if (image.matchesPath(path)) {
                // Breaking right after remove keeps the for-each loop from advancing over a
                // modified list, which would throw ConcurrentModificationException.
                images.remove(image);
                break;
            }
        }
    }

    public void markPicked(String path) {
        for (MediaImage image : images) {
            if (image.matchesPath(path)) {

                // Picking an already picked path is only logged, and the flag stays true.
                if (image.picked) {
                    Log.e("picker", "this image is picked!!!");
                }

                image.picked = true;
                break;
            }
        }
    }

    public void markUnpicked(String path) {
        for (MediaImage image : images) {
            if (image.matchesPath(path)) {

                if (!image.picked) {
                    Log.e("picker", "this image isn't picked!!!");
                }

                image.picked = false;
                break;
            }
        }
    }

    /**
     * position must lie in 0..getImageCount()-1, or ArrayList.get throws.
     */
    public void toggleImageAt(int position) {
        MediaImage image = images.get(position);
        image.picked = !image.picked;
    }

    public void toggleImage(String path) {
        for (MediaImage image : images) {
            // This lookup compares the path text directly, ignoring case, instead of going through
            // matchesPath.
            if (image.path.equalsIgnoreCase(path)) {
                image.picked = !image.picked;
                break;
            }
        }
    }

    public int getImageCount() {
        return images.size();
    }

    public String getImagePath(int position) {
        return images.get(position).path;
    }

    public boolean isPicked(int position) {
        return images.get(position).picked;
    }

    /**
     * Returns true at the first picked entry; an empty folder gives false.
     */
    public boolean hasPicked() {
        for (MediaImage i : images) {
            if (i.picked)
                return true;
        }

        return false;
    }

}

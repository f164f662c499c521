package cn.lanbetec.album;

import java.io.Serializable;

/**
 * One image of the media store: its path, whether it is picked, its modification date in seconds
 * and its media id.
 */
public class MediaImage implements Serializable {

    public String path;
    public boolean picked;
    public long dateModified;
    public long id;

    public MediaImage() {
    }

    public MediaImage(String path, boolean picked, long dateModified, long id) {
        this.path = path;
        this.picked = picked;
        this.dateModified = dateModified;
        this.id = id;
    }

    public boolean matchesPath(String path) {
        return this.path != null && this.path.equals(path);
    }
}

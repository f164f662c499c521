package cn.veltalia.guqu.imgselect;

import java.io.Serializable;

/**
 * One image of the media store, with whether it is selected in the grid.
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String imagePath;
	public boolean isSelected = false;
}

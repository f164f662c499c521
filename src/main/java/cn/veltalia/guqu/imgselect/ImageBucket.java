package cn.veltalia.guqu.imgselect;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册：名称与其中的图片
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}

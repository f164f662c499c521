/*
 * Keeps two process-wide static lists of ImageItem, one of album entries and one of picked
 * entries, that any code can fill, read and clear. getList picks a list by type constant and
 * returns the live list, so callers edit the shared state directly. An unknown type gets a fresh
 * empty list that belongs to neither.
 */
package cn.lanbetec.album;

import java.util.ArrayList;
import java.util.List;

/**
 * 为图片类型提供了统一地获取图片列表的方式
 */
public class ImageRegistry {

	public static final int TYPE_ALBUM = 1;
	public static final int TYPE_PICKED = 2;
	
	private static ArrayList<ImageItem> albums = new ArrayList<ImageItem>();
	/**
	 * Because picked is public, it can also be changed without going through these methods.
	 */
	public static ArrayList<ImageItem> picked = new ArrayList<ImageItem>();

	public static void addAlbum(String path) {
		albums.add(new ImageItem(path));
	}

	public static void addAlbums(List<String> paths) {
		for (String path : paths) {
			albums.add(new ImageItem(path));
		}
	}

	public static ImageItem getAlbum(int index) {
		return albums.get(index);
	}

	public static int getAlbumCount() {
		return albums.size();
	}

	public static void clearAlbums() {
		albums.clear();
		albums.clear();
	}

	public static void addPicked(String path) {
		picked.add(new ImageItem(path));
	}

	public static void addPickedAll(List<String> paths) {
		for (String path : paths) {
			picked.add(new ImageItem(path));
		}
	}

	public static ImageItem getPicked(int index) {
		return picked.get(index);
	}

	public static int getPickedCount() {
		return picked.size();
	}

	public static void clearPicked() {
		picked.clear();
		picked.clear();
	}

	public static ArrayList<ImageItem> getList(int type) {
		if (type == TYPE_ALBUM)
			return albums;
		else if (type == TYPE_PICKED)
			return picked;

		return new ArrayList<ImageItem>();
	}
}

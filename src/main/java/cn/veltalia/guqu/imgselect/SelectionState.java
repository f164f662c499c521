package cn.veltalia.guqu.imgselect;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * What the picker has chosen, shared by its screens. source 0 hands back to RealNameActivity, 1 to
 * FeedPublishActivity.
 */
public class SelectionState {
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public static List<String> selectedPaths = new ArrayList<String>();
	public static int selectedPosition = 0;
	public static int source = 0;
}

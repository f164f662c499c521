/*
 * SharePopup's delete flow calls this with the id of the deleted feed.
 */
package cn.veltalia.guqu.share;

public interface OnFeedDeleteListener {
	public void onDeleted(String feedId);
}

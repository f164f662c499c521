/*
 * A share target that adds an id and an optional bitmap to UserItem. equals and hashCode use only
 * the id, so items with the same id count as one in sets and maps. The id starts as "", and a null
 * id makes hashCode throw.
 */
package cn.veltalia.guqu.feed;

import android.graphics.Bitmap;

import cn.veltalia.guqu.model.UserItem;

/**
 * 分享项
 */
public class ShareItem extends UserItem{
	
	private String id="";
	private Bitmap bitmap;
	
	public ShareItem() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof ShareItem){
			return ((ShareItem)o).getId().equals(id);
		}else {
			return false;
		}
		
	}
	
	@Override
	public int hashCode() {
		return id.hashCode();
	}
}

package cn.veltalia.guqu.model;

/**
 * 标签：name 为标签ID，label 为标签名，value 为标签图片
 */
public class Flag {
	public String name = "";
	public String label = "";
	public String value = "";
	public boolean selected;
}

// Small replacement for the emojicon class `l`: the texts of the eight quick reactions sent as comments from popup_emotion.
package com.rockerhieu.emojicon;

public class l {
	public static String a = "好";
	public static String b = "假";
	public static String c = "精美";
	public static String d = "开门";
	public static String e = "看不清";
	public static String f = "漂亮";
	public static String g = "欣赏";
	public static String h = "疑问";
}

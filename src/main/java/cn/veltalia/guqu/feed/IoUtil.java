package cn.veltalia.guqu.feed;

import java.io.InputStream;

/**
 * 流读取工具。
 */
public class IoUtil {

	/** 按UTF-8读出全部文本，读完关闭流 */
	public static String readStream(InputStream in) throws Exception {
		return new String(BitmapUtils.readStream(in), "UTF-8");
	}
}

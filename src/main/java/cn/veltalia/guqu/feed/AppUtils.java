package cn.veltalia.guqu.feed;

/**
 * AppUtil的另一个名字。
 */
public class AppUtils extends AppUtil {
}

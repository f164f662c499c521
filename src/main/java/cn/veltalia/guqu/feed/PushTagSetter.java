/*
 * Initializes the com.igexin push SDK and registers push tags. The tags are the school id when it
 * is non-empty, the channel id in every case, and the login name when it is non-empty. The result
 * code of setTag is turned into a log message and is never shown to the user.
 */
package cn.veltalia.guqu.feed;

import android.content.Context;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.db.DatabaseManager;

import com.igexin.sdk.aidl.Tag;

import java.util.ArrayList;
import java.util.List;

public class PushTagSetter {
	/**
	 * 给tag赋值
	 */
	public static void setPushTags(Context ct) {
		// 加载tag
		AppUtil.logDebug("setTagToIGeTui");
		{
		// The SDK is initialized before setTag is called later in this method.
		com.igexin.sdk.PushManager.getInstance().initialize(ct);
		List<Tag> tagList = new ArrayList();

		// school id
		String schoolid = AppUtil.getSchoolId(ct); // 获取用户选择学校的学校ID
		if (schoolid != null && !schoolid.equals("")) {
			Tag tschool = new Tag();
			tschool.a(schoolid);
			tagList.add(tschool);
			AppUtil.logDebug("schoolid:" + schoolid);
		}
		AppUtil.logDebug("schoolid:" + schoolid);

		// 增加channel id
		Tag tch = new Tag();
		tch.a(BaseApplication.CHANNEL_ID);
		tagList.add(tch);

		// 增加 用户名
		String un = DatabaseManager.getInstance().getUser().getLoginName();
		// getLoginName must not return null, because equals is called on it directly.
		if (!un.equals("")) {
			Tag tunw = new Tag();
			tunw.a(un);
			tagList.add(tunw);
			AppUtil.logDebug("un:" + un);
		}

		Tag[] tags = new Tag[tagList.size()];
		tagList.toArray(tags);
		if (tags != null) {
			// temp stays -1 when setTag throws, which lands in the default message.
			int temp = -1;
			try {
				temp = com.igexin.sdk.PushManager.getInstance().setTag(ct, tags);
			} catch (Exception e) {
				AppUtil.logDebug("个推推送设置标签失败");
			}
			String msg = "";
			// Codes 0 and 20001 to 20004 get specific messages. Any other value, including -1,
			// logs the generic failure.
			switch (temp) {
			case 0:
				msg = "设置标签成功";
				break;
			case 20001:
				msg = "设置标签失败，tag数量过大";
				break;
			case 20002:
				msg = "设置标签失败，频率过快";
				break;
			case 20003:
				msg = "设置标签失败，标签重复";
				break;
			case 20004:
				msg = "设置标签失败，aidl服务未绑定";
				break;
			default:
				msg = "设置标签失败，setTag异常";
				break;
			}
			AppUtil.logDebug(msg);
		}

		

		}
	}
}

/*
 * Applies a contact-matching result to ContactsListActivity. A failure finishes the activity: it
 * toasts an error, or opens MainActivity when the screen came from recommend. On success, a
 * recommend result replaces the contacts, and an empty one also jumps to MainActivity. Any other
 * result is put in front of the existing contacts with duplicates dropped.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;

import java.util.List;

import cn.veltalia.guqu.api2.ContactsRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.ShareItem;

class ContactsSearchCallback implements ContactsRequest.ContactsCallback {
	 final ContactsListActivity activity; 

	@Override
	public void onResult(String arg0, String arg1, List<ShareItem> arg2, boolean arg3) {
		
		if(arg0.equals("0")){
			if(arg2.size() > 0){
				AppUtil.showToast(activity.activity, "成功为您找到" + arg2.size() + "位朋友");
			}else{
				if(activity.fromRecommend){
					Intent intent = new Intent(activity, MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
			
		}else{
			if(!activity.fromRecommend){
				AppUtil.showToast(activity.activity, "匹配失败，请重试");
			}else{
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
			}		
			activity.finish();
			return ;
		}
		
		if(activity.fromRecommend){
			activity.contacts.clear();
			activity.contacts.addAll(arg2);
			activity.adapter.setData(activity.contacts);
		}else{
			// Example: existing [A,B,C] and result [C,D] become [C,D,A,B]; removeAll matches
			// entries through ShareItem's equals.
			activity.contacts.removeAll(arg2);
			arg2.addAll(activity.contacts);
			activity.contacts = arg2;
			activity.adapter.setData(activity.contacts);
		}
	}
	ContactsSearchCallback(ContactsListActivity contactslistactivity) {
		activity = contactslistactivity;
	}
}

/*
 * Matches the user's address book against the service. loadContacts reads phone and SIM contacts,
 * keeps entries whose cleaned number fits the 11-digit pattern starting with 1, rewrites their ids
 * to that number, and sends all kept numbers as one comma-joined string with the user id. The
 * adapter and the search callback both get this activity. When started with isfromrecommend true,
 * a 完成 button shows and onBackAction moves on to MainActivity.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.ContactsAdapter;
import cn.veltalia.guqu.api2.ContactsRequest;
import cn.veltalia.guqu.feed.ContactsReader;
import cn.veltalia.guqu.feed.ShareItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ContactsListActivity extends BaseActivity {

	ContactsAdapter adapter;
	private PullToRefreshListView listView;
	List<ShareItem> contacts=new ArrayList<ShareItem>();
	/**
	 * True only when the starting intent carries isfromrecommend as true.
	 */
	boolean fromRecommend=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_contactslist,true,false);
		
		titleView.setText("通讯录匹配");
		fromRecommend=getIntent().getBooleanExtra("isfromrecommend", false);
		if (fromRecommend) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("完成");
		}
		listView=(PullToRefreshListView)findViewById(R.id.lvUserList);
		adapter=new ContactsAdapter(this,this);
		// Pull gestures are off; the list is filled once, from the contacts request.
		listView.setMode(Mode.DISABLED);
		listView.setAdapter(adapter);
		
		loadContacts();
	}
	
	@Override
	protected void onBackAction() {
		super.onBackAction();
		// Outside the recommend flow this override adds nothing to the empty base hook.
		if (fromRecommend) {
			startActivity(new Intent(this,MainActivity.class));
			finish();
		}
		
	}
	
	/**
	 * Any exception along the way is printed and the request is not sent.
	 */
	private void loadContacts(){
		try {
			ContactsReader cr=new ContactsReader(this);
			List<ShareItem> phoneContacts=new ArrayList<ShareItem>();
			
			// Replaces the empty list above; SIM contacts are then appended to it.
			phoneContacts= cr.readPhoneContacts();
		    List<ShareItem> simContacts=	cr.readSimContacts();
			phoneContacts.addAll(simContacts);
			  //选出正确电话号码，并重组
			List<String> phones=new ArrayList<String>();
			  for (ShareItem item : phoneContacts) {
				String phone=item.getId();
				// Strips plus signs, dashes and spaces, so "+86 138-1234-5678" becomes
				// 8613812345678.
				phone=phone.replace("+", "");
				phone=phone.replace("-", "");
				phone=phone.replace(" ", "");
				
				//按照中国的电话号码规则筛选
				if (phone.length() >= 11) {
					 // Checks the eleventh digit from the end. For 8613812345678 (13 chars) that
					 // is index 2, "1", so the last 11 digits, 13812345678, are kept. Shorter
					 // numbers and other leading digits are dropped.
					 if (phone.substring(phone.length()-11, phone.length()-10).equals("1")) {
						 phone=phone.substring(phone.length()-11);
						 phones.add(phone);
						 item.setId(phone);
						 contacts.add(item);
					 }
				  }
			  }
			   
			  // Builds ",a,b,c" by string concatenation, one leading comma per number.
			  String ps="";
			  for (String string : phones) {
				  ps+=","+string;
			  }
			  // Drops the first comma. With no kept numbers ps is empty, substring(1) throws, and
			  // the catch below means no request is made.
			  ps=ps.substring(1);
			  System.out.println("---------联系人电话数量："+phones.size());
			  // The callback gets this activity.
			  new ContactsRequest().loadContacts(ps, BaseApplication.getInstance().getUserId(), new ContactsSearchCallback(this), this);
			  
			  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

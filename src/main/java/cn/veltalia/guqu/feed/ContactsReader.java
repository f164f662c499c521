/*
 * Reads device phone contacts and SIM contacts into ShareItem objects, with the phone number as
 * the id, the display name, and the photo for phone contacts only. Both lists live on the instance
 * and are returned directly. A second call on the same reader appends the same rows again. Every
 * exception is swallowed, so a failure returns whatever was collected before it.
 */
package cn.veltalia.guqu.feed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactsReader {

	Context context;
	List<ShareItem> contacts = new ArrayList<ShareItem>();
	List<ShareItem> simContacts = new ArrayList<ShareItem>();
	ShareItem currentContact;//手机联系人
	ShareItem currentSimContact;//Sim卡联系人
	
	public ContactsReader(Context c) {
		context = c;
	}
	
	/**
	 * Phone.CONTENT_URI has one row per phone number, so a contact with two numbers yields two
	 * items sharing a name.
	 */
	public List<ShareItem> readPhoneContacts() {
		try {
			ContentResolver cr = context.getContentResolver();
			String[] projection = new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID };
			Cursor cursor = cr.query(Phone.CONTENT_URI, projection, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					
					currentContact = new ShareItem();

					currentContact.setId(cursor.getString(cursor
							.getColumnIndex(Phone.NUMBER)));
					currentContact.setName(cursor.getString(cursor
							.getColumnIndex(Phone.DISPLAY_NAME)));

					long contactId = cursor.getLong(cursor
							.getColumnIndex(Phone.CONTACT_ID));
					long photoId = cursor.getLong(cursor
							.getColumnIndex(Phone.PHOTO_ID));
					// Only a positive photo id triggers loading the contact photo. Other rows keep
					// no bitmap.
					if (photoId > 0) {
						Uri uri = ContentUris.withAppendedId(
								Contacts.CONTENT_URI, contactId);
						InputStream input = Contacts
								.openContactPhotoInputStream(cr, uri);

						// The finally block closes the photo stream even when decoding throws.
						try {
							currentContact.setBitmap(BitmapFactory
									.decodeStream(input));
						} finally {
							if (input != null) {
								input.close();
							}
						}

					}
					
					contacts.add(currentContact);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}

		return contacts;
	}

	public List<ShareItem> readSimContacts() {
		try {
			// SIM卡文件系统URI
			Uri parseUri = Uri.parse("content://icc/adn"); 
			Cursor cursor = context.getContentResolver().query(parseUri, null, null, null,
					null); // 获取SIM卡联系人

			if (cursor != null) {

				while (cursor.moveToNext()) {

					System.out.println("---------联系人电话--cursor.getColumnIndex()");

					currentSimContact = new ShareItem(); // 记录用户的名字和号码

					currentSimContact.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					currentSimContact.setId(cursor.getString(cursor
							.getColumnIndex("number")));
					
					simContacts.add(currentSimContact);
					
				}

				cursor.close();

			}
		} catch (Exception e) {
		}
		
		return simContacts;
	}

}

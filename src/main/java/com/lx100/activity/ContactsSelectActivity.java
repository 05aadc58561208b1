/*
 * Lets the user pick a phone number from the device contacts. onCreate reads every phone entry
 * through the contacts provider and hands the list to DBUtil.saveContacts. It then fills the list
 * through showContacts, which queries DBUtil again on every edit of the search box and replaces
 * both the adapter and the contactsList field. The click handler reads the tapped row from
 * contactsList and normalises its number with toMobileNumber. It returns the result as the "phone"
 * extra with RESULT_OK, or shows a toast and stays open when the number is not a mobile number.
 */
package com.lx100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lx100.db.DBUtil;
import com.lx100.util.LX100Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录选择：读取手机通讯录，按姓名或拼音首字母筛选，返回所选号码（"phone"，11位）
 */
public class ContactsSelectActivity extends Activity {

	private Context context = this;
	private ListView listView;
	private List<HashMap<String, String>> contactsList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);
		((TextView) findViewById(R.id.top_textview)).setText(R.string.label_contacts);
		Button backButton = (Button) findViewById(R.id.title_left_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs on the UI thread once per creation, before the list is first filled.
		DBUtil.saveContacts(context, readPhoneContacts());
		listView = (ListView) findViewById(R.id.list_view);
		listView.setEmptyView(findViewById(R.id.empty));
		showContacts("");
		((EditText) findViewById(R.id.search_view)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showContacts(s.toString().trim());
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null result means the entry is not an 11-digit mobile number, so the screen
				// stays open and the user can choose another contact.
				String phone = toMobileNumber(contactsList.get(position).get("phone"));
				if (phone == null) {
					LX100Utils.showToast(context, R.string.alert_contacts_error_phone);
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("phone", phone));
				finish();
			}
		});
	}

	/** 按姓名或拼音首字母前缀筛选 */
	private void showContacts(String keyWord) {
		// Replaces the field instead of changing it in place; the click handler indexes
		// contactsList by position, so it must always be the list behind the adapter set on the
		// next line.
		contactsList = DBUtil.findContactsByCond(context, keyWord);
		listView.setAdapter(new SimpleAdapter(context, contactsList, R.layout.contacts_listview_item_single,
				new String[] { "name", "phone" }, new int[] { R.id.text1, R.id.text2 }));
	}

	/** 读取手机通讯录中的电话号码 */
	private List<HashMap<String, String>> readPhoneContacts() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.PHOTO_ID }, null, null,
				Phone.DISPLAY_NAME);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", cursor.getString(0));
			map.put("phone", cursor.getString(1));
			map.put("type", cursor.getString(2));
			map.put("photo", cursor.getString(3));
			list.add(map);
		}
		cursor.close();
		return list;
	}

	/** 去掉空格、横线和+86/86前缀；不是11位手机号码时返回null */
	static String toMobileNumber(String number) {
		// Strips every non-digit, so "+86 138-0000-0000" becomes "8613800000000" (13 digits), then
		// drops the leading 86 to leave "13800000000", which passes the check. A null number
		// becomes empty and fails, and 12 digits starting with 86 keep the prefix and fail.
		String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
		if (digits.length() == 13 && digits.startsWith("86")) {
			digits = digits.substring(2);
		}
		return digits.matches("1[0-9]{10}") ? digits : null;
	}
}

/*
 * Exercises the More tab's five preference rows and the screens and intents they open, against the
 * fake backend. moreTab stamps the check time first so the start skips its version check, then
 * shows tab 4 and waits for the rows. clickRow finds a row by preference key and returns the
 * intent it started. The update tests click the check button repeatedly, changing the backend's
 * release data or the stored data version between clicks, and read the dialog each status
 * produces.
 */
package com.lx100.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The More tab: its rows, about, manual, share, suggestions, the version check and the client update. */
public class MoreTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Starts the app (skipping the start's version check), checks the More tab and waits for its rows. */
	private MoreActivity moreTab() {
		// With the current time as the last check time, the start skips its version check, so no
		// update dialog covers the tab.
		LX100Utils.saveLongValueToPref(app, LX100Constant.PREF_CHECK_TIME, System.currentTimeMillis());
		MainActivity main = startMain();
		MoreActivity more = showTab(main, 4);
		waitFor(() -> more.getListView().getCount() == 5);
		return more;
	}

	/** Clicks the row of the preference with that key and returns the intent it started. */
	private static Intent clickRow(MoreActivity more, String key) {
		ListView list = more.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched by key, not position. A key that no row has fails the test with the
			// key as the message.
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
				shadowOf(list).performItemClick(i);
				return waitForStarted(more);
			}
		}
		throw new AssertionError(key);
	}

	private UpdateActivity updateScreen() {
		UpdateActivity update = launch(clickRow(moreTab(), "settings_update"));
		assertEquals("当前版本：2.0.0", ((TextView) update.findViewById(R.id.versions)).getText().toString());
		return update;
	}

	/** Clicks the check button and waits for the dialog that the check's status shows. */
	private static AlertDialog check(UpdateActivity update) {
		// The wait ignores the dialog that was showing before the click and skips the progress
		// dialog shown while the check runs, so the returned dialog carries the check's result.
		Dialog before = ShadowDialog.getLatestDialog();
		update.findViewById(R.id.update_check).performClick();
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != before && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void moreTabShowsItsRows() {
		MoreActivity more = moreTab();
		assertEquals("更多", ((TextView) more.findViewById(R.id.top_textview)).getText().toString());
		ListView list = more.getListView();
		String[] titles = new String[list.getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ((Preference) list.getItemAtPosition(i)).getTitle().toString();
		}
		assertArrayEquals(new String[] { "关于营销助手", "意见反馈", "分享给好友", "检查更新", "使用帮助" }, titles);
	}

	@Test
	public void aboutOpensSmsDialerAndWebsite() {
		AboutLX100Activity about = launch(clickRow(moreTab(), "settings_lx100"));
		ListView list = (ListView) about.findViewById(R.id.help_list);
		assertEquals(8, list.getCount());
		assertTrue(texts(about.getWindow().getDecorView()).contains("客服热线"));

		// Rows 3, 5 and 7 open an SMS to the service number, the dialer and the browser.
		shadowOf(list).performItemClick(3);
		Intent sms = waitForStarted(about);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10650000", sms.getDataString());
		shadowOf(list).performItemClick(5);
		assertEquals("tel:10086", waitForStarted(about).getDataString());
		shadowOf(list).performItemClick(7);
		Intent web = waitForStarted(about);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.portal.example/", web.getDataString());
	}

	@Test
	public void manualListsTitlesWithTheirTexts() {
		ManualActivity manual = launch(clickRow(moreTab(), "settings_help"));
		ListView list = (ListView) manual.findViewById(R.id.help_list);
		assertEquals(8, list.getCount());
		assertTrue(texts(manual.getWindow().getDecorView()).contains("使用帮助"));
		// A ListView only reacts to clicks on rows its adapter reports as enabled: row 7 is
		// enabled, row 6 is not.
		assertTrue(list.getAdapter().isEnabled(7));
		assertTrue(!list.getAdapter().isEnabled(6));
	}

	@Test
	public void shareOpensSmsWithShareText() {
		Intent share = clickRow(moreTab(), "settings_contact_us");
		assertEquals(Intent.ACTION_SENDTO, share.getAction());
		assertEquals("smsto:", share.getDataString());
		// The SMS has no recipient, only the share text from resources as its body.
		assertEquals(app.getString(R.string.body_share), share.getStringExtra("sms_body"));
	}

	@Test
	public void suggestionIsRefusedEmptyFailsWithoutLoginAndIsStored() {
		UserSuggestActivity suggest = launch(clickRow(moreTab(), "settings_suggest"));
		suggest.findViewById(R.id.btn_commit).performClick();
		waitForToast(app.getString(R.string.validate_empty_suggest));

		((Spinner) suggest.findViewById(R.id.suggest_type)).setSelection(1);
		((EditText) suggest.findViewById(R.id.suggest_content)).setText("希望增加业务办理记录导出");
		// No operator phone is stored yet, so the submission fails and the backend keeps no
		// suggestion.
		suggest.findViewById(R.id.btn_commit).performClick();
		waitForToast(app.getString(R.string.tip_suggest_fail));
		assertEquals(0, backend.list("suggestions").size());

		// Storing the phone is enough for the next commit to succeed. The stored record holds that
		// phone, the type at spinner position 1 and the typed content.
		LX100Utils.saveValueToPref(app, LX100Constant.PREF_USER_PHONE, "13800000001");
		suggest.findViewById(R.id.btn_commit).performClick();
		waitForToast(app.getString(R.string.tip_suggest_succ));
		assertTrue(suggest.isFinishing());
		JsonObject stored = backend.list("suggestions").get(0).getAsJsonObject();
		assertEquals("13800000001", stored.get("opPhone").getAsString());
		assertEquals("业务咨询", stored.get("suggestType").getAsString());
		assertEquals("希望增加业务办理记录导出", stored.get("suggestContent").getAsString());
	}

	@Test
	public void versionCheckShowsEachStatusDialog() {
		UpdateActivity update = updateScreen();
		String newData = "发布日期:2016-12-01\n更新内容:\n业务目录与热点业务更新\n\n确定将业务数据更新到最新状态？";
		// The backend's release starts with kind 4, so the dialog offers the data update.
		AlertDialog d = check(update); // 4: catalogue and hot list
		assertEquals(app.getString(R.string.title_update_data), shadowOf(d).getTitle().toString());
		assertEquals(newData, message(d));
		JsonObject release = backend.list("dataVersions").get(0).getAsJsonObject();
		// Kind 2 gives the same message as kind 4, while kind 3 asks only about the hot-list data.
		release.addProperty("kind", 2);
		assertEquals(newData, message(check(update)));
		release.addProperty("kind", 3);
		assertTrue(message(check(update)).contains("确定将热点业务数据更新到最新状态？"));

		// The stored data version now equals the release's and the backend has no client release,
		// so nothing is newer and the check reports the current version.
		LX100Utils.saveValueToPref(app, LX100Constant.PREF_DATA_VERSION, "201612010900");
		backend.data.remove("clientRelease");
		assertEquals(app.getString(R.string.alert_is_new_version), message(check(update)));
		backend.data.remove("dataVersions"); // the server fails
		assertEquals(app.getString(R.string.alert_error_version_check), message(check(update)));
		// With no active network, the error dialog's positive button is labelled for the network
		// settings.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		d = check(update);
		assertEquals(app.getString(R.string.body_error_network), message(d));
		assertEquals(app.getString(R.string.btn_network_setting), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void newClientIsDownloadedAndRefusedUnsigned() throws Exception {
		// Mounted external storage lets the download be written as lx100.apk in the storage root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpdateActivity update = updateScreen();
		// Only the client release is newer than what is stored, so the dialog offers the new
		// client with its version, date and notes.
		LX100Utils.saveValueToPref(app, LX100Constant.PREF_DATA_VERSION, "201612010900");
		AlertDialog d = check(update);
		assertEquals(app.getString(R.string.title_update_apk), shadowOf(d).getTitle().toString());
		assertEquals("检测到新版本:2.1.0\n发布日期:2017-01-10\n更新内容:\n新增意见反馈类型；修复已知问题\n\n确定下载安装最新版客户端？", message(d));

		// Accepting downloads the file. The update-failure alert then shows, and no installer
		// activity is started.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForAlert(app.getString(R.string.alert_update_fail));
		File apk = new File(Environment.getExternalStorageDirectory(), "lx100.apk");
		// The saved file must match, byte for byte, what the backend serves at the release's
		// update URL.
		try (InputStream served = new URL(backend.data.getAsJsonObject("clientRelease").get("updateUrl").getAsString()).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		assertNull(shadowOf(update).getNextStartedActivity());
	}
}

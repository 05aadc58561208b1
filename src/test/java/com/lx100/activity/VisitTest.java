/*
 * Robolectric tests that drive the channel side of MyFunctionActivity, and the screens it leads
 * to, against the in-process backend whose JSON data the tests read and seed. Most tests start
 * with channelLogin(). It opens the My tab, asks for an SMS code, reads that code back from the
 * backend's smsCodes, logs in and returns the grid of channel functions. Grid and list clicks
 * return the Intent each click starts, and launch() turns that Intent into the next screen. The
 * assertions check that Intent's extras, the text on screen, or the records the backend stored.
 * The only state shared between helpers is the tab field, which the @After hook uses to stop the
 * code button's countdown timer.
 */
package com.lx100.activity;

import static com.lx100.activity.MyFunctionTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import backend.VisitApi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lx100.pojo.ChannelLoginInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The My tab's channel visits: SMS login, channels, tasks, QR sign-in, channel updates, competitors. */
public class VisitTest extends AppTestBase {

	/**
	 * The channel staff phone that every login uses; the backend sends it a code and accepts it
	 * with role type 2, while 13800000003 is refused.
	 */
	private static final String STAFF = "13800000002";

	/**
	 * The application context, used for preferences, string resources and the location service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by channelTab(), so it stays null in tests that never open the My tab, and
	 * stopCountdown() then does nothing.
	 */
	private MyFunctionActivity tab;

	/** Stops the 60 s countdown of the code button, which runs on a timer thread. */
	@After
	public void stopCountdown() {
		// Reads the activity's private "timer" field by reflection, so the field name here must
		// match the activity's field.
		Timer timer = tab == null ? null : ReflectionHelpers.getField(tab, "timer");
		if (timer != null) {
			// Cancelling stops the countdown's scheduled ticks, so they do not keep running into
			// the next test.
			timer.cancel();
		}
	}

	/** The code the SMS gateway sent to the phone (the backend keeps it), or null. */
	private String smsCode(String phone) {
		// The code is looked up by phone and comes back null when none is stored: for a phone that
		// is not channel staff, or after a successful login, where the test asserts it is gone.
		JsonElement code = backend.data.getAsJsonObject("smsCodes").get(phone);
		return code == null ? null : code.getAsString();
	}

	/** The My tab (a start without the version check), switched to the channel login. */
	private MyFunctionActivity channelTab() {
		// The timestamp is saved before the tab is created, so the activity finds it when it
		// starts.
		LX100Utils.saveLongValueToPref(app, LX100Constant.PREF_CHECK_TIME, System.currentTimeMillis());
		tab = MyFunctionTest.myTab(this, false);
		// The click switches the tab to the channel login; the first test checks this by asserting
		// that layout_qdzf is visible.
		tab.findViewById(R.id.login_button_channel).performClick();
		return tab;
	}

	/** Logs the channel staff member in with the code sent to the phone; returns the grid. */
	private GridView channelLogin() {
		MyFunctionActivity my = channelTab();
		type(my, R.id.user_phone_channel, STAFF);
		my.findViewById(R.id.acquire_btn).performClick();
		// Waiting for the success toast makes sure the backend has stored the code before smsCode
		// reads it; reading it earlier would type null.
		waitForToast(app.getString(R.string.send_sms_pwd_success));
		type(my, R.id.sms_pwd_channel, smsCode(STAFF));
		my.findViewById(R.id.btn_login_channel).performClick();
		GridView grid = (GridView) my.findViewById(R.id.grid_view);
		// The grid only turns visible once the login answer arrives, so callers get a grid whose
		// cells can already be clicked.
		waitFor(() -> grid.getVisibility() == View.VISIBLE);
		return grid;
	}

	/** Clicks a row and returns the screen it starts. */
	private static Intent click(AdapterView<?> list, int position) {
		// The shadow calls the list's item click listener as a tap would.
		shadowOf(list).performItemClick(position);
		// The cast assumes the list's context is its activity; the result is the Intent that this
		// activity started.
		return waitForStarted((Activity) list.getContext());
	}

	/** The list, once its first load has set an adapter. */
	private static ListView loaded(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		// The adapter is only set after the first page arrives, so a non-null adapter means the
		// list has loaded.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Scrolls a list to its last row and lets it come to rest, as a fling would. */
	private static void scrollToEnd(ListView list) {
		// Takes the listener the screen registered on the list, from AbsListView's private field,
		// and calls it directly.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		// First visible row 0, with visible and total counts both equal to the count: for 5 rows,
		// 0 + 5 reaches the total of 5, so the last row is on screen.
		listener.onScroll(list, 0, list.getCount(), list.getCount());
		// The idle state comes after the scroll call, in the order a real list reports them.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A next page that fails (no network): its loading row goes, and a later scroll asks again until all rows show. */
	private void failedPageThenAgain(ListView list, Activity screen, String allShown) {
		// Clearing old toasts keeps waitForToast from matching a toast that an earlier step
		// already showed.
		ShadowToast.reset();
		network(false);
		scrollToEnd(list);
		waitForToast(app.getString(R.string.alert_login_error));
		// No footer means the loading row added for the failed page was taken away again.
		assertEquals(0, list.getFooterViewsCount());
		network(true);
		scrollToEnd(list);
		// The second scroll succeeds, so the records line counts every row, for example 6 of 6.
		waitFor(() -> text(screen, R.id.records).equals(allShown));
	}

	/** The task detail list of the staff member's task at that position. */
	private static ListView taskDetails(GridView grid, int task) {
		// Grid cell 2 is the task list; the task position chooses which task's detail screen to
		// open.
		QdVisitTaskListActivity tasks = launch(click(grid, 2));
		return loaded(launch(click(loaded(tasks, R.id.list_view), task)), R.id.list_view);
	}

	private void setLocation(double latitude, double longitude) {
		// A GPS fix that the location manager hands out as its last known location; the stored and
		// shown values come from it, e.g. 106.7140 is shown as "106.714".
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Scans a QR code: the scan screen hands its text back as Android would. */
	private static void scan(QdVisitSignActivity sign, String qr) {
		// The scan button has to start QuickTakePictureActivity with qtake "qd" before a result
		// can be delivered to it.
		sign.findViewById(R.id.take_zxing_btn).performClick();
		Intent scan = waitForStarted(sign);
		assertEquals(QuickTakePictureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("qd", scan.getStringExtra("qtake"));
		// The scanned text comes back in the "channelInfo" extra of a RESULT_OK answer to the very
		// Intent the screen started.
		shadowOf(sign).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("channelInfo", qr));
	}

	/**
	 * The device's media provider as far as starting the camera needs: Android has it scan a
	 * file:// capture target (MediaStore.scanFile) and hands the camera the Uri it answers, here
	 * the file's own.
	 */
	public static class MediaScanner extends HostProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Every call, whatever the method, answers with the Uri of the file at the path passed
			// in arg.
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}
	}

	/** Takes a photo with the camera app: an image where the capture asks, then RESULT_OK. */
	private static void takePhoto(Activity screen) throws IOException {
		// External storage is reported as mounted, so the screen can put its capture file there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the provider under the MediaStore authority, so the media calls made when the
		// camera starts are answered by it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		screen.findViewById(R.id.pic_img).performClick();
		Intent capture = waitForStarted(screen);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A real 900×600 JPEG is written at the EXTRA_OUTPUT path before the result arrives, as a
		// camera app would, so the screen finds a photo there.
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		// The data is null because the camera has already written the image to EXTRA_OUTPUT.
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** The texts of all rows of a list, on screen or not. */
	private static List<String> rows(View view) {
		ListView list = (ListView) view;
		List<String> out = new ArrayList<String>();
		// The adapter is checked on every pass, so a list with no adapter gives an empty list;
		// getView with no view to reuse builds every row, including rows off screen.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/**
	 * Searches the tree depth first, root before its children and children in order, so index 0 is
	 * the first match in layout order.
	 */
	private static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	@Test
	public void channelLoginTakesTheSmsCodeAndShowsTheGrid() {
		MyFunctionActivity my = channelTab();
		assertEquals(View.VISIBLE, my.findViewById(R.id.layout_qdzf).getVisibility());
		EditText phone = (EditText) my.findViewById(R.id.user_phone_channel);
		Button acquire = (Button) my.findViewById(R.id.acquire_btn);
		acquire.performClick();
		// An empty phone is rejected on the field itself, before any request is sent.
		assertEquals(app.getString(R.string.not_null_phone), phone.getError().toString());
		phone.setText("1380000");
		acquire.performClick();
		assertEquals(app.getString(R.string.not_phone), phone.getError().toString());
		// not channel staff: no code is sent
		phone.setText("13800000003");
		acquire.performClick();
		waitForToast(app.getString(R.string.alert_login_fail));
		assertNull(smsCode("13800000003"));

		phone.setText(STAFF);
		acquire.performClick();
		waitForToast(app.getString(R.string.send_sms_pwd_success));
		// The button counts down in seconds and cannot be clicked until the countdown ends.
		waitFor(() -> acquire.getText().toString().endsWith("秒"));
		assertFalse(acquire.isClickable());
		String code = smsCode(STAFF);
		assertTrue(code.matches("\\d{6}"));

		ShadowToast.reset();
		// The wrong code is picked so that it never equals the real one, e.g. 111111 when the real
		// code is 000000.
		type(my, R.id.sms_pwd_channel, code.equals("000000") ? "111111" : "000000");
		my.findViewById(R.id.btn_login_channel).performClick();
		waitForToast(app.getString(R.string.alert_login_fail));
		type(my, R.id.sms_pwd_channel, code);
		my.findViewById(R.id.btn_login_channel).performClick();
		GridView grid = (GridView) my.findViewById(R.id.grid_view);
		waitFor(() -> grid.getVisibility() == View.VISIBLE);
		// A successful login shows a grid of 8 cells, stores role type 2 and login type "1", and
		// uses up the code.
		assertEquals(8, grid.getCount());
		assertEquals(app.getString(R.string.label_my_channel), text(my, R.id.top_textview));
		assertEquals(2, LX100Utils.getObjectFromPref(app, LX100Constant.CHANNEL_INFO, ChannelLoginInfo.class).getRoleType());
		assertEquals("1", LX100Utils.getValueFromPref(app, LX100Constant.PREF_LOGIN_TYPE));
		assertNull(smsCode(STAFF));
		// the channel_busi_date cell is still being built
		assertEquals(BuildingActivity.class.getName(), click(grid, 1).getComponent().getClassName());
	}

	@Test
	public void channelsPageToTheTotalAndOpenTheirContents() {
		ChannelListActivity channels = launch(click(channelLogin(), 0));
		ListView list = loaded(channels, R.id.list_view);
		// The first page holds 5 of the 6 channels.
		assertEquals("共6条记录，已显示5条", text(channels, R.id.records));
		failedPageThenAgain(list, channels, "共6条记录，已显示6条");
		// Scrolling again once all rows are shown only gives the load-completed toast and adds no
		// row.
		scrollToEnd(list);
		waitForToast(app.getString(R.string.tip_load_completed));
		assertEquals(6, list.getCount());

		Intent contentIntent = click(list, 0);
		assertEquals("GY0001", contentIntent.getStringExtra("channelId"));
		ChannelContentListActivity contents = launch(contentIntent);
		ListView contentList = loaded(contents, R.id.list_view);
		assertEquals(3, contentList.getCount());
		ListView detail = loaded(launch(click(contentList, 0)), R.id.list_view);
		// Content 0 shows the channel's basic data without the health fields; content 1 opens the
		// health screen.
		assertTrue(rows(detail).containsAll(Arrays.asList("渠道名称", "贵阳中华路营业厅", "营业面积", "120平方米")));
		assertFalse(rows(detail).contains("星级"));
		ChannelHealthInfoActivity health = launch(click(contentList, 1));
		assertEquals(Arrays.asList("星级", "四星", "月均放号", "320"), rows(loaded(health, R.id.list_view)));
	}

	@Test
	public void tasksOpenTheSignInTheVisitContentOrTheCompetitor() {
		// Four deep copies of the first task, with ids 10 to 13, bring the total to the 6 the list
		// reports, one more than a page of 5; copying leaves the first task unchanged.
		for (int i = 0; i < 4; i++) {
			JsonObject task = backend.list("visitTasks").get(0).getAsJsonObject().deepCopy();
			task.addProperty("id", 10 + i);
			backend.list("visitTasks").add(task);
		}
		GridView grid = channelLogin();
		QdVisitTaskListActivity tasks = launch(click(grid, 2));
		ListView list = loaded(tasks, R.id.list_view);
		assertEquals("共6条记录，已显示5条", text(tasks, R.id.records));
		failedPageThenAgain(list, tasks, "共6条记录，已显示6条");
		ListView visits = loaded(launch(click(list, 0)), R.id.list_view);
		// Row 0 leads to the sign screen with source "1" and ids 11 and 202; row 1 goes straight
		// to the visit content of object 201.
		Intent sign = click(visits, 0);
		assertEquals(QdVisitSignActivity.class.getName(), sign.getComponent().getClassName());
		assertEquals("1", sign.getStringExtra("source"));
		assertEquals(11L, sign.getSerializableExtra("taskDetailId"));
		assertEquals(202L, sign.getSerializableExtra("objectId"));
		Intent signed = click(visits, 1);
		assertEquals(QdVisitObjectContentActivity.class.getName(), signed.getComponent().getClassName());
		assertEquals(201L, signed.getSerializableExtra("objectId"));

		// Task 1's detail opens a competitor, with fromType "1".
		Intent competitor = click(loaded(launch(click(list, 1)), R.id.list_view), 0);
		assertEquals(CompetitorDetalActivity.class.getName(), competitor.getComponent().getClassName());
		assertEquals("1", competitor.getStringExtra("fromType"));
		assertEquals(301L, competitor.getSerializableExtra("objectId"));
	}

	@Test
	public void qrSignInChecksTheCodesTypeAndRecordsTheSign() {
		// The fix is set before login, so the sign record stores latitude "26.5805".
		setLocation(26.5805, 106.7102);
		GridView grid = channelLogin();
		QdVisitSignActivity sign = launch(click(taskDetails(grid, 0), 0));
		Button submit = (Button) sign.findViewById(R.id.title_right_btn);
		submit.performClick();
		waitForToast("请先扫描二维码!");
		// A code of type "1" is refused for sign-in, and later accepted for sign-out; type "0"
		// works the other way round.
		scan(sign, VisitApi.signQr(backend, "GY0002", "1"));
		assertEquals("贵阳喷水池营业厅", text(sign, R.id.channel_name));
		submit.performClick();
		waitForToast("请扫描渠道的签到二维码!");
		// a sign-out before any sign-in: the backend refuses it
		sign.findViewById(R.id.visit_sign_out).performClick();
		submit.performClick();
		// The backend's refusal is shown in the error_msg view rather than as a toast.
		waitFor(() -> text(sign, R.id.error_msg).equals("尚未在该渠道签到，不能签离"));
		scan(sign, VisitApi.signQr(backend, "GY0002", "0"));
		submit.performClick();
		waitForToast("请扫描渠道的签离二维码!");

		sign.findViewById(R.id.visit_sign_in).performClick();
		submit.performClick();
		waitForToast("走访签到成功!");
		Intent next = waitForStarted(sign);
		assertEquals(QdVisitObjectContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(202L, next.getSerializableExtra("objectId"));
		// A sign-in finishes the screen and opens the visit content of object 202; it also marks
		// task detail 11 as signed.
		assertTrue(sign.isFinishing());
		JsonObject record = backend.list("visitSigns").get(0).getAsJsonObject();
		assertEquals("GY0002", record.get("channelId").getAsString());
		assertEquals("26.5805", record.get("latitude").getAsString());
		assertEquals(1, backend.find("taskDetails", "id", "11").get("isSign").getAsInt());

		// from the grid: sign out
		QdVisitSignActivity out = launch(click(grid, 3));
		out.findViewById(R.id.visit_sign_out).performClick();
		scan(out, VisitApi.signQr(backend, "GY0002", "1"));
		out.findViewById(R.id.title_right_btn).performClick();
		waitForToast("走访签离成功!");
		assertTrue(out.isFinishing());
		assertNull(shadowOf(out).getNextStartedActivity());
		assertEquals(1, backend.list("visitSigns").get(1).getAsJsonObject().get("signType").getAsInt());
	}

	@Test
	public void channelUpdateRequiresFieldsAndStoresValuesPositionAndPhoto() throws IOException {
		setLocation(26.5790, 106.7140);
		QdVisitObjectContentActivity content = launch(click(taskDetails(channelLogin(), 0), 1));
		ListView contents = loaded(content, R.id.list_view);
		// The visit has two content rows.
		assertEquals(2, contents.getCount());
		// the title button shows the visited object itself
		Button objectButton = (Button) content.findViewById(R.id.title_right_btn);
		assertEquals(app.getString(R.string.label_channel_info_detail), objectButton.getText().toString());
		objectButton.performClick();
		ChannelEditActivity visited = launch(waitForStarted(content));
		// The title button opens ChannelEditActivity showing the visited channel itself.
		waitFor(() -> rows(visited.findViewById(R.id.list_view)).containsAll(Arrays.asList("贵阳中华路营业厅", "自营厅")));

		// without its attributes (no network) a content's details have nothing to update
		network(false);
		QdVisitChannelDetailActivity offline = launch(click(contents, 0));
		waitForToast(app.getString(R.string.alert_login_error));
		offline.findViewById(R.id.title_right_btn).performClick();
		assertNull(shadowOf(offline).getNextStartedActivity());
		network(true);

		// a content row shows its details, whose 修改 opens the update
		QdVisitChannelDetailActivity detail = launch(click(contents, 0));
		waitFor(() -> rows(detail.findViewById(R.id.list_view)).containsAll(Arrays.asList("渠道名称", "贵阳中华路营业厅", "门头尺寸", "6米")));
		detail.findViewById(R.id.title_right_btn).performClick();
		Intent edit = waitForStarted(detail);
		assertEquals(501L, edit.getSerializableExtra("objectId"));
		QdVisitUpdateActivity update = launch(edit);
		LinearLayout attrs = (LinearLayout) update.findViewById(R.id.attrs_linearLayout);
		waitFor(() -> attrs.getVisibility() == View.VISIBLE);
		assertEquals("贵阳中华路营业厅", text(update, R.id.chanel_name));
		// The attribute widgets are found by their Long tags 601 and 602.
		Spinner door = (Spinner) attrs.findViewWithTag(601L);
		EditText size = (EditText) attrs.findViewWithTag(602L);
		assertEquals("完好", door.getSelectedItem());
		assertEquals("6米", size.getText().toString());

		// An empty attribute stops the submission with a toast.
		size.setText("");
		update.findViewById(R.id.title_right_btn).performClick();
		waitForToast("不能为空，请输入正确信息！");
		size.setText("8米");
		// Index 1 of the door spinner is the value "破损" that the later reload shows.
		door.setSelection(1);
		update.findViewById(R.id.location).performClick();
		waitForToast("定位成功……");
		// The GPS fix is shown as "106.714" and stored with the type "GPS定位".
		assertEquals("106.714", text(update, R.id.longitude));
		takePhoto(update);
		update.findViewById(R.id.title_right_btn).performClick();
		waitForToast(app.getString(R.string.submit_sucess));
		assertTrue(update.isFinishing());
		JsonObject object = backend.find("visitObjects", "id", "201");
		assertEquals("106.714", object.get("longitude").getAsString());
		assertEquals("GPS定位", object.get("locationType").getAsString());
		assertFalse(object.get("channelPic").getAsString().isEmpty());

		// the process recreated while the camera is open: the photo is lost, and the screen stays
		ActivityController<QdVisitUpdateActivity> recreated = Robolectric.buildActivity(QdVisitUpdateActivity.class, edit).setup();
		recreated.get().findViewById(R.id.pic_img).performClick();
		// The request code is kept so that the result can be delivered after recreate() has
		// replaced the activity.
		int camera = shadowOf(recreated.get()).getNextStartedActivityForResult().requestCode;
		recreated.recreate();
		shadowOf(recreated.get()).callOnActivityResult(camera, Activity.RESULT_OK, null);
		// The photo taken before the recreation is lost, yet the result does not close the screen.
		assertFalse(recreated.get().isFinishing());

		// a later visitChannelContent shows the new values
		LinearLayout again = (LinearLayout) launch(edit).findViewById(R.id.attrs_linearLayout);
		waitFor(() -> again.getVisibility() == View.VISIBLE);
		assertEquals("破损", ((Spinner) again.findViewWithTag(601L)).getSelectedItem());
		assertEquals("8米", ((EditText) again.findViewWithTag(602L)).getText().toString());
	}

	@Test
	public void competitorsListByTypeAndAnEditFromATaskShowsInTheList() throws IOException {
		GridView grid = channelLogin();
		// Grid cell 4 lists the competitor types; there are two of them.
		ListView types = loaded(launch(click(grid, 4)), R.id.competitor_info_list);
		assertEquals(2, types.getCount());
		Intent unicom = click(types, 0);
		CompetitorInfoActivity list = launch(unicom);
		loaded(list, R.id.list_view);
		assertEquals("共2条记录，已显示2条", text(list, R.id.competitor_records_textview));
		CompetitorDetalActivity detail = launch(click((ListView) list.findViewById(R.id.list_view), 0));
		assertTrue(rows(detail.findViewById(R.id.list_view)).containsAll(Arrays.asList("联通中华路营业厅", "中国联通")));

		// Task 1's detail row 0 is the competitor that the edit later changes.
		CompetitorDetalActivity fromTask = launch(click(taskDetails(grid, 1), 0));
		waitFor(() -> rows(fromTask.findViewById(R.id.list_view)).contains("联通中华路营业厅"));
		fromTask.findViewById(R.id.title_right_btn).performClick();
		Intent editIntent = waitForStarted(fromTask);
		// a failed detail query (no network) leaves nothing to submit or to attach a photo to
		network(false);
		// Offline the detail query fails, so submitting and taking a photo must both leave the
		// screen open.
		CompetitorEditActivity offline = launch(editIntent);
		waitForToast(app.getString(R.string.alert_login_error));
		offline.findViewById(R.id.title_right_btn).performClick();
		takePhoto(offline);
		assertFalse(offline.isFinishing());
		network(true);
		CompetitorEditActivity edit = launch(editIntent);
		EditText name = (EditText) edit.findViewById(R.id.competitor_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("中国联通", ((Spinner) edit.findViewById(R.id.operator_name)).getSelectedItem());
		// an emptied field stops the submission on its toast: no submit dialog, the screen stays
		name.setText("");
		edit.findViewById(R.id.title_right_btn).performClick();
		// No dialog is left showing, because the empty field stops the submission before its
		// dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitForToast("不能为空，请输入正确信息！");
		assertFalse(edit.isFinishing());
		name.setText("联通中华路旗舰店");
		((Spinner) edit.findViewById(R.id.channel_nature)).setSelection(1);
		takePhoto(edit);
		edit.findViewById(R.id.title_right_btn).performClick();
		waitForToast(app.getString(R.string.submit_sucess));
		assertTrue(edit.isFinishing());
		JsonObject stored = backend.find("competitors", "id", "301");
		assertEquals(2, stored.get("channelType").getAsInt());
		assertFalse(stored.get("competitorsPic").getAsString().isEmpty());
		// Relaunching the same type Intent reloads the list and shows the new name.
		CompetitorInfoActivity after = launch(unicom);
		ListView rows = loaded(after, R.id.list_view);
		waitFor(() -> rows(rows).contains("联通中华路旗舰店"));
	}

	@Test
	public void busiDateScreenThatNothingStartsPicksMonthAndAgent() {
		// Started with a plain Intent, because no screen in the flows above starts it.
		ChannelBusiDateActivity busi = launch(new Intent(app, ChannelBusiDateActivity.class));
		// The month defaults to the current one, the month at an offset of 0.
		assertEquals(LX100Utils.getMonthByDiff(0), text(busi, R.id.month_Edt));
		busi.findViewById(R.id.month_Edt).performClick();
		Dialog slider = waitForDialog();
		// The first picker is the year and the second the month; 2016 and 3 give "2016-03".
		List<NumberPicker> pickers = find(slider.getWindow().getDecorView(), NumberPicker.class);
		pickers.get(0).setValue(2016);
		pickers.get(1).setValue(3);
		// The first button in the dialog confirms the chosen month.
		find(slider.getWindow().getDecorView(), Button.class).get(0).performClick();
		assertEquals("2016-03", text(busi, R.id.month_Edt));
		busi.findViewById(R.id.query_channel_name).performClick();
		// The agent dialog lists 4 entries; choosing entry 0 puts "123456" into the field.
		AlertDialog agents = (AlertDialog) waitForDialog();
		ListView agentList = (ListView) agents.getWindow().findViewById(R.id.list_pop);
		assertEquals(4, agentList.getCount());
		shadowOf(agentList).performItemClick(0);
		assertEquals("123456", text(busi, R.id.query_channel_name));
		// The list shows a header row with these four column names.
		assertEquals(Arrays.asList("渠道名称", "放号量", "TD终端销量", "缴费量"),
				rows(busi.findViewById(R.id.channel_busi_date_list_view)));
	}
}

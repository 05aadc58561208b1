/*
 * Tests the My LX100 tab against the fake backend. The phone used to log in picks one of three
 * grids, and the tests cover the account screens those grids open, the handset sale form with its
 * checks and paged order list, and the IMEI scan and typed-IMEI flows. A @Before stamp of the
 * check time keeps the start's version check from showing. cell clicks a grid cell and returns the
 * intent it started, and rows renders each adapter row's texts as one string so whole lists can be
 * compared. The scan tests feed synthetic NV21 preview frames into the camera callback the
 * activity registered.
 */
package com.lx100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lx100.adapter.MobileAdapter;
import com.lx100.pojo.CampInfo;
import com.lx100.pojo.MobileInfo;
import com.lx100.util.Des3Util;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.ScanResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The My LX100 tab: login and its three grids, account figures, handset sales, IMEI checks and the scan. */
public class MyLX100Test extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void skipVersionCheck() {
		LX100Utils.saveLongValueToPref(app, LX100Constant.PREF_CHECK_TIME, System.currentTimeMillis());
	}

	private MyLX100Activity tab() {
		MainActivity main = startMain();
		return showTab(main, 3);
	}

	private static void login(MyLX100Activity tab, String phone, String password) {
		((EditText) tab.findViewById(R.id.user_phone)).setText(phone);
		((EditText) tab.findViewById(R.id.user_pwd)).setText(password);
		tab.findViewById(R.id.btn_login).performClick();
	}

	/** Logs in on the tab and waits for the grid that the login status shows. */
	private MyLX100Activity loggedIn(String phone, int grid) {
		MyLX100Activity tab = tab();
		login(tab, phone, "123456");
		// The grid id says which login status is expected. Waiting for it to show keeps the tab
		// from being read before the login response arrives.
		waitFor(() -> tab.findViewById(grid).getVisibility() == View.VISIBLE);
		return tab;
	}

	/** Clicks a grid cell and returns the intent it starts. */
	private static Intent cell(Activity tab, int grid, int position) {
		shadowOf((GridView) tab.findViewById(grid)).performItemClick(position);
		return waitForStarted(tab);
	}

	private static String started(Intent intent) {
		// For classes in the app's package, the short class name starts with a dot, so
		// ".MyOpDetailActivity" becomes "MyOpDetailActivity".
		return intent.getComponent().getShortClassName().replace(".", "");
	}

	/** Each row's or cell's texts, rendered by the adapter. */
	private static List<String> rows(AbsListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for every position, so rows off
			// screen are read too. Each row's texts are joined by single spaces, as in "姓名 张三".
			out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	private static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		// The search is depth-first, root before children, so the result follows the view tree's
		// order; pickMonth relies on that order.
		if (type.isInstance(root)) {
			out.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}

	/** Opens the month field's date slider, sets year and month and presses OK. */
	private static void pickMonth(Activity a, int field, int year, int month) {
		a.findViewById(field).performClick();
		View slider = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<NumberPicker> pickers = find(slider, NumberPicker.class);
		// The first picker found is the year and the second the month, and the first button is
		// taken as OK. Months are one-based here: 11 shows as "2016-11".
		pickers.get(0).setValue(year);
		pickers.get(1).setValue(month);
		find(slider, Button.class).get(0).performClick();
	}

	/** A 640x480 NV21 preview frame (the camera's default size) showing a QR code of the text. */
	private static byte[] frame(String code) throws Exception {
		// The writer scales the code to the full 640x480 matrix.
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 640, 480);
		// NV21 is a full-size luma plane followed by interleaved chroma at quarter resolution:
		// 640*480*3/2 = 460800 bytes.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// 128 is neutral chroma, which leaves a grey picture. The loop then overwrites only the
		// luma plane: 0 for dark modules, 255 for light ones.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				nv21[y * 640 + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		return nv21;
	}

	/** Hands a frame with the code to the preview callback the activity set on its camera; waits for it to finish. */
	private static void scan(QuickTakePictureActivity camera, String code) throws Exception {
		// The activity's private camera field is read by reflection to reach the shadow camera,
		// whose stored preview callback receives the frame.
		shadowOf((Camera) ReflectionHelpers.getField(camera, "camera")).invokePreviewCallback(frame(code));
		waitFor(camera::isFinishing);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void loginShowsTheGridOfTheStatusAndLogoutTheForm() {
		MyLX100Activity tab = tab();
		// Empty phone and password are caught first; a wrong password then gets the login-failure
		// toast.
		login(tab, "", "");
		waitForToast(app.getString(R.string.validation_empty_phoneorpwd));
		login(tab, "13800000001", "654321");
		waitForToast(app.getString(R.string.alert_login_fail));

		int[] grids = {R.id.grid_view, R.id.grid_view2, R.id.grid_view3};
		// each cell's name and the screen it opens
		List<List<String>> screens = Arrays.asList(
				Arrays.asList("个人信息>MyOpDetailActivity", "银行信息>MyBankDetailActivity", "我的营销>MyOpRecommentlActivity",
						"查询奖励>QueryRewardActivity"),
				Arrays.asList("个人信息>MyOpDetailActivity", "银行信息>MyBankDetailActivity", "我的营销>MyOpRecommentlActivity",
						"手机销售查询>MyMobileQueryActivity", "手机销售>MobileSellActivity", "查询奖励>QueryRewardActivity"),
				Arrays.asList("快速拍照>QuickTakePictureActivity"));
		for (int g = 0; g < 3; g++) {
			final int grid = grids[g];
			// Phones ending 1, 2 and 3 log in with statuses that show grid_view, grid_view2 and
			// grid_view3 in turn, while the login form stays hidden.
			login(tab, "1380000000" + (g + 1), "123456");
			waitFor(() -> shown(tab, grid));
			assertFalse(shown(tab, R.id.layout));
			GridView view = (GridView) tab.findViewById(grid);
			List<String> opened = new ArrayList<String>();
			for (int i = 0; i < view.getCount(); i++) {
				// Each cell's text is paired with the short name of the screen it starts, then
				// compared with the expected list.
				opened.add(rows(view).get(i) + ">" + started(cell(tab, grid, i)));
			}
			assertEquals(screens.get(g), opened);

			// The title's right button logs out: the form comes back with the phone kept for the
			// next round's login.
			tab.findViewById(R.id.title_right_btn).performClick();
			assertTrue(shown(tab, R.id.layout));
			assertFalse(shown(tab, grid));
			assertEquals("1380000000" + (g + 1), text(tab, R.id.user_phone));
		}
	}

	@Test
	public void ownAndBankDetailsShowTheOperatorsFigures() {
		MyLX100Activity tab = loggedIn("13800000001", R.id.grid_view);
		MyOpDetailActivity detail = launch(cell(tab, R.id.grid_view, 0));
		ListView list = (ListView) detail.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("手机号码 13800000001", "姓名 张三", "状态 正常", "工号类型 130", "地市 贵阳市", "区县 云岩区",
				"所属渠道 云岩区中华北路代售点", "注册时间 2015-03-12"), rows(list));

		MyBankDetailActivity bank = launch(cell(tab, R.id.grid_view, 1));
		ListView accounts = (ListView) bank.findViewById(R.id.list_view);
		waitFor(() -> accounts.getAdapter() != null);
		assertEquals(Arrays.asList("开户人 张三", "开户银行 中国工商银行贵阳中华北路支行", "银行账号 6222020200000000001", "登记时间 2015-03-20"),
				rows(accounts));
	}

	@Test
	public void recommendRecordsListTheMonthRange() {
		MyLX100Activity tab = loggedIn("13800000001", R.id.grid_view);
		MyOpRecommentlActivity records = launch(cell(tab, R.id.grid_view, 2));
		pickMonth(records, R.id.month_min, 2016, 11);
		pickMonth(records, R.id.month_max, 2016, 12);
		// A start month after the chosen end, then an end month before the start, are each refused
		// with a toast. The range stays at 2016-11 to 2016-12.
		pickMonth(records, R.id.month_min, 2017, 1);
		waitForToast(app.getString(R.string.tip_error_startmonth));
		pickMonth(records, R.id.month_max, 2016, 10);
		waitForToast(app.getString(R.string.tip_error_endmonth));
		assertEquals("2016-11", text(records, R.id.month_min));
		assertEquals("2016-12", text(records, R.id.month_max));

		records.findViewById(R.id.btn_query).performClick();
		ListView list = (ListView) records.findViewById(R.id.list_view);
		waitFor(() -> shown(records, R.id.list_view));
		// Each month in the range gives one row with total, success and failure counts: 20 = 17 +
		// 3 and 8 = 8 + 0.
		assertEquals(Arrays.asList("2016年11月 总推荐量20笔， 成功17笔， 失败3笔", "2016年12月 总推荐量8笔， 成功8笔， 失败0笔"), rows(list));
	}

	@Test
	public void rewardQueriesTheChosenMonth() {
		MyLX100Activity tab = loggedIn("13800000001", R.id.grid_view);
		QueryRewardActivity reward = launch(cell(tab, R.id.grid_view, 3));
		reward.findViewById(R.id.query_month).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 11 is December and the field shows 2016-12.
		picker.updateDate(2016, 11, 1);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(reward, R.id.query_month).equals("2016-12"));

		// The title's right button runs the query, and the result layout then holds one line for
		// the chosen month.
		reward.findViewById(R.id.title_right_btn).performClick();
		waitFor(() -> shown(reward, R.id.reward_layout));
		assertEquals(Arrays.asList("2016-12：办理2笔，奖励35.50元"), texts(reward.findViewById(R.id.reward_layout)));
	}

	@Test
	public void handsetSaleIsCheckedSubmittedAndListed() {
		MyLX100Activity tab = loggedIn("13800000002", R.id.grid_view2);
		// without the handset list the form isn't there, and submitting does nothing
		network(false);
		MobileSellActivity offline = launch(cell(tab, R.id.grid_view2, 4));
		waitForToast(app.getString(R.string.alert_login_error));
		offline.findViewById(R.id.title_right_btn).performClick();
		assertFalse(shown(offline, R.id.ll_mobile_sell));
		network(true);

		// The third handset, copied, renamed and stripped of campaigns, gives its brand a second
		// model that has nothing to sell with.
		JsonObject noCamps = backend.list("handsets").get(2).getAsJsonObject().deepCopy();
		noCamps.addProperty("mobileCode", "红米4");
		noCamps.add("camps", new JsonArray());
		backend.list("handsets").add(noCamps);
		MobileSellActivity sell = launch(cell(tab, R.id.grid_view2, 4));
		waitFor(() -> shown(sell, R.id.ll_mobile_sell));
		Spinner brand = (Spinner) sell.findViewById(R.id.mobileBrand);
		Spinner camp = (Spinner) sell.findViewById(R.id.camp_content);
		// The campaign spinner fills once the handset list arrives. The first campaign sets the
		// price to 3399 and the second to 3199.
		waitFor(() -> camp.getSelectedItem() != null);
		assertEquals(Arrays.asList("华为", "小米"), Arrays.asList(brand.getItemAtPosition(0), brand.getItemAtPosition(1)));
		assertEquals("存话费送手机", camp.getSelectedItem().toString());
		assertEquals("3399元", text(sell, R.id.mobilePrice));
		camp.setSelection(1);
		waitFor(() -> text(sell, R.id.mobilePrice).equals("3199元"));
		// the rows of the camp adapter show each campaign's price
		List<CampInfo> camps = ((MobileInfo) ((Spinner) sell.findViewById(R.id.mobileCode)).getSelectedItem()).getCamps();
		// An adapter built straight from the selected model's campaigns shows that each row's
		// price field holds the bare number, without the currency suffix.
		MobileAdapter campRows = new MobileAdapter(sell, R.layout.mobile_sell, camps);
		assertEquals(2, campRows.getCount());
		assertEquals("3199", ((EditText) campRows.getView(1, null, null).findViewById(R.id.mobilePrice)).getText().toString());

		// the checks, in order, each with its toast
		sell.findViewById(R.id.userPhone).performLongClick();
		Intent pick = waitForStarted(sell);
		assertEquals(ContactsSelectActivity.class.getName(), pick.getComponent().getClassName());
		// Each step gives phone, name, ID and IMEI, then the name of the string resource whose
		// toast must follow. The 14-digit ID still counts as missing, and a 14-digit IMEI is an
		// error.
		String[][] steps = {{"", "", "", "", "null_user_phone"}, {"1380000", "", "", "", "validation_error_custphone_rule"},
				{"13900000021", "", "", "", "null_user_name"}, {"13900000021", "赵六", "", "", "null_user_id"},
				{"13900000021", "赵六", "52010119900101", "", "null_user_id"}, {"13900000021", "赵六", "520101199001011234", "", "null_mobile_IEMI"},
				{"13900000021", "赵六", "520101199001011234", "35000000000001", "error_mobile_IEMI"}};
		for (String[] s : steps) {
			type(sell, R.id.userPhone, s[0]);
			type(sell, R.id.userName, s[1]);
			type(sell, R.id.userId, s[2]);
			type(sell, R.id.mobileIMEI, s[3]);
			// Toasts are cleared before each submit because two steps in a row expect the same
			// text, and the wait must see the new toast, not the old one.
			ShadowToast.reset();
			sell.findViewById(R.id.title_right_btn).performClick();
			waitForToast(app.getString(app.getResources().getIdentifier(s[4], "string", app.getPackageName())));
		}
		// a model without campaigns has none to sell with
		Spinner model = (Spinner) sell.findViewById(R.id.mobileCode);
		// The second brand now has two models. Picking the added one empties the campaign spinner,
		// and the submit is refused.
		brand.setSelection(1);
		waitFor(() -> model.getCount() == 2);
		model.setSelection(1);
		waitFor(() -> camp.getCount() == 0);
		sell.findViewById(R.id.title_right_btn).performClick();
		waitForToast("营销活动不能为空");
		brand.setSelection(0);
		waitFor(() -> camp.getCount() == 2);
		camp.setSelection(1);
		waitFor(() -> text(sell, R.id.mobilePrice).equals("3199元"));
		// The picker result fills the phone field. A 15-digit IMEI then passes, clears the IMEI
		// field and stores the sale with the chosen campaign's price and name.
		shadowOf(sell).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("phone", "13900000021"));
		assertEquals("13900000021", text(sell, R.id.userPhone));
		type(sell, R.id.mobileIMEI, "350000000000011");
		sell.findViewById(R.id.title_right_btn).performClick();
		waitForToast(app.getString(R.string.tip_sumit_mobile_succ));
		assertEquals("", text(sell, R.id.mobileIMEI));
		JsonObject sale = backend.list("mobileSales").get(0).getAsJsonObject();
		assertEquals("3199", sale.get("mobilePrice").getAsString());
		assertEquals("购机送流量", sale.get("campName").getAsString());

		// eleven more sales this month and one long ago: the month range holds twelve, in pages of ten
		String month = sale.get("sellTime").getAsString().substring(0, 7);
		for (int i = 0; i < 12; i++) {
			JsonObject more = sale.deepCopy();
			more.addProperty("clientName", "客户" + i);
			more.addProperty("sellTime", i < 11 ? month + "-01 00:00:00" : "2016-01-05 09:00:00");
			backend.list("mobileSales").add(more);
		}
		MyMobileQueryActivity query = launch(cell(tab, R.id.grid_view2, 3));
		query.findViewById(R.id.btn_query).performClick();
		MobileSellOrderActivity orders = launch(waitForStarted(query));
		ListView list = (ListView) orders.findViewById(R.id.list_view);
		waitFor(() -> shown(orders, R.id.product_records_textview));
		assertEquals("共12条记录，已显示10条", text(orders, R.id.product_records_textview));
		assertEquals("Mate 9 客户：赵六 客户电话：13900000021", rows(list).get(0));
		// The list's scroll listener is read by reflection, so scroll events can be fed to it
		// without real scrolling.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// a failed page: its loading row goes, and a later scroll asks again
		ShadowToast.reset();
		network(false);
		// Four as the first visible row, six visible and eleven in all, followed by an idle state,
		// makes the listener request the next page. With the network off, that request fails with
		// a toast and the loading footer is removed.
		scroll.onScroll(list, 4, 6, 11);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForToast(app.getString(R.string.alert_login_error));
		assertEquals(0, list.getFooterViewsCount());
		network(true);
		// A real selection at position 4 and another idle state repeat the request, which now
		// loads the last two orders.
		list.setSelection(4);
		waitFor(() -> list.getFirstVisiblePosition() == 4);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> text(orders, R.id.product_records_textview).equals("共12条记录，已显示12条"));
		// the new page keeps the scroll position
		assertEquals(4, list.getFirstVisiblePosition());
		// Reaching the end again with all twelve shown only brings the load-completed toast.
		scroll.onScroll(list, 6, 6, 12);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForToast(app.getString(R.string.tip_load_completed));

		shadowOf(list).performItemClick(0);
		MobileSellDetailActivity detail = launch(waitForStarted(orders));
		List<String> shownRows = rows((ListView) detail.findViewById(R.id.mobile_sell_order_list_view));
		// Detail rows 4, 6, 8 and 9 show the submitted IMEI and the seller's channel, name and
		// phone.
		assertEquals("手机串码 350000000000011", shownRows.get(4));
		assertEquals(Arrays.asList("渠道名称 红花岗区丁字口营业厅", "销售人员 李四", "销售人员号码 13800000002"),
				Arrays.asList(shownRows.get(6), shownRows.get(8), shownRows.get(9)));
	}

	@Test
	public void scanFromTheBareGridChecksAndSavesTheImei() throws Exception {
		MyLX100Activity tab = loggedIn("13800000003", R.id.grid_view3);
		QuickTakePictureActivity camera = launch(cell(tab, R.id.grid_view3, 0));
		// a frame without a code: scanning goes on
		shadowOf((Camera) ReflectionHelpers.getField(camera, "camera")).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		// The decoding flag drops back to false after a frame without a code, and the activity
		// stays open, so scanning continues.
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(camera, "decoding"));
		assertFalse(camera.isFinishing());
		scan(camera, "860000000000001");
		// The fifteen-digit code decodes as TEXT, and the result screen then looks it up as an
		// IMEI, showing brand, model and price.
		assertEquals("TEXT", ScanResult.barCodeType);
		QuickResultActivity result = launch(waitForStarted(camera));
		waitFor(() -> shown(result, R.id.linear_imei));
		assertEquals(Arrays.asList("IMEI", "860000000000001", "华为", "畅享6", "￥999.0"), Arrays.asList(text(result, R.id.quick_type),
				text(result, R.id.quick_content), text(result, R.id.text_brand), text(result, R.id.text_model), text(result, R.id.text_price)));
		// Submitting without the customer phone gives a toast. With the phone, the sale is saved
		// under the IMEI in bareSales and the screen closes.
		result.findViewById(R.id.title_right_btn).performClick();
		waitForToast(app.getString(R.string.null_user_phone));
		type(result, R.id.cust_tel, "13900000041");
		result.findViewById(R.id.title_right_btn).performClick();
		waitForToast(app.getString(R.string.text_imei_submit_success));
		assertTrue(result.isFinishing());
		assertEquals("13900000041", backend.find("bareSales", "imei", "860000000000001").get("clientPhone").getAsString());

		// a text that is no IMEI (UTF-8 bytes, as most codes carry them) is only shown
		QuickTakePictureActivity again = launch(new Intent(app, QuickTakePictureActivity.class));
		// ZXing's QR writer encodes characters as ISO-8859-1 by default, so reading the UTF-8
		// bytes as ISO-8859-1 puts those bytes into the code one per character. The app must
		// decode them back into the original text.
		scan(again, new String("扫码签到：营销助手".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
		QuickResultActivity text = launch(waitForStarted(again));
		assertEquals(Arrays.asList("文本", "扫码签到：营销助手"), Arrays.asList(text(text, R.id.quick_type), text(text, R.id.quick_content)));
		assertTrue(shown(text, R.id.linear_imei_no3));
		assertFalse(shown(text, R.id.linear_imei));
	}

	@Test
	public void scanForTheVisitSignReturnsTheCodesText() throws Exception {
		// The "qd" extra opens the camera for the visit sign, which hides the typed-IMEI button.
		QuickTakePictureActivity camera = launch(new Intent(app, QuickTakePictureActivity.class).putExtra("qtake", "qd"));
		// The code is the Des3Util encoding of the channel JSON. The scan returns it unchanged as
		// the channelInfo extra with RESULT_OK and starts no other screen.
		String code = Des3Util.encode("{\"channelId\":\"QD0001\",\"channelName\":\"云岩区中华北路代售点\",\"mac\":\"00:11:22:33:44:55\"}");
		assertFalse(shown(camera, R.id.imei_text));
		scan(camera, code);
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertEquals(code, shadowOf(camera).getResultIntent().getStringExtra("channelInfo"));
		assertEquals(null, shadowOf(camera).getNextStartedActivity());
	}

	@Test
	public void typedImeiIsCheckedThenSaved() {
		MyLX100Activity tab = loggedIn("13800000003", R.id.grid_view3);
		QuickTakePictureActivity camera = launch(cell(tab, R.id.grid_view3, 0));
		Button typeImei = (Button) camera.findViewById(R.id.imei_text);
		assertEquals(app.getString(R.string.label_input_imei), typeImei.getText().toString());
		// The typed-IMEI button opens ImeiQueryActivity, where an empty entry and a 14-digit one
		// are refused with toasts.
		typeImei.performClick();
		ImeiQueryActivity query = launch(waitForStarted(camera));
		query.findViewById(R.id.btn_imei).performClick();
		waitForToast(app.getString(R.string.text_imei_is_null));
		type(query, R.id.imei, "86000000000000");
		query.findViewById(R.id.btn_imei).performClick();
		waitForToast(app.getString(R.string.text_imei_length_false));
		// Three 15-digit numbers get different outcomes: ending 009 shows linear_imei_no; ending
		// 003 shows linear_imei_no2 and hides the former; ending 002 is found with brand, model
		// and price.
		type(query, R.id.imei, "860000000000009");
		query.findViewById(R.id.btn_imei).performClick();
		waitFor(() -> shown(query, R.id.linear_imei_no));
		type(query, R.id.imei, "860000000000003");
		query.findViewById(R.id.btn_imei).performClick();
		waitFor(() -> shown(query, R.id.linear_imei_no2));
		assertFalse(shown(query, R.id.linear_imei_no));

		type(query, R.id.imei, "860000000000002");
		query.findViewById(R.id.btn_imei).performClick();
		waitFor(() -> shown(query, R.id.linear_imei));
		assertEquals(Arrays.asList("小米", "红米4", "￥699.0"),
				Arrays.asList(text(query, R.id.text_brand), text(query, R.id.text_model), text(query, R.id.text_price)));
		assertTrue(shown(query, R.id.cust_num));
		// A seven-digit customer phone fails the phone rule. A full-length one saves the sale and
		// closes the screen.
		type(query, R.id.cust_tel, "1390000");
		query.findViewById(R.id.title_right_btn).performClick();
		waitForToast(app.getString(R.string.validation_error_custphone_rule));
		type(query, R.id.cust_tel, "13900000051");
		query.findViewById(R.id.title_right_btn).performClick();
		waitForToast(app.getString(R.string.text_imei_submit_success));
		assertTrue(query.isFinishing());
		assertEquals("13900000051", backend.find("bareSales", "imei", "860000000000002").get("clientPhone").getAsString());
	}
}

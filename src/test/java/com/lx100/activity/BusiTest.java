/*
 * Drives the Business tab end to end under Robolectric through the AppTestBase helpers. Each test
 * starts MainActivity, accepts the data update, switches to tab 1 and waits for the reloaded tab.
 * It then taps grid cells by business name, logs in through the dialog the tap opens, and launches
 * each started intent by hand. The helpers must run in order (busiTab, tap, login,
 * waitForStarted), because the login dialog has to exist before it is filled and the target screen
 * is started only after the login. Results are checked through toasts, field errors, sent SMS and
 * the lists the shared backend fixture records, such as awordShellLogs and hsActivityOrders.
 */
package com.lx100.activity;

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
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lx100.application.LX100Application;
import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.HightSchoolActivityBusi;
import com.lx100.pojo.ReturnOfferList;
import com.lx100.util.IDCardValidator;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The Business tab: its grid and search, the one-sentence recommendation and the high-school zone. */
public class BusiTest extends AppTestBase {

	/**
	 * The application context, used to format string resources and, cast to LX100Application, to
	 * read and set the login and update flags.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by busiTab and kept so that currentTab can be read again after the tabs reload.
	 */
	private MainActivity main;

	/** Starts, accepts the data update and opens the Business tab, which reloads the tabs for the new data. */
	private BusiActivity busiTab() {
		// The stored main lets later calls re-read the current tab.
		main = startMain();
		acceptDataUpdate();
		// showTab returns the instance from before the reload, and accepting the update replaces
		// it. Waiting until currentTab differs keeps the tests from driving a stale, detached
		// activity.
		BusiActivity first = showTab(main, 1);
		waitFor(() -> currentTab(main) != first);
		return currentTab(main);
	}

	/** Taps the grid cell with that name. */
	private static void tap(BusiActivity busi, String name) {
		GridView grid = (GridView) busi.findViewById(R.id.gridview);
		// Cells are matched by their BusiInfo name, not by position, so a change in the fixture's
		// grid order does not silently tap the wrong cell.
		for (int i = 0; i < grid.getCount(); i++) {
			if (name.equals(((BusiInfo) grid.getItemAtPosition(i)).getBusiName())) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		// A missing name fails the test with that name as the message, instead of doing nothing.
		throw new AssertionError(name);
	}

	/** Logs in through the login dialog that a tap opened. */
	private static void login(String phone) {
		// The password is the fixture's right one. The catalogue test shows that another password
		// is refused.
		Dialog dialog = waitForDialog();
		((EditText) dialog.findViewById(R.id.user_phone)).setText(phone);
		((EditText) dialog.findViewById(R.id.user_pwd)).setText("123456");
		dialog.findViewById(R.id.btn_confirm).performClick();
	}

	/** Logs in as the agent (opType 130) from the Business tab's high-school cell and opens the zone. */
	private HightSchoolActivity hsZone() {
		BusiActivity busi = busiTab();
		tap(busi, "高校专区");
		login("13800000001");
		// The zone is started only after the login in the dialog succeeds, so the started intent
		// is awaited after login, not after the tap.
		return launch(waitForStarted(busi));
	}

	/** Taps the zone's menu item and returns the screen it starts. */
	private static <T extends Activity> T menu(HightSchoolActivity hs, int position) {
		((GridView) hs.findViewById(R.id.grid_view)).performItemClick(null, position, position);
		// T comes from the caller. When the result goes only to getClass(), T is Activity and no
		// cast happens, so the assertion compares the real class.
		return launch(waitForStarted(hs));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void businessTabShowsGridSearchesAndOpensCatalogue() {
		BusiActivity busi = busiTab();
		assertFalse(((LX100Application) app).isUpdateDataFlag());
		GridView grid = (GridView) busi.findViewById(R.id.gridview);
		// Seven cells in the fixture's Business grid.
		assertEquals(7, grid.getCount());
		// all rows are laid out: the grid does not scroll inside the tab's ScrollView
		waitFor(() -> grid.getChildCount() == 7);

		// The keyword is passed as the "keyWord" extra, and the result screen, once launched,
		// lists the matching data business.
		type(busi, R.id.search_view, "流量");
		busi.findViewById(R.id.btn_search).performClick();
		Intent search = waitForStarted(busi);
		assertEquals("流量", search.getStringExtra("keyWord"));
		assertTrue(texts(launch(search).getWindow().getDecorView()).contains("10元流量包"));

		tap(busi, "数据业务");
		Intent list = waitForStarted(busi);
		assertEquals(BusiListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("数据业务", ((BusiInfo) list.getSerializableExtra("busiInfo")).getBusiName());
	}

	/** Opens the offer at that row and presses one of its buttons, confirming. */
	private YJHRecommendActivity act(YJHActivity yjh, int row, int button, int confirm) {
		// Only valid after query() has loaded customer 13900000001, whose number must arrive in
		// the intent as userPhone.
		shadowOf((ListView) yjh.findViewById(R.id.list_busi)).performItemClick(row);
		Intent intent = waitForStarted(yjh);
		assertEquals("13900000001", intent.getStringExtra("userPhone"));
		YJHRecommendActivity rec = launch(intent);
		rec.findViewById(button).performClick();
		// The confirm dialog is found by its exact text: the given string resource formatted with
		// the offer's reason. Passing the wrong confirm id therefore fails the wait instead of
		// pressing some other dialog.
		String name = ((ReturnOfferList) intent.getSerializableExtra("returnOfferList")).getReason();
		waitForAlert(app.getString(confirm, name)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return rec;
	}

	private static void query(YJHActivity yjh, String phone) {
		// Resetting first makes getLatestDialog the progress dialog of this query and not one left
		// from before. Its dismissal marks the point where the reply has been handled.
		ShadowDialog.reset();
		type(yjh, R.id.kehuPhone, phone);
		yjh.findViewById(R.id.launch_product_query).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void yjhShowsCustomerAndHandlesProxiesAndRejectsOffers() {
		BusiActivity busi = busiTab();
		tap(busi, "一句话营销");
		login("13800000001");
		YJHActivity yjh = launch(waitForStarted(busi));
		ListView offers = (ListView) yjh.findViewById(R.id.list_busi);

		// Ten digits fail the local check, so an error is set on the field and no query is sent.
		type(yjh, R.id.kehuPhone, "1390000000");
		yjh.findViewById(R.id.launch_product_query).performClick();
		assertEquals("请输入正确的客户手机号!", ((EditText) yjh.findViewById(R.id.kehuPhone)).getError().toString());
		query(yjh, "13900000009");
		assertTrue(ShadowToast.showedToast("未查询到该客户信息"));

		// A customer with no offers: the empty-state texts show while the feature list is still
		// filled.
		query(yjh, "13900000002");
		assertEquals(0, offers.getCount());
		assertEquals(View.VISIBLE, yjh.findViewById(R.id.text_zhucehua_no).getVisibility());
		assertEquals(View.VISIBLE, yjh.findViewById(R.id.text_usertag_no).getVisibility());
		assertTrue(texts(yjh.findViewById(R.id.list_feature)).contains("iPhone 6"));

		query(yjh, "13900000001");
		// Four offers. The act calls below use rows 0 to 3 by position, so this order is part of
		// the fixture.
		assertEquals(4, offers.getCount());
		assertEquals(View.GONE, yjh.findViewById(R.id.text_zhucehua_no).getVisibility());
		assertEquals(2, ((ListView) yjh.findViewById(R.id.list_usertag)).getCount());

		// the plan is ordered (updateUserMainOffer)
		YJHRecommendActivity rec = act(yjh, 0, R.id.handle_btn, R.string.dialog_content_confirm_handle_busi);
		waitForToast(app.getString(R.string.alert_busi_recommend_success));
		assertTrue(rec.isFinishing());
		// the add-on sold as OFFER_ID,EXT_B (orderVasOffer)
		ShadowToast.reset();
		// A new screen is opened for row 2. The earlier toast is cleared so that the wait sees
		// this action's own toast.
		act(yjh, 2, R.id.handle_btn, R.string.dialog_content_confirm_handle_busi);
		waitForToast(app.getString(R.string.alert_busi_recommend_success));
		// a plan the CRM refuses shows the reason and no more buttons
		rec = act(yjh, 3, R.id.handle_btn, R.string.dialog_content_confirm_handle_busi);
		View fail = rec.findViewById(R.id.linear_recomm_no);
		waitFor(() -> fail.getVisibility() == View.VISIBLE);
		assertEquals("业务办理失败：客户当前套餐在合约期内，不能变更主套餐", text(rec, R.id.text_recomm_false));
		assertEquals(View.GONE, rec.findViewById(R.id.handle_btn_jj).getVisibility());

		// Row 1 gets two separate actions, one through handle_btn_dbs and one through
		// handle_btn_jj, each with its own confirm text and success toast.
		act(yjh, 1, R.id.handle_btn_dbs, R.string.dialog_content_confirm_handle_busi_db);
		waitForToast(app.getString(R.string.alert_busi_recommend_db_success));
		act(yjh, 1, R.id.handle_btn_jj, R.string.dialog_content_confirm_handle_busi_jj);
		waitForToast(app.getString(R.string.alert_busi_recommend_jj_success));
		// Counts what the backend logged for the actions above, so adding or removing an act call
		// changes this number.
		assertEquals(4, backend.list("awordShellLogs").size());

		// ordered and refused offers are no longer recommended
		query(yjh, "13900000001");
		// The re-query shows that the backend drops the offers acted on, leaving one.
		assertEquals(1, offers.getCount());
		assertEquals("88元4G套餐", ((Map<?, ?>) offers.getItemAtPosition(0)).get("name"));
	}

	@Test
	public void highSchoolZoneMenuAndActivityOrder() {
		HightSchoolActivity hs = hsZone();
		assertEquals(PackageOrderActivity.class, menu(hs, 0).getClass());
		assertEquals(RecommendAppActivity.class, menu(hs, 1).getClass());
		assertEquals(HighSchoolPeopleActivity.class, menu(hs, 2).getClass());

		((GridView) hs.findViewById(R.id.grid_view)).performItemClick(null, 3, 3);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
		assertEquals(2, list.getCount());
		shadowOf(list).performItemClick(0);
		Intent intent = waitForStarted(hs);
		// The first listed activity is carried to the order screen as the "activityBusi" extra.
		assertEquals("HD001", ((HightSchoolActivityBusi) intent.getSerializableExtra("activityBusi")).getOfferId());

		// The same intent is launched twice for the same customer. The first order succeeds, the
		// second is refused as already ordered, and the backend keeps exactly one order.
		for (String toast : new String[] { "营销活动订购成功!", "该客户已订购迎新送流量" }) {
			OrderActivityBusiActivity order = launch(intent);
			assertEquals("迎新送流量", text(order, R.id.busiName));
			type(order, R.id.userPhone, "13900000001");
			order.findViewById(R.id.title_right_btn).performClick();
			waitForToast(toast);
		}
		assertEquals(1, backend.list("hsActivityOrders").size());
	}

	@Test
	public void packageOrderFillsSpinnersAndSendsOrderSms() {
		// A third business type with no businesses is added to the fixture before the screen
		// loads, which is why there are three types.
		JsonObject noBusi = new JsonObject();
		noBusi.addProperty("busiType", 3);
		noBusi.addProperty("busiDesc", "校园宽带");
		backend.list("hsBusiTypes").add(noBusi);
		PackageOrderActivity order = menu(hsZone(), 0);
		Spinner types = (Spinner) order.findViewById(R.id.busi_type_spinner);
		Spinner busis = (Spinner) order.findViewById(R.id.busi_name_spinner);
		View send = order.findViewById(R.id.title_right_btn);
		// The screen first loads the first type's businesses and shows the fee of the selected
		// one.
		waitFor(() -> busis.getAdapter() != null && text(order, R.id.busi_fee).equals("18元"));
		assertEquals(3, types.getCount());
		// a failed load leaves nothing of the list it replaces to pick, nor the button
		network(false);
		types.setSelection(1);
		// With the network off, the new load fails and the adapter is removed altogether, not just
		// left empty.
		waitFor(() -> busis.getAdapter() == null);
		assertEquals(View.INVISIBLE, send.getVisibility());
		network(true);
		// a type without businesses has nothing to send either
		types.setSelection(2);
		// A type without businesses gets an empty adapter but keeps the send button hidden.
		waitFor(() -> busis.getAdapter() != null);
		assertEquals(0, busis.getAdapter().getCount());
		assertEquals(View.INVISIBLE, send.getVisibility());
		types.setSelection(1);
		// Reselecting type 1 online reloads one business with its own fee. This is the business
		// the SMS below is for.
		waitFor(() -> busis.getCount() == 1 && text(order, R.id.busi_fee).equals("5元"));

		// The number starts with 2, so the local rule rejects it before any SMS.
		type(order, R.id.userPhone, "2390000000");
		order.findViewById(R.id.title_right_btn).performClick();
		assertEquals("请输入正确的客户手机号!", ((EditText) order.findViewById(R.id.userPhone)).getError().toString());

		order.findViewById(R.id.btnContacts).performClick();
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(ContactsSelectActivity.class.getName(), pick.getComponent().getClassName());
		// The picker's result is fed back as if ContactsSelectActivity had returned this phone,
		// filling the field without running the picker.
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("phone", "13900000001"));
		order.findViewById(R.id.title_right_btn).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658260", sms.getDestinationAddress());
		// Same OPAND_ phone # code layout as the catalogue's recommendation SMS, sent to the same
		// number, after which the screen finishes.
		assertEquals("OPAND_13900000001#XYLL5", sms.getText());
		assertTrue(order.isFinishing());
	}

	@Test
	public void recommendAppNeedsPhoneAndTickedApp() {
		RecommendAppActivity rec = menu(hsZone(), 1);
		// Validation order: an empty phone sets a field error first. Only with a phone does the
		// missing tick give a toast.
		rec.findViewById(R.id.title_right_btn).performClick();
		assertEquals("请输入客户手机号!", ((EditText) rec.findViewById(R.id.userPhone)).getError().toString());
		type(rec, R.id.userPhone, "13900000002");
		rec.findViewById(R.id.title_right_btn).performClick();
		assertTrue(ShadowToast.showedToast("请勾选需要推荐的信息!"));

		((CheckBox) rec.findViewById(R.id.dg_check)).setChecked(true);
		((CheckBox) rec.findViewById(R.id.apk_check)).setChecked(true);
		rec.findViewById(R.id.title_right_btn).performClick();
		waitForToast("推荐成功!");
		// The two ticked entries reach the backend as one comma-joined appList string.
		assertEquals("1,2", backend.list("appRecommends").get(0).getAsJsonObject().get("appList").getAsString());
	}

	@Test
	public void studentDetailsAreCheckedAndSavedOnce() {
		HightSchoolActivity hs = hsZone();
		// The same student is submitted twice. The first is saved, the second is reported as
		// already collected, and only one record exists afterwards.
		for (String toast : new String[] { "采集信息成功！", "该学生信息已采集" }) {
			ShadowToast.reset();
			HighSchoolPeopleActivity people = menu(hs, 2);
			waitForToast(app.getString(R.string.load_info_sccess));
			assertEquals(2, ((Spinner) people.findViewById(R.id.text_high_school_info)).getCount());
			type(people, R.id.user_name, "赵六");
			type(people, R.id.high_school_user_phone, "13900000005");
			// This id differs from the valid one only in its last, check character, so the id rule
			// rejects it before the missing department is noticed.
			type(people, R.id.user_id, "520102199003071235");
			people.findViewById(R.id.title_right_btn).performClick();
			assertEquals("请输入合法身份证号", ((EditText) people.findViewById(R.id.user_id)).getError().toString());
			type(people, R.id.user_id, "520102199003071236");
			people.findViewById(R.id.title_right_btn).performClick();
			assertEquals("请你输入专业", ((EditText) people.findViewById(R.id.user_department)).getError().toString());
			type(people, R.id.user_department, "计算机科学");
			people.findViewById(R.id.title_right_btn).performClick();
			waitForToast(toast);
		}
		// The stored schoolId holds the school picked by default in the two-entry spinner.
		assertEquals("贵州大学", backend.list("highSchoolPeople").get(0).getAsJsonObject().get("schoolId").getAsString());

		// a failed load leaves no school to pick: submitting says so and the screen stays
		network(false);
		HighSchoolPeopleActivity offline = menu(hs, 2);
		// Offline, the load fails with a toast and leaves nothing to pick. Submitting repeats that
		// toast and the screen stays open.
		waitForToast(app.getString(R.string.load_info_f));
		ShadowToast.reset();
		offline.findViewById(R.id.title_right_btn).performClick();
		waitForToast(app.getString(R.string.load_info_f));
		assertFalse(offline.isFinishing());
		network(true);

		// the load's other answers close the screen with the server's message
		backend.data.getAsJsonObject("highSchools").remove("13800000001");
		HighSchoolPeopleActivity noSchool = menu(hs, 2);
		waitForToast("您名下暂无可采集的学校");
		assertTrue(noSchool.isFinishing());
		// Only the backend's record changes here. The app still has opType 130, so the zone opens
		// and the refusal comes from the server's answer.
		backend.find("operators", "phone", "13800000001").addProperty("opType", 100);
		HighSchoolPeopleActivity refused = menu(hs, 2);
		waitForToast("您没有采集学生信息的权限");
		assertTrue(refused.isFinishing());
	}

	@Test
	public void zoneIsRefusedWithoutOpType130() {
		BusiActivity busi = busiTab();
		tap(busi, "一句话营销");
		// This operator may use the one-sentence screen, which opens right after the login.
		login("13800000002");
		assertEquals(YJHActivity.class.getName(), waitForStarted(busi).getComponent().getClassName());

		// The login persists, so no dialog opens. The zone is refused locally with a toast.
		tap(busi, "高校专区");
		assertTrue(ShadowToast.showedToast("您没有权限使用高校专区功能!"));
		// a login that leaves no opType (the channel login) is refused the same way
		ShadowToast.reset();
		((LX100Application) app).setOpType(null);
		tap(busi, "高校专区");
		assertTrue(ShadowToast.showedToast("您没有权限使用高校专区功能!"));
		// The YJH intent was already consumed by waitForStarted above, so null proves that neither
		// refused tap started anything.
		assertNull(shadowOf(busi).getNextStartedActivity());
	}

	@Test
	public void idCardRule() {
		assertTrue(IDCardValidator.isValidatedIdcard("520102199003071236"));
		// An 18-character id whose last character is X is accepted in either case.
		assertTrue(IDCardValidator.isValidatedIdcard("11010519491231002X"));
		assertTrue(IDCardValidator.isValidatedIdcard("11010519491231002x"));
		// The 15-digit form is accepted as well.
		assertTrue(IDCardValidator.isValidatedIdcard("520102900307123"));
		// check digit, province, impossible or future birthday, length, letters
		assertFalse(IDCardValidator.isValidatedIdcard("520102199003071235"));
		assertFalse(IDCardValidator.isValidatedIdcard("990102199003071233"));
		// A day of 30 in month 02 is an impossible date. The next case has a birth year still to
		// come.
		assertFalse(IDCardValidator.isValidatedIdcard("520102199002301239"));
		assertFalse(IDCardValidator.isValidatedIdcard("520102209901011231"));
		// The same date check applies to the 15-digit form.
		assertFalse(IDCardValidator.isValidatedIdcard("520102900230123"));
		assertFalse(IDCardValidator.isValidatedIdcard("52010219900307123"));
		assertFalse(IDCardValidator.isValidatedIdcard("52010219900307123A"));
	}
}

/*
 * Exercises the catalogue reached from Home: logging in from the title popup, the recommend and
 * quick-order grids, business lists with their long-press menu and favourites, search, SMS
 * recommendations, the friends-net screens that post to the backend, and the contacts picker. A
 * test starts either through home(), which accepts the data update and reloads Home, or through
 * homeWithoutUpdate(), which stores a fresh check time so no update is offered. Helpers find grid
 * cells and list rows by business name, launch the intents the app starts and type into fields
 * before tapping the title bar's right button. Results are read from toasts, dialogs, field
 * errors, ShadowSmsManager, the backend fixture and the busi_favorites SQLite table. Contacts
 * stands in for the phone's contacts provider and is registered only by the picker test.
 */
package com.lx100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lx100.application.LX100Application;
import com.lx100.db.DBHelper;
import com.lx100.pojo.BusiInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The catalogue: login from Home, grids, lists and favourites, search, recommending by SMS, friends nets, contacts. */
public class CatalogueTest extends AppTestBase {

	/**
	 * Application context for string resources and the preference helpers, also cast to
	 * LX100Application for its login state.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** First start: accepts the data update and returns Home reloaded with the catalogue. */
	private HomeActivity home() {
		MainActivity main = startMain();
		acceptDataUpdate();
		// The tab from before the reload is kept so the wait below can tell when Home has been
		// rebuilt with the updated catalogue.
		HomeActivity first = currentTab(main);
		// Home is reloaded explicitly here, while on the Business tab the reload follows from
		// opening the tab.
		main.reloadMainActivity();
		waitFor(() -> currentTab(main) != first);
		return currentTab(main);
	}

	/** Taps the grid cell with that business name. */
	private static void tapGrid(Activity home, int grid, String name) {
		GridView g = (GridView) home.findViewById(grid);
		for (int i = 0; i < g.getCount(); i++) {
			if (name.equals(((BusiInfo) g.getItemAtPosition(i)).getBusiName())) {
				// The shadow's performItemClick goes through the adapter and listener with a real
				// child view, unlike the null-view click used on the Business tab.
				shadowOf(g).performItemClick(i);
				return;
			}
		}
		// An absent name fails with that name instead of clicking nothing.
		throw new AssertionError(name);
	}

	/** Opens a grid cell of Home as a list. */
	private BusiListActivity openList(HomeActivity home, String name) {
		tapGrid(home, R.id.common_recommend_grid_view, name);
		// Only the common recommend grid is searched. Cells of the quick-order grid need tapGrid
		// with that grid's id.
		return launch(waitForStarted(home));
	}

	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((BusiInfo) list.getItemAtPosition(i)).getBusiName())) {
				return i;
			}
		}
		// Like tapGrid, a missing row fails with the business name.
		throw new AssertionError(name);
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			out.add(((BusiInfo) list.getItemAtPosition(i)).getBusiName());
		}
		return out;
	}

	/** Long-presses a row, which takes the press (no item click follows), and picks an entry of the menu it opens. */
	private static void longPress(ListView list, String name, int item) {
		int i = row(list, name);
		// The listener is called directly. Its true return means the press was consumed, so no
		// item click follows. The menu is the latest dialog, and in these tests its entries are 0
		// to toggle the favourite, 1 to show the description, and 2 to open the recommend screen.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, i, i));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	/** Opens a list row's screen. */
	private static <T extends Activity> T open(Activity from, ListView list, String name) {
		// Only rows whose business leads to a screen start an intent. Otherwise waitForStarted
		// times out.
		shadowOf(list).performItemClick(row(list, name));
		return launch(waitForStarted(from));
	}

	private static String started(Activity from) {
		return waitForStarted(from).getComponent().getClassName();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String error(Activity a, int id) {
		// getError is null when the field passed validation, so null here means no error is shown.
		CharSequence e = ((EditText) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	private static ShadowSmsManager sms() {
		// The shadow of the default SmsManager keeps the last text sent, which the tests read
		// after each submit.
		return shadowOf(SmsManager.getDefault());
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Types into the fields (id, text, id, text...) and taps the title bar's right button (recommend, query). */
	private static void submit(Activity a, Object... fields) {
		// Fields come in id and text pairs. An odd count runs past the array, and a wrong type
		// fails the casts. With no fields, only the button is tapped.
		for (int i = 0; i < fields.length; i += 2) {
			type(a, (Integer) fields[i], (String) fields[i + 1]);
		}
		tap(a, R.id.title_right_btn);
	}

	/** A start without the data check (done less than two hours ago); waits for the notices. */
	private HomeActivity homeWithoutUpdate() {
		// Storing now as the last check time puts the start inside the two-hour window, so no
		// update dialog appears.
		LX100Utils.saveLongValueToPref(app, LX100Constant.PREF_CHECK_TIME, System.currentTimeMillis());
		HomeActivity home = currentTab(startMain());
		ListView notices = (ListView) home.findViewById(R.id.public_list_view);
		// The notices list gets its adapter once Home has loaded, which is the sign that the start
		// has settled.
		waitFor(() -> notices.getAdapter() != null);
		return home;
	}

	private static void loginDialog(String phone, String pwd) {
		Dialog d = waitForDialog();
		((EditText) d.findViewById(R.id.user_phone)).setText(phone);
		((EditText) d.findViewById(R.id.user_pwd)).setText(pwd);
		d.findViewById(R.id.btn_confirm).performClick();
	}

	private PopupWindow popup(HomeActivity home) {
		home.findViewById(R.id.title_right_btn).performClick();
		// The popup is the application's most recent popup window, so it is valid only right after
		// the tap that opens it.
		return shadowOf((Application) app).getLatestPopupWindow();
	}

	@Test
	public void loginFromHomeTitleButton() {
		HomeActivity home = homeWithoutUpdate();
		popup(home).getContentView().findViewById(R.id.login_text).performClick();
		// An empty phone is checked locally. The wrong password below is refused by the backend,
		// and the login flag stays false.
		loginDialog("", "123456");
		waitForToast(app.getString(R.string.validation_empty_phoneorpwd));
		loginDialog("13800000001", "654321");
		waitForToast(app.getString(R.string.alert_login_fail));
		assertFalse(((LX100Application) app).isLoginSucc());

		popup(home).getContentView().findViewById(R.id.login_text).performClick();
		loginDialog("13800000001", "123456");
		// A successful login restarts HomeActivity, and the user phone, a token and opType 130 are
		// saved.
		assertEquals(HomeActivity.class.getName(), started(home));
		assertTrue(((LX100Application) app).isLoginSucc());
		assertEquals("13800000001", LX100Utils.getValueFromPref(app, LX100Constant.PREF_USER_PHONE));
		assertTrue(LX100Utils.getValueFromPref(app, LX100Constant.PREF_TOKEN).startsWith("0:"));
		assertEquals(Integer.valueOf(130), ((LX100Application) app).getOpType());

		// an operator login (PREF_LOGIN_TYPE 0, as My's login saves it too): the popup shows the phone and logs out
		assertEquals("0", LX100Utils.getValueFromPref(app, LX100Constant.PREF_LOGIN_TYPE));
		View logged = popup(home).getContentView();
		assertEquals("13800000001", ((TextView) logged.findViewById(R.id.login_phone)).getText().toString());
		logged.findViewById(R.id.login_out).performClick();
		assertFalse(((LX100Application) app).isLoginSucc());
		// After logging out, the window's alpha is fully opaque again and the popup offers login
		// once more.
		assertEquals(1.0f, home.getWindow().getAttributes().alpha, 0);
		assertTrue(popup(home).getContentView().findViewById(R.id.login_text) != null);
	}

	@Test
	public void gridsOpenListsAndLoginGatedScreens() {
		HomeActivity home = home();
		tapGrid(home, R.id.common_recommend_grid_view, "数据业务");
		Intent list = waitForStarted(home);
		assertEquals(BusiListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("数据业务", ((BusiInfo) list.getSerializableExtra("busiInfo")).getBusiName());

		// PREF_LOGIN_TYPE 0 left from an earlier run is no login: the login comes first
		LX100Utils.saveValueToPref(app, LX100Constant.PREF_LOGIN_TYPE, "0");
		tapGrid(home, R.id.quick_order_grid_view, "高校专区");
		loginDialog("13800000002", "123456");
		// The login finishes asynchronously. Tapping again too early would bring up the dialog
		// again instead of the refusal.
		waitFor(() -> ((LX100Application) app).isLoginSucc());
		// logged in with opType 100: the zone is refused, the others go straight on
		tapGrid(home, R.id.quick_order_grid_view, "高校专区");
		waitForToast("您没有权限使用高校专区功能!");
		tapGrid(home, R.id.quick_order_grid_view, "套餐办理");
		BusiListActivity packages = launch(waitForStarted(home));
		assertEquals("套餐办理", ((TextView) packages.findViewById(R.id.top_textview)).getText().toString());
		assertEquals(Arrays.asList("58元套餐", "88元套餐"), names((ListView) packages.findViewById(R.id.list_view)));
	}

	@Test
	public void listsFavouritesHotListAndLeaves() {
		HomeActivity home = home();
		BusiListActivity data = openList(home, "数据业务");
		ListView list = (ListView) data.findViewById(R.id.list_view);
		assertEquals(Arrays.asList("手机报", "来电提醒", "10元流量包"), names(list));
		// Favouriting the same business twice gives the duplicate toast, not a second entry.
		longPress(list, "手机报", 0);
		assertEquals("已收藏“手机报”", ShadowToast.getTextOfLatestToast());
		longPress(list, "手机报", 0);
		assertEquals("“手机报”已在收藏中", ShadowToast.getTextOfLatestToast());
		// Entry 1 shows the business's description as the dialog's message. Entry 2 starts the
		// recommend screen.
		longPress(list, "来电提醒", 1);
		assertEquals("关机期间来电短信提醒", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		longPress(list, "10元流量包", 2);
		assertEquals(BusiRecommendActivity.class.getName(), started(data));

		BusiListActivity fav = openList(home, "我的收藏");
		ListView favList = (ListView) fav.findViewById(R.id.list_view);
		assertEquals(Arrays.asList("手机报"), names(favList));
		// Unfavouriting from the favourites list removes the row at once and shows the empty text.
		longPress(favList, "手机报", 0);
		assertEquals("已取消收藏“手机报”", ShadowToast.getTextOfLatestToast());
		assertEquals(0, favList.getCount());
		assertEquals(app.getString(R.string.tip_empty_favorite), ((TextView) fav.findViewById(R.id.empty)).getText().toString());

		// The hot list has its own order, which differs from the data list's order.
		assertEquals(Arrays.asList("10元流量包", "手机报", "家庭网"), names((ListView) openList(home, "热点业务").findViewById(R.id.list_view)));

		// a leaf opens the screen its code or name picks
		BusiListActivity family = openList(home, "家庭业务");
		ListView fl = (ListView) family.findViewById(R.id.list_view);
		String[][] routes = { { "家庭网", JTYWActivity.class.getName() }, { "本地亲友网开通或邀请", QinyouNetMainNewActivity.class.getName() },
				{ "查询亲情网或亲友网成员信息", QinyouNetNewActivity.class.getName() }, { "省内亲友网", BusiRecommendActivity.class.getName() } };
		// Each leaf starts the screen its code or name selects. The row name is the assertion
		// message, so a failure names the route.
		for (String[] r : routes) {
			shadowOf(fl).performItemClick(row(fl, r[0]));
			assertEquals(r[0], r[1], started(family));
		}
	}

	@Test
	public void favouritesStopAtThirty() {
		HomeActivity home = home();
		SQLiteDatabase db = DBHelper.getSQLiteDb(app);
		// The table is filled to one short of ALLOW_COLLECT_MAX with codes that match no business,
		// so exactly one more favourite fits and the favourites list still shows only the real
		// one.
		for (int i = 0; i < LX100Constant.ALLOW_COLLECT_MAX - 1; i++) {
			db.execSQL("insert into busi_favorites(busi_code) values(?)", new Object[] { "X" + i });
		}
		// The handle is closed before the app opens its own.
		db.close();
		ListView list = (ListView) openList(home, "数据业务").findViewById(R.id.list_view);
		longPress(list, "手机报", 0);
		assertEquals("已收藏“手机报”", ShadowToast.getTextOfLatestToast());
		longPress(list, "来电提醒", 0);
		assertEquals("收藏失败，最多只能收藏30项业务", ShadowToast.getTextOfLatestToast());
		// an existing favourite is told apart even when the list is full
		longPress(list, "手机报", 0);
		assertEquals("“手机报”已在收藏中", ShadowToast.getTextOfLatestToast());
		BusiListActivity fav = openList(home, "我的收藏");
		assertEquals(Arrays.asList("手机报"), names((ListView) fav.findViewById(R.id.list_view)));
		// Clear-all asks for confirmation. Pressing the positive button empties the list, fillers
		// included, asynchronously.
		fav.findViewById(R.id.title_right_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ((ListView) fav.findViewById(R.id.list_view)).getCount() == 0);
	}

	@Test
	public void searchSuggestsAndLists() {
		HomeActivity home = home();
		AutoCompleteTextView search = (AutoCompleteTextView) home.findViewById(R.id.search_view);
		// The search matches pinyin initials, and this one matches a single business.
		search.setText("snqyw");
		waitFor(() -> search.getAdapter().getCount() == 1);
		// the filter shows its list only in a visible, focused window, which Robolectric's host window is not
		search.showDropDown();
		ListPopupWindow suggestions = shadowOf((Application) app).getLatestListPopupWindow();
		waitFor(() -> suggestions.getListView().getChildCount() == 1);
		suggestions.performItemClick(0);
		Intent suggestion = waitForStarted(home);
		assertEquals(QinyouNetActivity.class.getName(), suggestion.getComponent().getClassName());
		assertEquals("省内亲友网", ((BusiInfo) suggestion.getSerializableExtra("busiInfo")).getBusiName());

		// Initials shared by several businesses give a results list. Each row opens the screen its
		// leaf route picks.
		search.setText("qyw");
		tap(home, R.id.btn_search);
		SearchResultActivity result = launch(waitForStarted(home));
		ListView list = (ListView) result.findViewById(R.id.list_view);
		assertEquals(Arrays.asList("本地亲友网开通或邀请", "查询亲情网或亲友网成员信息", "省内亲友网"), names(list));
		assertEquals(QinyouNetMainNewActivity.class.getName(), open(result, list, "本地亲友网开通或邀请").getClass().getName());
		search.setText("jtw");
		tap(home, R.id.btn_search);
		result = launch(waitForStarted(home));
		list = (ListView) result.findViewById(R.id.list_view);
		assertEquals(JTYWActivity.class.getName(), open(result, list, "家庭网").getClass().getName());
		search.setText("没有的业务");
		tap(home, R.id.btn_search);
		result = launch(waitForStarted(home));
		// A query matching nothing shows the empty view.
		assertEquals(View.VISIBLE, result.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void recommendBySms() {
		HomeActivity home = home();
		BusiListActivity data = openList(home, "数据业务");
		BusiRecommendActivity rec = open(data, (ListView) data.findViewById(R.id.list_view), "手机报");
		assertEquals("手机报", ((EditText) rec.findViewById(R.id.busiName)).getText().toString());
		submit(rec, R.id.userPhone, "13912345678");
		assertEquals("10658260", sms().getLastSentTextMessageParams().getDestinationAddress());
		// The SMS is OPAND_, the customer phone, #, then the business code.
		assertEquals("OPAND_13912345678#SJB01", sms().getLastSentTextMessageParams().getText());
		assertEquals(app.getString(R.string.validation_succ_send), ShadowToast.getTextOfLatestToast());
		assertTrue(rec.isFinishing());

		BusiListActivity family = openList(home, "家庭业务");
		ListView fl = (ListView) family.findViewById(R.id.list_view);
		JTYWActivity jt = open(family, fl, "家庭网");
		submit(jt, R.id.kehuPhone, "13912345678", R.id.jtnumber, "851001");
		// The family-net SMS carries the JT001 code, the family number, then the customer phone.
		assertEquals("OPAND_JT001#851001#13912345678", sms().getLastSentTextMessageParams().getText());
		assertTrue(jt.isFinishing());

		QinyouNetActivity qy = launch(new Intent(app, QinyouNetActivity.class).putExtra("busiInfo", (BusiInfo) fl.getItemAtPosition(row(fl, "省内亲友网"))));
		// The sub numbers are separated by a full-width comma, which the screen accepts.
		submit(qy, R.id.mainPhone, "13900000021", R.id.subPhone, "13900000022，13900000023");
		assertEquals("OPAND_13900000021#13900000023#1", sms().getLastSentTextMessageParams().getText());
		assertTrue(qy.isFinishing());
	}

	@Test
	public void friendsNetPostsToTheServlet() {
		HomeActivity home = home();
		// The operator phone in preferences identifies the caller to the servlet. It is replaced
		// near the end to test an unknown operator.
		LX100Utils.saveValueToPref(app, LX100Constant.PREF_USER_PHONE, "13800000001");
		BusiListActivity family = openList(home, "家庭业务");
		ListView fl = (ListView) family.findViewById(R.id.list_view);
		QinyouNetMainNewActivity open = open(family, fl, "本地亲友网开通或邀请");
		// no reply at all (no network): a failure, not the server's message
		network(false);
		submit(open, R.id.mainPhone, "13900000011", R.id.subPhone, "13900000012,13900000013");
		waitForAlert(app.getString(R.string.fail_progress));
		network(true);
		// The fields keep their text, so tapping again resends the same request, now online. The
		// third send finds the first sub number already a member.
		tap(open, R.id.title_right_btn);
		waitForAlert("已向13900000012、13900000013发出13900000011的亲友网邀请，共2个成员");
		tap(open, R.id.title_right_btn);
		waitForAlert("13900000012已是13900000011的亲友网成员");
		// a main number the client's rule lets through but the servlet refuses
		submit(open, R.id.mainPhone, "13900000011,13900000014");
		waitForToast(app.getString(R.string.number_bhf));

		QinyouNetNewActivity query = open(family, fl, "查询亲情网或亲友网成员信息");
		submit(query, R.id.mainPhone, "13900000011");
		waitForAlert("13900000011的亲友网（服务号10086025）成员：13900000012、13900000013");
		submit(query, R.id.mainPhone, "13900000099");
		waitForAlert("13900000099尚未开通亲友网");
		// A number this short is stopped on the client with the number_k toast and is never sent.
		submit(query, R.id.mainPhone, "1390000");
		waitForToast(app.getString(R.string.number_k));
		// an operator the backend does not know
		LX100Utils.saveValueToPref(app, LX100Constant.PREF_USER_PHONE, "13700000000");
		submit(query, R.id.mainPhone, "13900000001");
		waitForAlert("操作员未登录或不存在，请先登录");
	}

	@Test
	public void phoneRulesStopTheSms() {
		BusiInfo busi = new BusiInfo();
		busi.setBusiName("省内亲友网");
		busi.setBusiCode("QYW03");
		Intent in = new Intent().putExtra("busiInfo", busi);
		sms().clearLastSentTextMessageParams();
		// The BusiInfo has no description, so the description field shows the hint text.
		BusiRecommendActivity rec = launch(new Intent(in).setClass(app, BusiRecommendActivity.class));
		assertEquals(app.getString(R.string.hint_empty_busidesc), ((EditText) rec.findViewById(R.id.busiDesc)).getText().toString());
		int rule = R.string.validation_error_custphone_rule;
		// A lone space counts as empty. Ten digits, a leading 2, or one short number in a comma
		// list all fail the phone rule.
		Object[][] custCases = { { " ", R.string.validation_empty_custphone }, { "1391234567", rule }, { "23912345678", rule },
				{ "13912345678,139", rule } };
		for (Object[] c : custCases) {
			submit(rec, R.id.userPhone, c[0]);
			assertEquals((String) c[0], app.getString((Integer) c[1]), error(rec, R.id.userPhone));
		}
		// The family-net screen checks the customer phone first, then an empty family number, then
		// a malformed one.
		JTYWActivity jt = launch(new Intent(in).setClass(app, JTYWActivity.class));
		submit(jt, R.id.kehuPhone, "13912345678");
		assertEquals(app.getString(R.string.validation_empty_jtbh), error(jt, R.id.jtnumber));
		submit(jt, R.id.jtnumber, "0851");
		assertEquals(app.getString(R.string.validation_error_jtnumber_rule), error(jt, R.id.jtnumber));
		QinyouNetActivity qy = launch(new Intent(in).setClass(app, QinyouNetActivity.class));
		submit(qy);
		assertEquals(app.getString(R.string.validation_empty_mainphone), error(qy, R.id.mainPhone));
		submit(qy, R.id.mainPhone, "13900000021");
		assertEquals(app.getString(R.string.validation_empty_subphone), error(qy, R.id.subPhone));
		submit(qy, R.id.subPhone, "1390000002");
		assertEquals(app.getString(R.string.validation_error_custphone_rule), error(qy, R.id.subPhone));
		// The earlier clear ensures that null means none of these screens sent anything, and none
		// of them closed.
		assertNull(sms().getLastSentTextMessageParams());
		assertFalse(rec.isFinishing() || jt.isFinishing() || qy.isFinishing());

		QinyouNetMainNewActivity open = launch(new Intent(in).setClass(app, QinyouNetMainNewActivity.class));
		// This screen reports validation as toasts, not as field errors.
		submit(open, R.id.mainPhone, "139abc");
		waitForToast(app.getString(R.string.validation_error_custphone_rule));
		submit(open, R.id.mainPhone, "13900000021");
		waitForToast(app.getString(R.string.validation_empty_subphone));
	}

	/** The phone's contacts, as the host's contacts provider serves them. */
	public static class Contacts extends HostProvider {
		/**
		 * Three contacts: the first has a number with a country prefix, spaces and dashes, and the
		 * third has no mobile form, which the picker refuses.
		 */
		static final String[][] ROWS = { { "张三", "+86 138-0000-1111" }, { "张小明", "13900002222" }, { "李四", "0851-5556666" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The uri, selection, arguments and sort order are ignored. Every query returns all
			// rows, in the column order of the requested projection.
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] r : ROWS) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// Only the name, number and type columns are filled, and every row is typed as
					// mobile. Any other requested column is null.
					row[i] = Phone.DISPLAY_NAME.equals(projection[i]) ? r[0] : Phone.NUMBER.equals(projection[i]) ? r[1]
							: Phone.TYPE.equals(projection[i]) ? Phone.TYPE_MOBILE : null;
				}
				c.addRow(row);
			}
			return c;
		}
	}

	@Test
	public void contactsPickerReturnsAMobileNumber() {
		// The provider is registered under the contacts authority, so the picker's queries reach
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		BusiInfo busi = new BusiInfo();
		busi.setBusiName("手机报");
		busi.setBusiCode("SJB01");
		BusiRecommendActivity rec = launch(new Intent(app, BusiRecommendActivity.class).putExtra("busiInfo", busi));
		tap(rec, R.id.btnContacts);
		Intent pick = waitForStarted(rec);
		ContactsSelectActivity picker = launch(pick);
		ListView list = (ListView) picker.findViewById(R.id.list_view);
		assertEquals(3, list.getCount());
		// Filtering matches pinyin initials as well as Chinese characters: "zs" leaves one row and
		// "张" two.
		type(picker, R.id.search_view, "zs");
		assertEquals(1, list.getCount());
		type(picker, R.id.search_view, "张");
		assertEquals(2, list.getCount());
		type(picker, R.id.search_view, "ls");
		shadowOf(list).performItemClick(0);
		// The picked number is not a mobile, so a toast appears and the picker stays open.
		assertEquals(app.getString(R.string.alert_contacts_error_phone), ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		type(picker, R.id.search_view, "zs");
		shadowOf(list).performItemClick(0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(rec).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The prefix, spaces and dashes are stripped, leaving an eleven-digit mobile number in the
		// phone field.
		assertEquals("13800001111", ((EditText) rec.findViewById(R.id.userPhone)).getText().toString());
	}
}

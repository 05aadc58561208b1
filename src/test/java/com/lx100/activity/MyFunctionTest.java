/*
 * Tests the My tab's login and its function list against the fake backend. myTab starts the app,
 * optionally accepts the data update, and shows tab 2. login types the credentials and clicks
 * without waiting, while loggedIn waits until the list is visible with its six rows. open clicks a
 * row and returns the intent started by the list's hosting activity, which the tests then launch
 * or inspect.
 */
package com.lx100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lx100.application.LX100Application;
import com.lx100.pojo.BusiInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The My tab's operator functions: login, the function list and what its rows open, the search box. */
public class MyFunctionTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/** The first start with its catalogue update accepted, then the My tab. */
	static MyFunctionActivity myTab(AppTestBase t, boolean update) {
		MainActivity main = t.startMain();
		// With update false, the start's data-update dialog is left unanswered.
		if (update) {
			acceptDataUpdate();
		}
		return t.showTab(main, 2);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs in with the phone and password and returns the function list once it shows. */
	private ListView login(MyFunctionActivity my, String password) {
		type(my, R.id.user_phone, "13800000001");
		type(my, R.id.user_pwd, password);
		my.findViewById(R.id.btn_login).performClick();
		// The list is returned at once, because login finishes asynchronously; callers wait on its
		// visibility and count themselves.
		return (ListView) my.findViewById(R.id.function_list_view);
	}

	private ListView loggedIn() {
		ListView list = login(myTab(this, true), "123456");
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 6);
		return list;
	}

	private Intent open(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		// The list's context is the activity hosting it, and that activity's started intents are
		// read.
		return waitForStarted((Activity) list.getContext());
	}

	@Test
	public void loginShowsTheFunctionListWhoseRowsOpenTheAccountScreens() {
		MyFunctionActivity my = myTab(this, true);
		assertEquals(View.VISIBLE, my.findViewById(R.id.login_layout).getVisibility());
		ListView list = login(my, "654321");
		// A wrong password shows a toast and keeps the function list hidden.
		waitForToast(app.getString(R.string.alert_login_fail));
		assertEquals(View.GONE, list.getVisibility());

		login(my, "123456");
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 6);
		assertEquals(View.GONE, my.findViewById(R.id.login_layout).getVisibility());
		assertTrue(((LX100Application) app).isLoginSucc());
		assertEquals("0", LX100Utils.getValueFromPref(app, LX100Constant.PREF_LOGIN_TYPE));
		assertEquals("13800000001", LX100Utils.getValueFromPref(app, LX100Constant.PREF_USER_PHONE));
		assertEquals("我的信息", ((BusiInfo) list.getItemAtPosition(0)).getBusiName());
		assertEquals("号码归属地", ((BusiInfo) list.getItemAtPosition(5)).getBusiName());
		// The first three rows open the account screens in this order.
		Class<?>[] screens = { MyOpDetailActivity.class, MyBankDetailActivity.class, MyOpRecommentlActivity.class };
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), open(list, i).getComponent().getClassName());
		}

		// the top-right button dims the screen while its popup shows; closing the popup undims it
		my.findViewById(R.id.title_right_btn).performClick();
		// The window's alpha is 0.4 while the popup shows; dismissing the popup through the shadow
		// restores full opacity.
		assertEquals(0.4f, my.getWindow().getAttributes().alpha, 0);
		shadowOf((Application) app).getLatestPopupWindow().dismiss();
		assertEquals(1.0f, my.getWindow().getAttributes().alpha, 0);
	}

	@Test
	public void weatherShowsThePageOfTheOperatorsCity() {
		ListView list = loggedIn();
		// Row 3 passes the page URL for the operator's city as the url extra, and the weather
		// screen loads exactly that URL into its web view.
		Intent intent = open(list, 3);
		assertEquals("http://www.portal.example/weather/guiyang.html", intent.getStringExtra("url"));
		WeatherQueActivity weather = launch(intent);
		assertEquals(intent.getStringExtra("url"), shadowOf((WebView) weather.findViewById(R.id.webview_weather)).getLastLoadedUrl());

		// no page for the city: the server's message
		backend.list("weatherUrls").remove(0);
		shadowOf(list).performItemClick(3);
		waitForAlert("未找到该号码所在地市的天气信息");
	}

	@Test
	public void topRecommendersOfTheCityAreRanked() {
		Intent intent = open(loggedIn(), 4);
		assertEquals(RecommendTopQueActivity.class.getName(), intent.getComponent().getClassName());
		RecommendTopQueActivity top = launch(intent);
		ListView ranks = (ListView) top.findViewById(R.id.recommend_top_list_view);
		waitFor(() -> ranks.getAdapter() != null);
		assertEquals(4, ranks.getCount());
		// Each rank row renders position, name, district and count. Rows 0 and 3 are the first and
		// last of four.
		assertEquals(Arrays.asList("1", "李四", "南明区", "52"), texts(ranks.getAdapter().getView(0, null, ranks)));
		assertEquals(Arrays.asList("4", "钱七", "花溪区", "12"), texts(ranks.getAdapter().getView(3, null, ranks)));

		// Relaunching the same intent with a different stored phone gives the server's no-data
		// alert, so the screen goes by the phone in preferences.
		LX100Utils.saveValueToPref(app, LX100Constant.PREF_USER_PHONE, "13900000000");
		launch(intent);
		waitForAlert("未找到该操作员的推荐信息");
	}

	@Test
	public void numberLocationTakesAContactAndShowsItsRegion() {
		PhoneQueActivity query = launch(open(loggedIn(), 5));
		query.findViewById(R.id.btnContacts).performClick();
		Intent pick = waitForStarted(query);
		assertEquals(ContactsSelectActivity.class.getName(), pick.getComponent().getClassName());
		// The contact picker's result is faked with a phone extra, and the activity copies it into
		// the number field.
		shadowOf(query).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("phone", "13800000002"));
		assertEquals("13800000002", ((EditText) query.findViewById(R.id.userPhone)).getText().toString());

		query.findViewById(R.id.title_right_btn).performClick();
		PhoneQueResultActivity result = launch(waitForStarted(query));
		assertEquals(Arrays.asList("号码区号", "0851", "省份", "贵州", "城市", "贵阳"),
				texts(result.findViewById(R.id.list_view)).subList(0, 6));

		// A three-digit number is refused with a toast. A well-formed number that the backend
		// doesn't know brings its alert.
		type(query, R.id.userPhone, "123");
		query.findViewById(R.id.title_right_btn).performClick();
		waitForToast(app.getString(R.string.number_ks));
		type(query, R.id.userPhone, "18600000000");
		query.findViewById(R.id.title_right_btn).performClick();
		waitForAlert("未查询到号码18600000000的归属地");
	}

	@Test
	public void searchBoxOpensTheSearchResult() {
		MyFunctionActivity my = (MyFunctionActivity) loggedIn().getContext();
		assertEquals(View.VISIBLE, my.findViewById(R.id.layout_search_view).getVisibility());
		// The typed keyword reaches the search result screen as the keyWord extra.
		type(my, R.id.search_view, "手机报");
		my.findViewById(R.id.btn_search).performClick();
		Intent intent = waitForStarted(my);
		assertEquals("手机报", intent.getStringExtra("keyWord"));
		SearchResultActivity result = launch(intent);
		assertTrue(texts(result.findViewById(R.id.list_view)).contains("手机报"));
	}
}

/*
 * Drives the app's start against the fake backend and checks what it stores and shows. firstStart
 * starts the main activity and accepts the new-data dialog. The tests then read the stored
 * preferences, the database through DBUtil, and the Home tab's grids and lists. The kind field of
 * the backend's release decides which tables an update fills: 4 fills the catalogue and the hot
 * list, 2 only the catalogue, and 3 only the hot list.
 */
package com.lx100.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lx100.application.LX100Application;
import com.lx100.db.DBUtil;
import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.PublicInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the data update and the Home tab. */
public class HomeTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Starts and accepts the new-data dialog. */
	private MainActivity firstStart() {
		MainActivity main = startMain();
		acceptDataUpdate();
		return main;
	}

	@Test
	public void firstStartFillsCatalogueAndHotList() {
		MainActivity main = firstStart();
		// Once the update is accepted, the stored data version equals the version code of the
		// backend's first release.
		assertEquals("201612010900", LX100Utils.getValueFromPref(app, LX100Constant.PREF_DATA_VERSION));
		assertTrue(((LX100Application) app).isUpdateDataFlag());
		HomeActivity home = currentTab(main);
		// The tab created before the update finished still shows an empty quick-order grid. Only
		// after reloadMainActivity, once currentTab returns a new instance, do the grids show the
		// stored catalogue.
		assertEquals(0, ((GridView) home.findViewById(R.id.quick_order_grid_view)).getCount());

		main.reloadMainActivity();
		waitFor(() -> currentTab(main) != home);
		HomeActivity reloaded = currentTab(main);
		GridView quick = (GridView) reloaded.findViewById(R.id.quick_order_grid_view);
		GridView common = (GridView) reloaded.findViewById(R.id.common_recommend_grid_view);
		assertEquals("一句话营销", ((BusiInfo) quick.getItemAtPosition(0)).getBusiName());
		assertEquals(3, quick.getCount());
		assertEquals("我的收藏", ((BusiInfo) common.getItemAtPosition(0)).getBusiName());
		// status 4 also filled the hot list
		assertEquals("10元流量包", DBUtil.queryTopBusiInfo(app).get(0).getBusiName());
	}

	@Test
	public void newDataThenHotDataUpdatesRunTheirThreads() {
		// Kind 2 makes this release update only the catalogue, so the hot list stays empty after
		// the first start.
		backend.list("dataVersions").get(0).getAsJsonObject().addProperty("kind", 2);
		firstStart();
		assertEquals(3, DBUtil.findBusiInfoByParentId(app, 3).size());
		assertTrue(DBUtil.queryTopBusiInfo(app).isEmpty());

		JsonObject hot = new JsonObject();
		hot.addProperty("versionCode", "201612020900");
		hot.addProperty("releaseDate", "2016-12-02");
		hot.addProperty("updateContent", "热点业务");
		hot.addProperty("kind", 3);
		backend.list("dataVersions").add(hot);
		// A check time of zero makes the next start run the version check again. Clearing the
		// recorded dialogs and toasts keeps the second start's ones apart from the first's.
		LX100Utils.saveLongValueToPref(app, LX100Constant.PREF_CHECK_TIME, 0L);
		ShadowDialog.reset();
		ShadowToast.reset();
		firstStart();
		assertEquals("201612020900", LX100Utils.getValueFromPref(app, LX100Constant.PREF_DATA_VERSION));
		assertEquals(3, DBUtil.queryTopBusiInfo(app).size());
	}

	@Test
	public void noticesListTheTwoNewestAndOpen() {
		MainActivity main = startMain();
		HomeActivity home = currentTab(main);
		ListView notices = (ListView) home.findViewById(R.id.public_list_view);
		// The notice list fills asynchronously: the backend holds three notices but the tab lists
		// only two.
		waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2);
		assertEquals("新版客户端上线", ((PublicInfo) notices.getItemAtPosition(0)).getTitle());

		home.findViewById(R.id.more_btn).performClick();
		Intent more = waitForStarted(home);
		assertEquals(PublicListActivity.class.getName(), more.getComponent().getClassName());
		PublicListActivity list = launch(more);
		ListView all = (ListView) list.findViewById(R.id.public_list_view);
		assertEquals(3, all.getAdapter().getCount());

		// Position 2 is the last of the three rows on the full list.
		shadowOf(all).performItemClick(2);
		PublicInfoActivity info = launch(waitForStarted(list));
		assertTrue(texts(info.getWindow().getDecorView()).contains("关于开展岁末营销活动的通知"));
		assertEquals("各渠道：岁末营销活动于12月1日起开展。", ((TextView) info.findViewById(R.id.content)).getText().toString().trim());

		// once a day: a second start the same day lists the stored notices without fetching them
		backend.data.add("publicInfo", new JsonArray());
		HomeActivity again = currentTab(startMain());
		assertEquals(2, ((ListView) again.findViewById(R.id.public_list_view)).getCount());
	}
}

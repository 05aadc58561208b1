/*
 * Base class for the app tests under Robolectric: each test gets its own backend, started before
 * it and stopped after it. The helpers start the launcher, switch tabs, toggle the network, and
 * wait for dialogs, toasts, started activities or any condition. Every wait goes through waitFor,
 * which runs the main looper and polls, because part of the app's work runs on worker threads that
 * the looper does not wait for. A screen's texts are gathered by walking its visible views in
 * order.
 */
package com.lx100.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the backend replacement for each test and drives the app from its launcher, MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Set anew for every test by startBackend, so subclasses use it only within one test.
	 */
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
	}

	@After
	public void stopBackend() {
		// Runs even when the test fails, so no backend outlives its test.
		backend.stop();
	}

	/** Starts the launcher as Android would and returns it, created, started and resumed. */
	protected MainActivity startMain() {
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// on screen.
		return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/**
	 * Accepts the new-data dialog that a start shows (not the notices' progress dialog that may show
	 * first) and waits for the update's toast.
	 */
	protected static void acceptDataUpdate() {
		String title = RuntimeEnvironment.getApplication().getString(R.string.title_update_data);
		// Matching on the title skips other dialogs, such as a progress dialog shown earlier, that
		// are the newest dialog for a while.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waiting for the success toast makes sure the update has finished before the caller goes
		// on.
		waitForToast(RuntimeEnvironment.getApplication().getString(R.string.alert_update_succ));
	}

	/** Checks the tab at that position (Home 0, Busi 1, My 2, MyLX100 3, More 4) and returns its screen. */
	protected <T extends Activity> T showTab(MainActivity main, int position) {
		((RadioButton) ((RadioGroup) main.findViewById(R.id.main_tab_group)).getChildAt(position)).setChecked(true);
		// Returns whatever activity is current right after the check, so the tab switch must
		// happen while setChecked runs.
		return currentTab(main);
	}

	/** The screen shown in MainActivity's current tab. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T currentTab(MainActivity main) {
		// The cast to T is unchecked, so a wrong type fails at the call site with a
		// ClassCastException.
		return (T) main.getLocalActivityManager().getCurrentActivity();
	}

	/** Runs the main looper and waits (up to 20 s) for worker threads until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is fixed once, up front, so a slow condition fails after about 20 seconds
		// however often it is checked.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs everything already posted to the main thread, including results
			// posted by worker threads, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so a condition that already holds
			// passes even past the deadline.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The sleep gives worker threads time to run; a condition met on the fourth check
				// returns after about 60 ms of sleep.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Takes the device's network away, or gives it back. */
	protected static void network(boolean connected) {
		// A null active network is how Robolectric's ConnectivityManager reports no connection;
		// connected means a connected Wi-Fi network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The newest dialog, once one shows. */
	protected static Dialog waitForDialog() {
		// Any dialog that is showing counts, progress dialogs included.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the newest dialog that is an AlertDialog with this message text. */
	protected static AlertDialog waitForAlert(String message) {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Only a showing AlertDialog whose message equals the given text in full ends the
			// wait.
			return d instanceof AlertDialog && d.isShowing() && message.equals(shadowOf((AlertDialog) d).getMessage().toString());
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Waits until a toast with this text shows. */
	protected static void waitForToast(String text) {
		// showedToast looks through every toast shown so far, so a toast from earlier in the test
		// also counts.
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** The next activity started from this one, waiting for it. */
	protected static Intent waitForStarted(Activity from) {
		// peek leaves the intent in place; the get below then consumes it, so a later call waits
		// for a newer start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Creates and shows the activity that an intent names, as Android would on startActivity. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			// The intent must name its class explicitly; an implicit intent has no component and
			// fails here.
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// Like startMain, returns the activity after setup.
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Texts of the visible TextViews (buttons too) under a view, in layout order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is invisible or gone hides its whole subtree, so its children are skipped
		// too.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so the list holds only what a user could read.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Depth-first, with children in index order, which gives layout order.
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** A content provider of the host's (the device's), answering only what a test overrides. */
	public abstract static class HostProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true reports that the provider has loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Default answers are no cursor, no type, no inserted uri and zero rows changed; a
			// test's subclass overrides only the calls it needs.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

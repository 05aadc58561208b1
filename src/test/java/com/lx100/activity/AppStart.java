/*
 * Test that starts the app twice from its launcher against the local backend and accepts the data
 * update on the first start. It then saves a PNG of the second start's first screen and prints the
 * screen's visible texts. The launcher class is found through the package manager, so the test
 * follows whichever activity the manifest marks. Native graphics mode is needed for drawing the
 * window to produce real pixels.
 */
package com.lx100.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: runs the backend replacement, starts the launcher from the manifest as Android
 * would, accepts the first start's data update, starts the app again, saves a screenshot of the first
 * screen to target/screens/ and prints its texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) throws when the manifest declares no launcher for this package.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);

		// Launching with the same MAIN/LAUNCHER intent matches how the device opens the app.
		Activity first = Robolectric.buildActivity(main, launch).setup().get();
		// acceptDataUpdate returns only after the update's success toast, so the update has
		// finished before this activity is finished and the second start begins.
		acceptDataUpdate();
		first.finish();

		Activity again = Robolectric.buildActivity(main, launch).setup().get();
		// Polls until the second screen shows more than eight texts, so its content has loaded
		// before it is drawn.
		waitFor(() -> texts(again.getWindow().getDecorView()).size() > 8);
		View root = again.getWindow().getDecorView();
		// The layout done by setup has given the decor view its size; a zero width or height would
		// make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screens/start.png");
		// Creates target/screens first, because FileOutputStream does not create folders.
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			// compress returns false when the PNG cannot be written, which fails the test.
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
		System.out.println("screen texts: " + texts(root));
	}
}

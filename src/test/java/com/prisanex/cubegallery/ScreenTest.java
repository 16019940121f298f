/*
 * A harness for the screen scenarios. It starts activities as the launcher would, finds views by
 * their text, runs the main looper between steps, and feeds other activities' results back with
 * receiveResult. Picture helpers write a JPEG as a camera would, store a Base64 PNG as the screens
 * do, and read a drawable's color by drawing it into one pixel. NATIVE graphics mode runs real
 * bitmap code, so decoding, compression and pixel reads give genuine results.
 */
package com.prisanex.cubegallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.Gallery;

import com.soundcloud.android.crop.CropImageActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Starts the screens from their launcher entries and plays the user, GalleryLoop's tap, the camera
 * and the device's gallery (other apps), handing results back the way Android does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ScreenTest {

	static SharedPreferences prefs() {
		// The same default preferences SharedPrefrenceUtil uses, so scenarios can seed and read
		// what the screens store.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static <T extends Activity> T launch(Class<T> screen) {
		// Only activities with a launcher entry in this package start this way; any other class
		// fails with an AssertionError.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.prisanex.cubegallery");
		for (ResolveInfo launcher : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0)) {
			if (launcher.activityInfo.name.equals(screen.getName())) {
				// setup() runs create, start and resume, so the screen is live when it is
				// returned.
				return Robolectric.buildActivity(screen, main.setClassName(
						"com.prisanex.cubegallery", screen.getName())).setup().get();
			}
		}
		throw new AssertionError(screen.getName() + " is no launcher activity");
	}

	static void idle() {
		// Runs every task posted to the main looper, so posted UI work and results land before the
		// next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The one view on the screen that shows this text. */
	static View find(Activity screen, String text) {
		idle();
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Exactly one match is required. None or several fail, with the text as the message.
		assertEquals(text, 1, found.size());
		return found.get(0);
	}

	static void tap(Activity screen, String text) {
		find(screen, text).performClick();
		idle();
	}

	/** The next activity the screen started for a result, waiting for a worker thread. */
	static IntentForResult started(Activity screen) throws InterruptedException {
		// Up to 500 polls 20 ms apart, about ten seconds, before giving up.
		for (int i = 0; i < 500; i++) {
			idle();
			IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("nothing was started");
	}

	/** Runs the started GalleryLoop, taps a thumbnail (none when -1) and hands its result back. */
	static void pickBundled(Activity screen, int thumbnail) throws InterruptedException {
		tap(screen, "Application Gallery");
		IntentForResult request = started(screen);
		// GalleryLoop runs with the exact intent the screen sent, so any extras the screen set
		// reach it.
		GalleryLoop loop = Robolectric.buildActivity(GalleryLoop.class, request.intent).setup().get();
		if (thumbnail < 0) {
			// Finishing untouched leaves the default RESULT_CANCELED and no result intent.
			loop.finish();
		} else {
			((Gallery) loop.findViewById(R.id.mygallery)).performItemClick(null, thumbnail, thumbnail);
		}
		shadowOf(screen).receiveResult(request.intent, shadowOf(loop).getResultCode(),
				shadowOf(loop).getResultIntent());
	}

	/** Runs the real crop screen from its intent, presses done and hands its result back. */
	static void crop(Activity screen, IntentForResult request) throws InterruptedException {
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent)
				.setup().get();
		// Done is pressed again on each poll until the crop finishes itself, for up to 500 tries
		// 20 ms apart.
		for (int i = 0; i < 500 && !crop.isFinishing(); i++) {
			idle();
			crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
			Thread.sleep(20);
		}
		shadowOf(screen).receiveResult(request.intent, shadowOf(crop).getResultCode(),
				shadowOf(crop).getResultIntent());
	}

	/** The screen that was started in place of the finished one. */
	static <T extends Activity> T restarted(T screen) {
		Intent restart = shadowOf(screen).getNextStartedActivity();
		// The next started activity must be the same screen class, otherwise the check fails here.
		assertEquals(screen.getClass().getName(), restart.getComponent().getClassName());
		// Unchecked cast: building from screen.getClass() yields an activity of T's runtime class.
		return (T) Robolectric.buildActivity(screen.getClass(), restart).setup().get();
	}

	/** A photo as a camera app would write it. */
	static File photo(File file) throws IOException {
		// 300 by 200, so a square crop has to trim the width while a screen-size crop need not.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff2080c0);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** A solid picture, stored the way the screens store a cropped one. */
	static String stored(int color) {
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// A 40-by-40 PNG at full quality, encoded with Base64.DEFAULT, which wraps its output in
		// lines.
		return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
	}

	static int color(Drawable drawable) {
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// One-pixel bounds scale the whole drawable into that pixel, so a solid picture gives its
		// color; stored(Color.MAGENTA), once decoded and shown, samples as Color.MAGENTA.
		drawable.setBounds(0, 0, 1, 1);
		drawable.draw(new Canvas(pixel));
		return pixel.getPixel(0, 0);
	}

	static int color(int resource) {
		// Loads the resource through the application so its color can be compared with a shown
		// drawable's.
		return color(RuntimeEnvironment.getApplication().getDrawable(resource));
	}
}

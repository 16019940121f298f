/*
 * Drives the background screen end to end: what it shows at launch, picking a bundled thumbnail,
 * picking from the gallery with a crop at screen size, and the failure paths. Real intents pass
 * through ScreenTest's helpers. Each scenario then checks the stored preference and a restarted
 * screen, which is what the user would see.
 */
package com.prisanex.cubegallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.prisanex.cubegallery.custom.Global;
import com.prisanex.cubegallery.custom.ImageLoader;
import com.prisanex.cubegallery.custom.ImageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ChangeBackgroundTest extends ScreenTest {

	static ImageView shown(ChangeBackground screen) {
		// The image view with id bg, whose drawable the checks sample for color.
		return screen.findViewById(R.id.bg);
	}

	static IntentForResult choose(ChangeBackground screen, String option) throws InterruptedException {
		// Opens the sheet from btntakeBg, taps the named option and returns what the screen
		// started for a result.
		screen.findViewById(R.id.btntakeBg).performClick();
		tap(screen, option);
		return started(screen);
	}

	/** The camera writes these bytes; gives the crop that the screen then starts, or null. */
	static IntentForResult takePhoto(ChangeBackground screen, byte[] content) throws Exception {
		IntentForResult camera = choose(screen, "Take Photo");
		// The camera request names its output file in EXTRA_OUTPUT, and the bytes go there before
		// the OK result, as a camera app would write them.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), content);
		// No data intent comes back, the way camera apps reply when given an output file.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		idle();
		// Null means the screen started no crop.
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	@Test
	public void bundledPickReplacesTheDefaultBackground() throws Exception {
		// A stored bitmap under BG outranks the bundled default.
		prefs().edit().putString("BG", stored(Color.MAGENTA)).commit();
		ChangeBackground screen = launch(ChangeBackground.class);
		assertEquals(Color.MAGENTA, color(shown(screen).getDrawable()));
		prefs().edit().remove("BG").commit();
		screen = launch(ChangeBackground.class);
		// With BG removed and no ImageBackground saved, the screen shows R.drawable.a1.
		assertEquals(color(R.drawable.a1), color(shown(screen).getDrawable()));

		screen.findViewById(R.id.btntakeBg).performClick();
		// Position 4 picks Global.mThumbIds[4], which is R.drawable.a5, so the restarted screen
		// must show a5's color.
		pickBundled(screen, 4);

		assertEquals((int) Global.mThumbIds[4], prefs().getInt("ImageBackground", 0));
		assertEquals("BACKGROUND Image of Cube has Changed", ShadowToast.getTextOfLatestToast());
		// Saving restarts the screen, so the check is on the new instance.
		assertEquals(color(R.drawable.a5), color(shown(restarted(screen)).getDrawable()));
	}

	@Test
	public void galleryPickIsCroppedAtScreenSizeAndShown() throws Exception {
		File picked = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
		ChangeBackground screen = launch(ChangeBackground.class);
		IntentForResult pick = choose(screen, "Choose From Gallery");
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A file URI lets the screen hand the picked file straight to the crop without copying it.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));

		IntentForResult crop = started(screen);
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		// The background is cropped to the display's pixel size with no aspect ratio set.
		assertEquals(ImageUtils.getDeviceWidth(screen), crop.intent.getIntExtra("max_x", 0));
		assertEquals(ImageUtils.getDeviceHeight(screen), crop.intent.getIntExtra("max_y", 0));
		assertFalse(crop.intent.hasExtra("aspect_x"));
		crop(screen, crop);

		Bitmap stored = ImageLoader.decodeBase64(prefs().getString("BG", null));
		BitmapDrawable shown = (BitmapDrawable) shown(restarted(screen)).getDrawable();
		// The restarted screen must show, pixel for pixel, the bitmap decoded from BG.
		assertTrue(shown.getBitmap().sameAs(stored));
	}

	@Test
	public void mistakesShowTheirMessageAndStoreNothing() throws Exception {
		ChangeBackground screen = launch(ChangeBackground.class);
		// Bytes that aren't a picture start no crop and show the invalid-image message.
		assertNull(takePhoto(screen, "not a picture".getBytes()));
		assertEquals("Invalid image. Please choose another image and try again!",
				ShadowToast.getTextOfLatestToast());

		IntentForResult crop = takePhoto(screen, Files.readAllBytes(
				photo(File.createTempFile("photo", ".jpg")).toPath()));
		// Deleting the crop's source makes the crop fail, and the error toast names the photo
		// file.
		new File(crop.intent.getData().getPath()).delete();
		crop(screen, crop);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(ImageUtils.getFileName()));
		// A failed crop stores nothing and leaves the screen running.
		assertNull(prefs().getString("BG", null));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void storedBackgroundThatIsNoPictureFallsBackToTheBundledOne() {
		// A BG value that gives no bitmap must not blank the screen; the ImageBackground id takes
		// over.
		prefs().edit().putString("BG", "bm90IGEgcGljdHVyZQ==").putInt("ImageBackground", R.drawable.a2)
				.commit();
		ChangeBackground screen = launch(ChangeBackground.class);
		assertEquals(color(R.drawable.a2), color(shown(screen).getDrawable()));
	}
}

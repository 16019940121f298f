/*
 * Covers the cube-face screen: the grid CustomGridAdapter builds, choosing a bundled picture
 * through GalleryLoop, cancelling the sheet or the gallery, a camera photo cropped square, and a
 * gallery pick with no local file that must be copied first. Helpers take cells straight from the
 * adapter. Its getView builds a fresh cell from current preferences on every call, so checks see
 * what was just stored. Pictures serves files but answers no query, which forces the copy through
 * ImageUtils.getPicasoFile.
 */
package com.prisanex.cubegallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.cubegallery.custom.Global;
import com.prisanex.cubegallery.custom.ImageLoader;
import com.prisanex.cubegallery.custom.ImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ChangeCubeImagesTest extends ScreenTest {

	static LinearLayout cell(ChangeCubeImages screen, int face) {
		GridView grid = screen.findViewById(R.id.gridView1);
		// Asks the adapter for a new cell rather than reading one the grid laid out, so the cell
		// reflects current preferences.
		return (LinearLayout) grid.getAdapter().getView(face, null, grid);
	}

	static ImageView picture(ChangeCubeImages screen, int face) {
		// Child 0 is the picture and child 1 the name, in the order CustomGridAdapter adds them.
		return (ImageView) cell(screen, face).getChildAt(0);
	}

	static void open(ChangeCubeImages screen, int face) {
		GridView grid = screen.findViewById(R.id.gridView1);
		// A null view with position and id equal acts as a tap, since the adapter's ids are its
		// positions.
		grid.performItemClick(null, face, face);
	}

	@Test
	public void gridShowsEachFaceWithItsPicture() {
		// TOP has a stored bitmap and BACK only a resource id, while FRONT has neither. Together
		// they cover all three sources a cell can show.
		prefs().edit().putString("TOP", stored(Color.MAGENTA)).putInt("ImageBack", R.drawable.a4).commit();

		ChangeCubeImages screen = launch(ChangeCubeImages.class);

		// Grid order sets the positions used throughout: 1 is LEFT, 3 is RIGHT, 5 is BOTTOM.
		String[] faces = {"FRONT", "LEFT", "BACK", "RIGHT", "TOP", "BOTTOM"};
		assertEquals(faces.length, ((GridView) screen.findViewById(R.id.gridView1)).getCount());
		for (int face = 0; face < faces.length; face++) {
			assertEquals(faces[face], ((TextView) cell(screen, face).getChildAt(1)).getText());
		}
		assertEquals(Color.MAGENTA, color(picture(screen, 4).getDrawable()));
		assertEquals(color(R.drawable.a4), color(picture(screen, 2).getDrawable()));
		assertEquals(color(R.drawable.a1), color(picture(screen, 0).getDrawable()));
	}

	@Test
	public void bundledPickReplacesTheFacePicture() throws Exception {
		// A stored LEFT bitmap would outrank any resource id, so the pick has to clear it for the
		// new picture to show.
		prefs().edit().putString("LEFT", stored(Color.MAGENTA)).commit();
		ChangeCubeImages screen = launch(ChangeCubeImages.class);
		open(screen, 1);
		pickBundled(screen, 2);

		assertEquals((int) Global.mThumbIds[2], prefs().getInt("ImageLeft", 0));
		// The pick clears the bitmap key, because it outranks ImageLeft in CustomGridAdapter.
		assertNull(prefs().getString("LEFT", null));
		assertEquals("LEFT Image of Cube has Changed", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// Position 2 saved Global.mThumbIds[2], R.drawable.a3, and the restarted screen shows it
		// on LEFT.
		assertEquals(color(R.drawable.a3), color(picture(restarted(screen), 1).getDrawable()));
	}

	@Test
	public void cancelledChoicesChangeNothing() throws Exception {
		ChangeCubeImages screen = launch(ChangeCubeImages.class);
		open(screen, 3);
		// A touch beside the buttons leaves the sheet open: the screens don't allow it.
		((View) find(screen, "Cancel").getParent().getParent()).performClick();
		tap(screen, "Cancel");
		// Neither the outside touch nor Cancel starts another activity.
		assertNull(shadowOf(screen).getNextStartedActivity());

		open(screen, 3);
		// -1 closes GalleryLoop without a pick. The screen then only toasts the face name, saves
		// nothing and stays open.
		pickBundled(screen, -1);
		assertFalse(prefs().contains("ImageRight"));
		assertEquals("RIGHT", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void cameraPhotoIsCroppedSquareAndShown() throws Exception {
		ChangeCubeImages screen = launch(ChangeCubeImages.class);
		open(screen, 0);
		tap(screen, "Take Photo");
		IntentForResult camera = started(screen);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File output = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The camera is told to write into the shared photo folder.
		assertEquals(ImageUtils.getDirectory(), output.getParent());
		photo(output);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(screen, started(screen));

		Bitmap stored = ImageLoader.decodeBase64(prefs().getString("FRONT", null));
		// The photo is 300 by 200, yet the stored result is square, so the face crop fixes its
		// aspect ratio.
		assertEquals(stored.getWidth(), stored.getHeight());
		BitmapDrawable shown = (BitmapDrawable) picture(restarted(screen), 0).getDrawable();
		assertTrue(shown.getBitmap().sameAs(stored));
	}

	/** The device's gallery in a test: serves the file named by the URI's path, with no _data. */
	public static class Pictures extends ContentProvider {
		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// The URI's path is the file's absolute path, which is how the scenario below builds
			// its content URI.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Null for every query, so ImageUtils.getPath finds no path and the screen has to copy
			// the stream.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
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

	@Test
	public void galleryPickWithoutLocalFileIsCopiedThenCropped() throws Exception {
		Robolectric.setupContentProvider(Pictures.class, "pictures");
		File picture = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "remote.jpg"));
		ChangeCubeImages screen = launch(ChangeCubeImages.class);
		open(screen, 5);
		tap(screen, "Choose From Gallery");
		IntentForResult pick = started(screen);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://pictures" + picture.getPath())));

		Uri source = started(screen).intent.getData();
		File copy = new File(ImageUtils.getDirectory(), ImageUtils.getFileName());
		// The crop reads the copy in the photo folder rather than the content URI, and the copy
		// holds the same bytes as the original.
		assertEquals(Uri.fromFile(copy), source);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath()));
	}
}

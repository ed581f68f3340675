/*
 * Drives the photo editors under Robolectric, reaching each one the way a user does, through the
 * pickers that NavigationTest's helpers open and tap. Helpers write a two-coloured PNG to a
 * temporary file, hand it back as the gallery chooser's result, and save the edited square. Saving
 * runs inline, and its output is read back from the path that the media provider registered below
 * was asked to scan. The tests check how the editor scales, rotates, crops, saves and shares
 * photos, and how multi-photo editors send a pick to the slot tapped last.
 */
package com.cs.squaregrid;

import static com.cs.squaregrid.NavigationTest.click;
import static com.cs.squaregrid.NavigationTest.colour;
import static com.cs.squaregrid.NavigationTest.open;
import static com.cs.squaregrid.NavigationTest.picker;
import static com.cs.squaregrid.NavigationTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The editors, reached through the pickers. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/** The gallery's media provider: it records the files that it is asked to scan. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static so that save can read paths recorded by whichever provider instance Robolectric
		 * created. The blocking queue lets save wait for a scan that arrives later, and save
		 * clears it first so paths from an earlier save are not read.
		 */
		static final BlockingQueue<String> scanned = new LinkedBlockingQueue<String>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Only scan_file requests are recorded; any other method still gets an empty Bundle.
			if (method.equals("scan_file"))
				scanned.add(arg);
			return new Bundle();
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A cursor with no columns and no rows, so a content URI under the media authority
			// resolves to nothing. galleryPictureShowsInTheSlotScaledWhenWide relies on this for
			// its unreadable URI.
			return new MatrixCursor(new String[0]);
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void runSavesAtOnce() {
		// Runs every AsyncTask on the calling thread, so a save has finished, and its toast and
		// scan request exist, before click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registers MediaProvider under the media authority before any editor opens, so scan
		// requests made while saving reach it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** The editor that a fresh start reaches through the 20-frame picker. */
	static MainActivity editor(int position) {
		// ChoiceFrameActivity.SCREEN_WIDTH is static and would otherwise keep whatever an earlier
		// test in the same JVM left in it; zeroing it makes each editor start from the same value.
		ChoiceFrameActivity.SCREEN_WIDTH = 0;
		return (MainActivity) open(tap(open(new Intent(RuntimeEnvironment.getApplication(), ChoiceFrameActivity2.class)), position));
	}

	static void writePicture(OutputStream out, int width, int height, int leftColour, int rightColour) throws IOException {
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The whole picture is first filled with the right colour, then the columns below width /
		// 2 are painted over. For 40 x 20, columns 0 to 19 get the left colour and columns 20 to
		// 39 the right colour.
		bm.eraseColor(rightColour);
		for (int x = 0; x < width / 2; x++)
			for (int y = 0; y < height; y++)
				bm.setPixel(x, y, leftColour);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		// Closes the stream it was given, so callers must not write to it afterwards.
		out.close();
	}

	/** Picks a picture in the gallery, as the chooser answers with a file URI. */
	static void pick(MainActivity editor, int resultCode, int width, int height, int left, int right) throws IOException {
		File file = File.createTempFile("picked", ".png");
		writePicture(new FileOutputStream(file), width, height, left, right);
		pick(editor, resultCode, Uri.fromFile(file));
	}

	static void pick(MainActivity editor, int resultCode, Uri picked) {
		Intent chooser = click(editor, R.id.add);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Answers the chooser as if the URI was picked. The data is attached even for
		// RESULT_CANCELED, so only the result code tells a cancel from a pick.
		shadowOf(editor).receiveResult(chooser, resultCode, new Intent().setData(picked));
	}

	/** Saves the square and returns the JPEG that the gallery was asked to scan. */
	static Bitmap save(MainActivity editor) throws Exception {
		// Drops paths left by earlier saves, so the poll below returns this save's file.
		MediaProvider.scanned.clear();
		click(editor, R.id.save);
		assertEquals("Saved to SimpleCollagePhotos folder", ShadowToast.getTextOfLatestToast());
		// Waits up to ten seconds; if nothing was scanned, poll returns null and the File
		// constructor throws, failing the test.
		File saved = new File(MediaProvider.scanned.poll(10, TimeUnit.SECONDS));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "SimpleCollagePhotos").getCanonicalFile(),
				saved.getParentFile());
		return BitmapFactory.decodeFile(saved.getPath());
	}

	static void assertNear(int expected, int actual) {
		// Each channel must differ by less than 24 because the saved JPEG is lossy. Alpha is not
		// compared, and the failure message is the actual colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
	}

	@Test
	public void editorFromTheTwentyFramePickerIsAScreenWideSquareInItsFrame() {
		// Position 6 in the twenty-frame picker opens frame 7, which is why the background is
		// compared with frame_one_07.
		MainActivity editor = editor(6);
		View square = editor.findViewById(R.id.view_pic);
		assertEquals(editor.getWindowManager().getDefaultDisplay().getWidth(), square.getWidth());
		assertEquals(square.getWidth(), square.getHeight());
		assertEquals(colour(R.drawable.frame_one_07), colour(editor.findViewById(R.id.bg_frame).getBackground()));
		View slot = editor.findViewById(R.id.bk2);
		assertTrue(slot.getWidth() > 0 && slot.getWidth() < square.getWidth());
		MainActivity unknown = (MainActivity) open(new Intent(editor, MainActivity.class).putExtra("number_frame", 46));
		assertNull(unknown.findViewById(R.id.bg_frame).getBackground());
	}

	@Test
	public void galleryPictureShowsInTheSlotScaledWhenWide() throws IOException {
		MainActivity editor = editor(0);
		ViewCustom slot = editor.findViewById(R.id.bk2);
		// A cancelled pick leaves the slot empty.
		pick(editor, Activity.RESULT_CANCELED, 100, 100, Color.RED, Color.RED);
		assertNull(slot.bitmap);
		int height = editor.getWindowManager().getDefaultDisplay().getHeight();
		// A picture twice as wide as the display is tall is scaled down until its width equals the
		// display height. For example, a display 800 high turns a 1600 x 400 pick into 800 x 200.
		pick(editor, Activity.RESULT_OK, height * 2, height / 2, Color.RED, Color.RED);
		assertEquals(height, slot.bitmap.getWidth());
		assertEquals(height / 4, slot.bitmap.getHeight());
		// A narrow picture keeps its own width of 30.
		pick(editor, Activity.RESULT_OK, 30, 60, Color.BLUE, Color.BLUE);
		assertEquals(30, slot.bitmap.getWidth());
		// The first URI points into the media provider, whose query finds nothing; the second is
		// an empty text file that cannot be decoded. Neither may replace the photo already in the
		// slot.
		Uri[] unreadable = { Uri.parse("content://media/external/images/media/1"), Uri.fromFile(File.createTempFile("picked", ".txt")) };
		for (Uri uri : unreadable)
			pick(editor, Activity.RESULT_OK, uri);
		assertEquals(30, slot.bitmap.getWidth());
	}

	@Test
	public void rotateTurnsThePhotoRightAndLeft() throws IOException {
		MainActivity editor = editor(0);
		ViewCustom slot = editor.findViewById(R.id.bk2);
		// Rotating an empty slot does nothing.
		click(editor, R.id.rr);
		assertNull(slot.bitmap);
		pick(editor, Activity.RESULT_OK, 40, 20, Color.RED, Color.BLUE);
		// A right turn of the 40 x 20 picture gives 20 x 40 with the red left half on top, so (10,
		// 5) is red.
		click(editor, R.id.rr);
		assertEquals(20, slot.bitmap.getWidth());
		assertEquals(Color.RED, slot.bitmap.getPixel(10, 5));
		// Two left turns after one right leave a net quarter turn left, which puts the red half at
		// the bottom: (10, 5) is blue and (10, 35) is red.
		click(editor, R.id.rl);
		click(editor, R.id.rl);
		assertEquals(Color.BLUE, slot.bitmap.getPixel(10, 5));
		assertEquals(Color.RED, slot.bitmap.getPixel(10, 35));
	}

	@Test
	public void saveWritesTheSquareWithThePhoto() throws Exception {
		MainActivity editor = editor(0);
		pick(editor, Activity.RESULT_OK, 50, 50, Color.RED, Color.RED);
		View square = editor.findViewById(R.id.view_pic);
		Bitmap saved = save(editor);
		assertEquals(square.getWidth(), saved.getWidth());
		assertEquals(square.getWidth(), saved.getHeight());
		assertNear(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		// Pixel (2, 2) lies outside the slot's photo and shows the frame, so it matches the frame
		// drawable rather than red.
		assertNear(colour(R.drawable.frame_one_01), saved.getPixel(2, 2));
		File folder = new File(Environment.getExternalStorageDirectory(), "SimpleCollagePhotos");
		for (File photo : folder.listFiles())
			photo.delete();
		folder.delete();
		// A plain file now stands where the folder was, so the next save cannot use that directory
		// and shows the failure toast.
		folder.createNewFile();
		click(editor, R.id.save);
		assertEquals("The photo could not be saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSavesTheSquareAndSendsIt() throws IOException {
		MainActivity editor = editor(0);
		pick(editor, Activity.RESULT_OK, 50, 50, Color.RED, Color.RED);
		// Sharing saves the square first, then sends that file through a chooser that wraps
		// ACTION_SEND.
		Intent chooser = click(editor, R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The shared stream's path lies in the same folder that save writes to.
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("SimpleCollagePhotos", shared.getParentFile().getName());
		Bitmap saved = BitmapFactory.decodeFile(shared.getPath());
		assertNear(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	@Test
	public void cameraPictureGoesThroughTheCropScreenIntoTheSlot() throws IOException {
		// Without mounted external storage, the camera is pointed at
		// InternalStorageContentProvider; with it, at a temporary file in external storage. Each
		// state gets a fresh editor.
		for (String state : new String[] { Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED }) {
			ShadowEnvironment.setExternalStorageState(state);
			MainActivity editor = editor(0);
			Intent camera = click(editor, R.id.camera);
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (state.equals(Environment.MEDIA_MOUNTED))
				assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), MainActivity.TEMP_PHOTO_FILE_NAME)), output);
			else
				assertEquals(InternalStorageContentProvider.CONTENT_URI, output);
			// Plays the camera's part by writing a 600 x 300 picture to the output URI. The result
			// carries no data, so the editor has to read the photo from EXTRA_OUTPUT.
			writePicture(editor.getContentResolver().openOutputStream(output), 600, 300, Color.RED, Color.BLUE);
			shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
			Intent crop = NavigationTest.next(editor);
			Activity cropScreen = open(crop);
			// The crop screen finishes during setup, so its result code and intent are ready to
			// hand back to the editor.
			assertTrue(cropScreen.isFinishing());
			shadowOf(editor).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
			Bitmap photo = ((ViewCustom) editor.findViewById(R.id.bk2)).bitmap;
			float screen = (float) editor.getWindowManager().getDefaultDisplay().getWidth()
					/ editor.getWindowManager().getDefaultDisplay().getHeight();
			// The crop keeps the full 300-pixel height and cuts the width to the screen's aspect
			// ratio; a 480 x 800 screen gives about 180 x 300.
			assertEquals(screen, (float) photo.getWidth() / photo.getHeight(), 0.02);
			assertEquals(300, photo.getHeight());
		}
	}

	@Test
	public void multiPhotoEditorsHoldTheirFrameAndSlots() throws Exception {
		// Each row holds the picker set, the editor class, the frame drawable at position 2 (frame
		// 3), and how many of the four slot ids the layout contains.
		Object[][] sets = { { 2, Frame2.class, R.drawable.t2t_03, 2 }, { 3, Frame2Right.class, R.drawable.two_t_03, 2 },
				{ 4, Frame3.class, R.drawable.s3t, 3 }, { 10, Frame4.class, R.drawable.t2v_03, 4 },
				{ 11, Frame3Line.class, R.drawable.three_t_03, 3 } };
		int[] slots = { R.id.slot1, R.id.slot2, R.id.slot3, R.id.slot4 };
		for (Object[] set : sets) {
			// Position 2 of each set picker opens frame 3 in that set's editor class.
			MainActivity editor = (MainActivity) open(tap(picker((Integer) set[0]), 2));
			assertEquals(set[1], editor.getClass());
			View frame = ((android.view.ViewGroup) editor.findViewById(R.id.view_pic)).getChildAt(0);
			assertEquals(colour((Integer) set[2]), colour(frame.getBackground()));
			// Slots up to the row's count exist and the rest are absent; Frame3, for example, has
			// three of the four.
			for (int i = 0; i < slots.length; i++)
				assertEquals(i < (Integer) set[3], editor.findViewById(slots[i]) != null);
		}
		MainActivity editor = (MainActivity) open(tap(picker(10), 2));
		ViewCustom first = editor.findViewById(R.id.slot1), second = editor.findViewById(R.id.slot2);
		// Tapping a slot selects it, so the next pick lands there and every other slot stays
		// empty.
		second.performClick();
		pick(editor, Activity.RESULT_OK, 50, 50, Color.BLUE, Color.BLUE);
		for (int i = 0; i < slots.length; i++)
			assertEquals(i == 1, ((ViewCustom) editor.findViewById(slots[i])).bitmap != null);
		first.performClick();
		pick(editor, Activity.RESULT_OK, 50, 50, Color.RED, Color.RED);
		Bitmap saved = save(editor);
		// In Frame4's saved square, slot1 covers the point a quarter in from the left and top, and
		// slot2 covers the point three quarters across. The red and blue there show which slot got
		// which pick.
		int quarter = saved.getWidth() / 4;
		assertNear(Color.RED, saved.getPixel(quarter, quarter));
		assertNear(Color.BLUE, saved.getPixel(3 * quarter, quarter));
	}
}

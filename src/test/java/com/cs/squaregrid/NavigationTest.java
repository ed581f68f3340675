/*
 * Tests the main menu, the frame-set overview, the per-set pickers and the promo screen, and
 * provides helpers that EditorTest imports. open starts the activity that an intent names. next
 * idles the main looper before taking the intent an activity started, so click and tap return the
 * screen that a press leads to. Frame drawables are told apart by the colour of one pixel, read
 * either from a decoded resource or by drawing a Drawable into a single pixel.
 */
package com.cs.squaregrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu, the pickers and the promo screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	/**
	 * The store page that the promo screen's home button and badge both open.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=com.cs.loveframeart";

	/** Starts the activity that an intent names, as Android does. */
	static Activity open(Intent intent) {
		try {
			// setup runs create, start and resume with the given intent, so the activity reads its
			// extras as it would when started normally.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// If the component names a class that cannot be loaded, the test fails instead of
			// returning null.
			throw new AssertionError(e);
		}
	}

	static Intent next(Activity activity) {
		// Idling first runs posted work, such as a delayed start, before the started intent is
		// taken; if nothing was started, the result is null.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return next(activity);
	}

	static Intent tap(Activity picker, int position) {
		((GridView) picker.findViewById(R.id.gridView1)).performItemClick(null, position, position);
		return next(picker);
	}

	static Activity picker(int set) {
		return open(new Intent(RuntimeEnvironment.getApplication(), ChoiceFrameActivity.class)
				.putExtra(ChoiceFrameActivity.NUMBERFRAME, set));
	}

	static Activity menu() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** The colour that a drawable paints, to tell the placeholder frames apart. */
	static int colour(Drawable drawable) {
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// One-pixel bounds shrink the drawable to a single pixel, so a placeholder painted in one
		// colour reads back as that colour.
		drawable.setBounds(0, 0, 1, 1);
		drawable.draw(new Canvas(pixel));
		return pixel.getPixel(0, 0);
	}

	static int colour(int drawableId) {
		// Reads the top-left pixel of the decoded resource, for comparison with colour(Drawable).
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId)
				.getPixel(0, 0);
	}

	/** The colour of the thumbnail that the grid shows at a position. */
	static int thumbnail(GridView grid, int position) {
		return colour(((ImageView) grid.getAdapter().getView(position, null, grid)).getDrawable());
	}

	static void assertOpens(Class<?> editor, int frame, Intent intent) {
		// number_frame defaults to 0 here, so a missing extra fails against any frame of 1 or
		// more.
		assertEquals(editor.getName(), intent.getComponent().getClassName());
		assertEquals(frame, intent.getIntExtra("number_frame", 0));
	}

	@Test
	public void menuReachesOverviewPickerAndPromo() {
		Activity menu = menu();
		Intent overview = click(menu, R.id.btn_sets);
		assertEquals(ChoiceFrameActivity.class.getName(), overview.getComponent().getClassName());
		// The overview is ChoiceFrameActivity opened with NUMBERFRAME 5.
		assertEquals(5, overview.getIntExtra(ChoiceFrameActivity.NUMBERFRAME, 0));
		assertEquals(ChoiceFrameActivity2.class.getName(), click(menu, R.id.btn_frames).getComponent().getClassName());
		assertEquals(Pr.class.getName(), click(menu, R.id.btn_pr).getComponent().getClassName());
	}

	@Test
	public void overviewOpensEachSetFirstThroughTheAdThenAtOnce() {
		Activity overview = open(click(menu(), R.id.btn_sets));
		int[] sets = { 1, 2, 3, 4, 10, 11 };
		GridView grid = overview.findViewById(R.id.gridView1);
		assertEquals(sets.length, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// The first tap only shows the ad, so nothing starts until the looper is idled in the
		// first loop turn. Later taps start the set picker at once.
		assertNull("waits for the ad to close", shadowOf(overview).getNextStartedActivity());
		for (int p = 0; p < sets.length; p++) {
			if (p > 0)
				grid.performItemClick(null, p, p);
			else
				shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(overview).getNextStartedActivity();
			assertEquals(ChoiceFrameActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(sets[p], intent.getIntExtra(ChoiceFrameActivity.NUMBERFRAME, 0));
		}
	}

	@Test
	public void setPickersShowTheirThumbnailsInOrderAndOpenTheirEditor() {
		// Each row holds the set number, the thumbnail count, the first and last thumbnail
		// drawables, and the editor class.
		Object[][] sets = { { 1, 45, R.drawable.frame_one_01r, R.drawable.frame_one_45r, MainActivity.class },
				{ 2, 50, R.drawable.t2t_01, R.drawable.t2t_50, Frame2.class },
				{ 3, 47, R.drawable.two_t_01, R.drawable.two_t_47, Frame2Right.class },
				{ 4, 44, R.drawable.s1t, R.drawable.s44t, Frame3.class },
				{ 10, 48, R.drawable.t2v_01, R.drawable.t2v_48, Frame4.class },
				{ 11, 44, R.drawable.three_t_01, R.drawable.three_t_44, Frame3Line.class } };
		for (Object[] set : sets) {
			Activity picker = picker((Integer) set[0]);
			GridView grid = picker.findViewById(R.id.gridView1);
			int count = (Integer) set[1];
			assertEquals(count, grid.getAdapter().getCount());
			assertEquals(colour((Integer) set[2]), thumbnail(grid, 0));
			assertEquals(colour((Integer) set[3]), thumbnail(grid, count - 1));
			// Tapping position p opens frame p + 1, so the last position gives the frame equal to
			// the count and position 1 gives frame 2.
			assertOpens((Class<?>) set[4], count, tap(picker, count - 1));
			assertOpens((Class<?>) set[4], 2, tap(picker, 1));
		}
		Activity noExtra = open(new Intent(RuntimeEnvironment.getApplication(), ChoiceFrameActivity.class));
		// Without the extra, the picker still opens MainActivity, here with frame 3 for position
		// 2.
		assertOpens(MainActivity.class, 3, tap(noExtra, 2));
	}

	@Test
	public void twentyFramePickerOpensTheEditor() {
		Activity picker = open(click(menu(), R.id.btn_frames));
		GridView grid = picker.findViewById(R.id.gridView1);
		assertEquals(20, grid.getAdapter().getCount());
		// Position 4 shows t2_05 and opens frame 5, the same one-step offset as in the set
		// pickers.
		assertEquals(colour(R.drawable.t2_05), thumbnail(grid, 4));
		assertOpens(MainActivity.class, 5, tap(picker, 4));
	}

	@Test
	public void promoFlipsPinsTheBadgeAndLeadsToMenuAndStore() {
		Activity pr = open(click(menu(), R.id.btn_pr));
		assertTrue(((ViewFlipper) pr.findViewById(R.id.flipper1)).isFlipping());
		View badge = pr.findViewById(R.id.im);
		int width = pr.getWindowManager().getDefaultDisplay().getWidth();
		// The badge is sized from the display width and truncated to whole pixels; a width of 1000
		// gives 340 x 100.
		assertEquals((int) (width * 0.34), badge.getWidth());
		assertEquals((int) (width * 0.1), badge.getHeight());
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity);
		// The top-right gravity pins the badge's right edge to the parent's right edge.
		assertEquals(((View) badge.getParent()).getWidth(), badge.getRight());
		assertEquals(Main.class.getName(), click(pr, R.id.btn_share).getComponent().getClassName());
		// The badge and btn_home both open STORE with ACTION_VIEW.
		for (Intent store : new Intent[] { click(pr, R.id.btn_home), click(pr, R.id.im) }) {
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(STORE, store.getDataString());
		}
	}
}

/*
 * Resolves the launcher intent against this package through the package manager and takes the
 * first match, so with several launcher activities it uses whichever one the resolver lists first.
 * setup() runs create, start and resume, and only then is the window drawn into an off-screen
 * bitmap.
 */
package com.cs.squaregrid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The launcher's part, under Robolectric: starts the manifest's MAIN/LAUNCHER activity, prints its
 * name and writes its screen to target/launch.png. Run with mvn -B -q test -Dtest=LaunchMain.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {
	@Test
	public void launch() throws Exception {
		// setPackage limits the query to this app's own activities.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) throws IndexOutOfBoundsException when no launcher activity is declared, which
		// fails the test.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		// asSubclass checks the cast, so a class that is not an Activity throws
		// ClassCastException.
		Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		View screen = Robolectric.buildActivity(main, launcher).setup().get().getWindow().getDecorView();
		System.out.println(main.getSimpleName());
		// setup() has already laid out the decor view, so its size is that of the emulated screen.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException; try-with-resources closes the file even when compress fails.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

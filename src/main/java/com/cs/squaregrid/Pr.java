/*
 * Shows a promotional screen. onCreate loads the pia layout, pins the im image to the top-right
 * corner, sizes it from the display width and starts the flipper cycling. The click handlers
 * either start the Main activity or open a fixed store page through ACTION_VIEW.
 */
package com.cs.squaregrid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class Pr extends Activity {
	public static float width, height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pia);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		// The strip is 0.34 of the display width wide and 0.1 of it tall, so a 1080-pixel-wide
		// display gives 367 by 108.
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int) (width * 0.1 * 3.4),(int) (width * 0.1));
	    p.gravity =Gravity.TOP | Gravity.RIGHT;
	    ImageView img = findViewById(R.id.im);
		img.setLayoutParams(p);
		ViewFlipper flip = findViewById(R.id.flipper1); 
		flip.startFlipping();
	}
	public void doThingView(View v) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.cs.loveframeart"));
		startActivity(myIntent);
	}
	public void doThing(View v) {
		int id = v.getId();
		// btn_share starts the Main activity rather than a share sheet, and btn_home opens the
		// same address as doThingView.
		if (id == R.id.btn_share) {
			Intent i = new Intent(this, Main.class);
			startActivity(i);
		}
		if (id == R.id.btn_home) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri
					.parse("https://play.google.com/store/apps/details?id=com.cs.loveframeart"));
			startActivity(myIntent);
		}
	}
}

/*
 * Start menu: doThing takes the tapped view and starts one of three screens, chosen by the view's
 * id.
 */
package com.cs.squaregrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start menu: the frame-set overview, the 20-frame picker and the promo screen.
 */
public class Main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}
	public void doThing(View v) {
		int id = v.getId();
		// These are independent ifs, not else-ifs; since the ids differ, at most one of them
		// fires.
		if (id == R.id.btn_sets) {
			Intent i = new Intent(this, ChoiceFrameActivity.class);
			// For 5, ChoiceFrameActivity shows the set overview, and NavigationTest expects 5 in
			// this extra.
			i.putExtra(ChoiceFrameActivity.NUMBERFRAME, 5);
			startActivity(i);
		}
		if (id == R.id.btn_frames) {
			startActivity(new Intent(this, ChoiceFrameActivity2.class));
		}
		if (id == R.id.btn_pr) {
			startActivity(new Intent(this, Pr.class));
		}
	}
}

package com.cs.squaregrid;

import android.os.Bundle;

/**
 * Editor with one photo beside two, in frame number_frame of the sNt set.
 */
public class Frame3 extends MainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFrame(R.layout.frame3, "s%dt", R.id.slot1, R.id.slot2, R.id.slot3);
	}
}

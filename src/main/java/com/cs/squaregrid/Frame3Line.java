package com.cs.squaregrid;

import android.os.Bundle;

/**
 * Editor with three photos in a line, in frame number_frame of the three_t_NN set.
 */
public class Frame3Line extends MainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFrame(R.layout.frame3_line, "three_t_%02d", R.id.slot1, R.id.slot2, R.id.slot3);
	}
}

package com.cs.squaregrid;

import android.os.Bundle;

/**
 * Editor with two photos one above the other, in frame number_frame of the two_t_NN set.
 */
public class Frame2Right extends MainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFrame(R.layout.frame2_right, "two_t_%02d", R.id.slot1, R.id.slot2);
	}
}

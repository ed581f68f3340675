package com.cs.squaregrid;

import android.os.Bundle;

/**
 * Editor with four photos in a square, in frame number_frame of the t2v_NN set.
 */
public class Frame4 extends MainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFrame(R.layout.frame4, "t2v_%02d", R.id.slot1, R.id.slot2, R.id.slot3, R.id.slot4);
	}
}

package com.cs.squaregrid;

import android.os.Bundle;

/**
 * Editor with two photos side by side, in frame number_frame of the t2t_NN set.
 */
public class Frame2 extends MainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFrame(R.layout.frame2, "t2t_%02d", R.id.slot1, R.id.slot2);
	}
}

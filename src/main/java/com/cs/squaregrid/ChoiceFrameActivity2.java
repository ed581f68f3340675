/*
 * Shows a fixed grid of 20 thumbnails and opens MainActivity with the tapped cell's 1-based index
 * as "number_frame"; unlike ChoiceFrameActivity it reads no set number from its intent and shows
 * no ad.
 */
package com.cs.squaregrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class ChoiceFrameActivity2 extends Activity {
	
	/**
	 * Grid order defines the value sent onward: the entry at index i is sent as i + 1.
	 */
	public int[] mThumbIds = {
            R.drawable.t2_01, R.drawable.t2_02,
            R.drawable.t2_03, R.drawable.t2_04,
            R.drawable.t2_05, R.drawable.t2_06,
            R.drawable.t2_07, R.drawable.t2_08,
            R.drawable.t2_09, R.drawable.t2_10,
            R.drawable.t2_11, R.drawable.t2_12,
            R.drawable.t2_13, R.drawable.t2_14,
            R.drawable.t2_15, R.drawable.t2_16,
            R.drawable.t2_17, R.drawable.t2_18,
            R.drawable.t2_19, R.drawable.t2_20
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.choice_frame);  
	        
	        // Writes ChoiceFrameActivity's static fields, which MainActivity sizes its square from.
	        Display display=getWindowManager().getDefaultDisplay();
            ChoiceFrameActivity.SCREEN_WIDTH=display.getWidth();
            ChoiceFrameActivity.SCREEN_HEIGHT=display.getHeight();

	        GridView gridView = findViewById(R.id.gridView1);
	        gridView.setAdapter(new ImageAdapter(this,mThumbIds));
	 
	        // on item click listener
	        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(
	                    AdapterView<?> parent, final View v,
	                    final int position, long id) {                  
	            	// The target and extra do not depend on which thumbnail was drawn, only on
	            	// position; for example the last cell, position 19, sends number_frame 20.
	            	Intent intent=new Intent(ChoiceFrameActivity2.this, MainActivity.class);
	            	intent.putExtra("number_frame", position+1);
	            	ChoiceFrameActivity2.this.startActivity(intent);
	            }
	        });
	    }

}

package com.cs.squaregrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * One photo slot of a frame. It draws its photo over its whole area; a tap makes it the slot
 * that MainActivity's add, crop and rotate actions reach.
 */
public class ViewCustom extends View {
	public Bitmap bitmap;

	public ViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Gives the slot its index in MainActivity.slots and selects it. */
	public void setSlot(Context context, final int index) {
		MainActivity.selectedSlot = index;
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MainActivity.selectedSlot = index;
			}
		});
	}

	public void addImage(Bitmap bm) {
		bitmap = bm;
		invalidate();
	}

	/** Turns the photo a quarter right for 1 and left for -1. */
	public void rotateBitmap(int direction) {
		if (bitmap == null)
			return;
		Matrix matrix = new Matrix();
		matrix.postRotate(90 * direction);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}
}

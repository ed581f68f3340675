// Stand-in for the crop screen library's CropImage: with no screen to drag a box on, it crops the
// picture at IMAGE_PATH to the largest centred rectangle of aspect ASPECT_X:ASPECT_Y, writes it
// back to that path and finishes with RESULT_OK; a picture it cannot read gives RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
	public static final String IMAGE_PATH = "image-path";
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(IMAGE_PATH);
		long aspectX = getIntent().getIntExtra(ASPECT_X, 1);
		long aspectY = getIntent().getIntExtra(ASPECT_Y, 1);
		Bitmap picture = BitmapFactory.decodeFile(path);
		setResult(RESULT_CANCELED);
		if (picture != null) {
			int w = picture.getWidth(), h = picture.getHeight();
			int cropW = (int) Math.min(w, h * aspectX / aspectY);
			int cropH = (int) Math.min(h, w * aspectY / aspectX);
			Bitmap crop = Bitmap.createBitmap(picture, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
			try (FileOutputStream out = new FileOutputStream(path)) {
				crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
				setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}

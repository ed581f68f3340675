/*
 * Builds a one-screen photo frame editor. onCreate picks a frame background from the number_frame
 * extra and registers the frame's photo slot, and setFrame can swap in a layout with several
 * slots. Photos reach the slot at selectedSlot by two paths: a camera shot is written to
 * mFileTemp, passed through the cropper and decoded back from that file, while a gallery pick is
 * resolved to a file path, decoded and scaled down. doThing dispatches the toolbar buttons. Save
 * and share render viewPic into a bitmap and hand it to SaveThread, which writes a JPEG off the UI
 * thread, asks the media scanner to index it, and then shows a toast or opens a share chooser.
 */
package com.cs.squaregrid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends Activity {
	/**
	 * Progress dialog shown while a save runs; each new SaveThread assigns and shows it, and
	 * onPostExecute dismisses whatever it holds at that moment.
	 */
	ProgressDialog savingProcessing;
	/**
	 * Size in bytes of the buffer writeExternalToCache puts around its file stream.
	 */
	public final int BUFFER_SIZE = 8192;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	private InterstitialAd mInterstitialAd;
	public static final int REQUEST_CODE_GALLERY = 0x1;

	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	/**
	 * Request code for the cropper; its image is read back from mFileTemp, not from the returned
	 * path.
	 */
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	/**
	 * Request code sent by loadImage. The switch in onActivityResult has no case for it, so it
	 * falls to default there and the second block handles it.
	 */
	private final static int SELECT_PICTURE = 1;
	private static final int CAMERA_REQUEST = 1888;
	private String selectedImagePath;
	/**
	 * Scratch file shared by capture and crop: the camera writes it, its path goes to the cropper,
	 * and the crop result is decoded from it. It sits on external storage when that is mounted,
	 * otherwise in the app's files directory.
	 */
	private File mFileTemp;

	/**
	 * Set from the display in onCreate, in pixels. startCropImage uses them as the crop aspect
	 * ratio, and gallery images are scaled against height.
	 */
	static float width, height;
	private LinearLayout viewPic;
	/**
	 * Photo slots of the current frame; the index handed to setSlot equals the list position, and
	 * that position is what selectedSlot is compared against.
	 */
	private ArrayList<ViewCustom> slots = new ArrayList<ViewCustom>();
	/**
	 * Selects which entry of slots the rotate and add-image actions reach. Only the entry whose
	 * index equals selectedSlot is touched, so a value outside 0..size-1 makes those actions do
	 * nothing.
	 */
	public static int selectedSlot = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);

		// takePicture repeats this storage test, so the camera gets a file URI exactly when
		// mFileTemp lives on external storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// 0 when the extra is absent; 0 and any value above 45 hit the default case and keep
		// frame1's own background.
		final int numberFrame = getIntent().getIntExtra("number_frame", 0);
		LayoutInflater mInflater = LayoutInflater.from(this);
		viewPic = findViewById(R.id.view_pic);
		// Both sides use SCREEN_WIDTH, so the saved image is square.
		viewPic.getLayoutParams().height = ChoiceFrameActivity.SCREEN_WIDTH;
		viewPic.getLayoutParams().width = ChoiceFrameActivity.SCREEN_WIDTH;
		// Inflated without a parent, so the root's layout attributes are not applied; addView
		// below gives it viewPic's default params.
		View frame = mInflater.inflate(R.layout.frame1, null, false);
		LinearLayout background_frame = frame
				.findViewById(R.id.bg_frame);
		// Each number from 1 to 45 selects frame_one_ with that number padded to two digits, so 7
		// selects frame_one_07.
		switch (numberFrame) {
		case 1:
			background_frame.setBackgroundResource(R.drawable.frame_one_01);
			break;
		case 2:
			background_frame.setBackgroundResource(R.drawable.frame_one_02);
			break;
		case 3:
			background_frame.setBackgroundResource(R.drawable.frame_one_03);
			break;
		case 4:
			background_frame.setBackgroundResource(R.drawable.frame_one_04);
			break;
		case 5:
			background_frame.setBackgroundResource(R.drawable.frame_one_05);
			break;
		case 6:
			background_frame.setBackgroundResource(R.drawable.frame_one_06);
			break;
		case 7:
			background_frame.setBackgroundResource(R.drawable.frame_one_07);
			break;
		case 8:
			background_frame.setBackgroundResource(R.drawable.frame_one_08);
			break;
		case 9:
			background_frame.setBackgroundResource(R.drawable.frame_one_09);
			break;
		case 10:
			background_frame.setBackgroundResource(R.drawable.frame_one_10);
			break;
		case 11:
			background_frame.setBackgroundResource(R.drawable.frame_one_11);
			break;

		case 12:
			background_frame.setBackgroundResource(R.drawable.frame_one_12);
			break;
		case 13:
			background_frame.setBackgroundResource(R.drawable.frame_one_13);
			break;
		case 14:
			background_frame.setBackgroundResource(R.drawable.frame_one_14);
			break;
		case 15:
			background_frame.setBackgroundResource(R.drawable.frame_one_15);
			break;
		case 16:
			background_frame.setBackgroundResource(R.drawable.frame_one_16);
			break;

		case 17:
			background_frame.setBackgroundResource(R.drawable.frame_one_17);
			break;
		case 18:
			background_frame.setBackgroundResource(R.drawable.frame_one_18);
			break;
		case 19:
			background_frame.setBackgroundResource(R.drawable.frame_one_19);
			break;
		case 20:
			background_frame.setBackgroundResource(R.drawable.frame_one_20);
			break;
		case 21:
			background_frame.setBackgroundResource(R.drawable.frame_one_21);
			break;
		case 22:
			background_frame.setBackgroundResource(R.drawable.frame_one_22);
			break;
		case 23:
			background_frame.setBackgroundResource(R.drawable.frame_one_23);
			break;
		case 24:
			background_frame.setBackgroundResource(R.drawable.frame_one_24);
			break;
		case 25:
			background_frame.setBackgroundResource(R.drawable.frame_one_25);
			break;
		case 26:
			background_frame.setBackgroundResource(R.drawable.frame_one_26);
			break;

		case 27:
			background_frame.setBackgroundResource(R.drawable.frame_one_27);
			break;
		case 28:
			background_frame.setBackgroundResource(R.drawable.frame_one_28);
			break;
		case 29:
			background_frame.setBackgroundResource(R.drawable.frame_one_29);
			break;
		case 30:
			background_frame.setBackgroundResource(R.drawable.frame_one_30);
			break;
		case 31:
			background_frame.setBackgroundResource(R.drawable.frame_one_31);
			break;
		case 32:
			background_frame.setBackgroundResource(R.drawable.frame_one_32);
			break;
		case 33:
			background_frame.setBackgroundResource(R.drawable.frame_one_33);
			break;
		case 34:
			background_frame.setBackgroundResource(R.drawable.frame_one_34);
			break;
		case 35:
			background_frame.setBackgroundResource(R.drawable.frame_one_35);
			break;
		case 36:
			background_frame.setBackgroundResource(R.drawable.frame_one_36);
			break;

		case 37:
			background_frame.setBackgroundResource(R.drawable.frame_one_37);
			break;
		case 38:
			background_frame.setBackgroundResource(R.drawable.frame_one_38);
			break;
		case 39:
			background_frame.setBackgroundResource(R.drawable.frame_one_39);
			break;
		case 40:
			background_frame.setBackgroundResource(R.drawable.frame_one_40);
			break;
		case 41:
			background_frame.setBackgroundResource(R.drawable.frame_one_41);
			break;
		case 42:
			background_frame.setBackgroundResource(R.drawable.frame_one_42);
			break;
		case 43:
			background_frame.setBackgroundResource(R.drawable.frame_one_43);
			break;
		case 44:
			background_frame.setBackgroundResource(R.drawable.frame_one_44);
			break;
		case 45:
			background_frame.setBackgroundResource(R.drawable.frame_one_45);
			break;
		default:
			break;
		}
		viewPic.addView(frame);
		// frame1 holds one slot, at index 0. The multi-photo editors replace it through setFrame.
		slots.add(frame.findViewById(R.id.bk2));
		slots.get(0).setSlot(this, 0);
	}

	/**
	 * Puts a frame layout with its photo slots in place of frame1. frameName formats number_frame
	 * into the frame's drawable name; a number outside the set keeps the layout's background.
	 */
	protected void setFrame(int layout, String frameName, int... slotIds) {
		// Inflated against viewPic but not attached, so the root's layout params are built for
		// viewPic before it is added.
		View frame = LayoutInflater.from(this).inflate(layout, viewPic, false);
		// getIdentifier returns 0 when no drawable of the formatted name exists. With a format
		// such as "f_%02d" and number_frame 7, it looks up f_07.
		int id = getResources().getIdentifier(String.format(frameName,
				getIntent().getIntExtra("number_frame", 0)), "drawable", getPackageName());
		if (id != 0)
			frame.setBackgroundResource(id);
		// Old views go before slots is cleared and refilled, so the list holds only the views now
		// shown, indexed in slotIds order.
		viewPic.removeAllViews();
		viewPic.addView(frame);
		slots.clear();
		for (int i = 0; i < slotIds.length; i++) {
			slots.add(frame.findViewById(slotIds[i]));
			slots.get(i).setSlot(this, i);
		}
	}

	/**
	 * Tests the clicked id against each button in turn. rr passes 1 and rl passes -1 to
	 * rotateBitmap on the slot at selectedSlot.
	 */
	public void doThing(View v) {
		int id = v.getId();
		if (id == R.id.share) {
			// The frame is captured on the UI thread, as currently drawn, before the background
			// write starts.
			Bitmap bm = getBitmapFromView(viewPic);
			new SaveThread(bm, true).execute();
		}
		if (id == R.id.camera) {
			takePicture();
		}
		if (id == R.id.add) {
			loadImage();
		}
		if (id == R.id.save) {
			Bitmap bm = getBitmapFromView(viewPic);
			new SaveThread(bm, false).execute();
		}
		if (id == R.id.rr) {
			for (int i = 0; i < slots.size(); i++) {
				if (selectedSlot == i) {
					slots.get(i).rotateBitmap(1);
				}
			}
		}
		if (id == R.id.rl) {
			for (int i = 0; i < slots.size(); i++) {
				if (selectedSlot == i) {
					slots.get(i).rotateBitmap(-1);
				}
			}
		}
	}

	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// The camera writes into mFileTemp, the file startCropImage later hands to the
				// cropper.
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {
				// No external storage: let the camera write through the internal content provider
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends mFileTemp's path to the cropper with the display's width and height as aspect values,
	 * for example 1080 and 1920 for a 9:16 box; the result is decoded from that same path.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);

		intent.putExtra(CropImage.ASPECT_X, (int) width);
		intent.putExtra(CropImage.ASPECT_Y, (int) height);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Lists, in a chooser, the apps that can pick from the external image store; the result
	 * arrives with SELECT_PICTURE.
	 */
	public void loadImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				SELECT_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		Uri selectedImageUri = null;

		// Only RESULT_OK results are handled, so a cancelled camera, crop or pick leaves the slots
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CROP_IMAGE:
				String path = imageReturnedIntent
						.getStringExtra(CropImage.IMAGE_PATH);
				// The returned path only serves as a success check; the image itself comes from
				// mFileTemp.
				if (path == null) {
					return;
				}
				// Unlike a gallery pick, no scaling is applied here.
				Bitmap bm = BitmapFactory.decodeFile(mFileTemp.getPath());
				for (int i = 0; i < slots.size(); i++) {
					if (selectedSlot == i) {
						slots.get(i).addImage(bm);
					}
				}

				break;
			case REQUEST_CODE_TAKE_PICTURE:
				// A camera result is never placed directly; it always goes through the cropper
				// first.
				startCropImage();
				break;
			default:
				break;
			}
		}

		// Handles SELECT_PICTURE, which the switch above sends to its default case.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				selectedImageUri = imageReturnedIntent.getData();
				Log.d("URI VAL", "selectedImageUri = "
						+ selectedImageUri.toString());
				// A null path means the provider had no local file. The image is then skipped and
				// only logged. A file that does not decode is skipped too.
				selectedImagePath = getPath(selectedImageUri);
				if (selectedImagePath != null) {
					Bitmap bm = BitmapFactory.decodeFile(selectedImagePath);
					if (bm == null)
						return;
					// Wide images are capped at the screen height, keeping the aspect ratio. For
					// example, 4000x3000 with height 1920 gives ratio 1.333 and a 1920x1440 bitmap.
					float ratio = (float) bm.getWidth() / bm.getHeight();
					// An image whose width is at most the screen height is used as decoded,
					// however tall it is.
					if (bm.getWidth() > height)
						bm = Bitmap
								.createScaledBitmap(bm, (int) height,
										(int) (height / ratio), false);
					for (int i = 0; i < slots.size(); i++) {
						if (selectedSlot == i) {
							slots.get(i).addImage(bm);
						}
					}
					System.out.println("local image");
				} else {
					System.out.println("picasa image!");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < slots.size(); i++) {
			if (slots.get(i).bitmap != null)
				slots.get(i).bitmap.recycle();
		}
		unbindDrawables(findViewById(R.id.view_pic));
		System.gc();
	}

	/**
	 * Recurses depth-first: children are visited before removeAllViews empties the group, which
	 * would otherwise leave nothing to visit.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Resolves a MediaStore URI to a file path through the DATA column. Without a cursor it falls
	 * back to the URI's own path. The result is null when the cursor has no DATA column or no row.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			String filePath = column_index >= 0 && cursor.moveToFirst()
					? cursor.getString(column_index) : null;
			// The cursor is closed on both the found and the not-found paths before returning.
			cursor.close();
			return filePath;
		} else
			return uri.getPath();
	}

	/**
	 * Writes the bitmap on a background thread and reports on the UI thread. linkSave starts empty
	 * and stays empty when savePhoto fails, which onPostExecute reads as failure.
	 */
	public class SaveThread extends AsyncTask<Void, Void, Void> {
		Bitmap bitmap;
		private boolean share;
		private String linkSave = "";

		/**
		 * Runs on the calling thread, so it has to be built on the UI thread for the dialog to
		 * show.
		 */
		public SaveThread(Bitmap bp, boolean share) {
			super();
			this.bitmap = bp;
			this.share = share;
			savingProcessing = new ProgressDialog(MainActivity.this);
			savingProcessing.setMessage("Saving..");
			savingProcessing.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// The share sheet opens only when a path came back and sharing was asked for. Every
			// other case shows a toast.
			if (linkSave.equals("")) {
				Toast.makeText(MainActivity.this, "The photo could not be saved",
						Toast.LENGTH_SHORT).show();
			} else if (!share) {
				Toast.makeText(MainActivity.this,
						"Saved to SimpleCollagePhotos folder", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("image/*");
				i.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				i.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
				// A file URI to the saved JPEG is what gets shared.
				Uri uri = Uri.fromFile(new File(linkSave));
				i.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(i, "Share via"));
			}

		}
	}

	/**
	 * Writes the current frame to a fixed test.JPEG at the external storage root, on the calling
	 * thread, replacing any earlier file of that name.
	 */
	public void saveImage() {
		Bitmap img = getBitmapFromView(viewPic);
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/test.JPEG");
		writeExternalToCache(img, file);
	}

	/**
	 * Compresses at JPEG quality 100 through an 8 KB buffer; an exception is only printed, with no
	 * toast.
	 */
	void writeExternalToCache(Bitmap img, File file) {
		try (FileOutputStream fos = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE)) {
			file.createNewFile();

			img.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			bos.flush();
			bos.close();
			fos.close();
			Toast.makeText(this, "save complete " + getFilesDir().getPath(), Toast.LENGTH_SHORT)
					.show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the background first, or white when there is none, then the view on top, into a new
	 * ARGB_8888 bitmap of the view's current size. The view must already be laid out, since
	 * createBitmap rejects a width or height of 0.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);

		return returnedBitmap;
	}

	/**
	 * Returns the saved file's path, or an empty string if anything throws. The name runs month,
	 * day, year, hour, minute and second together with no separators or zero padding, where
	 * Calendar.MONTH counts from 0, so two saves within the same second get the same name.
	 */
	public String savePhoto(Bitmap bm) {
		String res = "";
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory(),
				"SimpleCollagePhotos");
		mediaStorageDir.mkdir();
		Calendar c = Calendar.getInstance();
		String date = fromInt(c.get(Calendar.MONTH))
				+ fromInt(c.get(Calendar.DAY_OF_MONTH))
				+ fromInt(c.get(Calendar.YEAR))
				+ fromInt(c.get(Calendar.HOUR_OF_DAY))
				+ fromInt(c.get(Calendar.MINUTE))
				+ fromInt(c.get(Calendar.SECOND));
		File photo = new File(mediaStorageDir, date + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(photo)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// Scanning is requested only after the write succeeds, and res is set only after that,
			// so any throw leaves res empty.
			scanPhoto(photo.toString());
			res = photo.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public String fromInt(int val) {
		return String.valueOf(val);
	}

	MediaScannerConnection msConn;

	/**
	 * The scan can only be requested after connect() reports back. The connection is closed once
	 * that scan completes. msConn holds only the latest connection, so each callback uses its own.
	 */
	public void scanPhoto(final String imageFileName) {
		// A one-element array lets the anonymous client reach the connection it is passed to,
		// because a captured local variable cannot be assigned after the object is built.
		final MediaScannerConnection[] conn = new MediaScannerConnection[1];
		msConn = conn[0] = new MediaScannerConnection(this,
				new MediaScannerConnection.MediaScannerConnectionClient() {
					public void onMediaScannerConnected() {
						conn[0].scanFile(imageFileName, null);
					}

					public void onScanCompleted(String path, Uri uri) {
						conn[0].disconnect();
					}
				});
		conn[0].connect();
	}
}

/*
 * Shows a grid of frame thumbnails for one frame set and, on a tap, opens the screen for the
 * chosen frame, sometimes after an interstitial ad. onCreate reads the set number from the
 * NUMBERFRAME extra, fills mThumbIds with that set's drawables, records the display size in the
 * static fields and gives the array to an ImageAdapter on the grid. The click listener maps
 * frameType to a target activity and passes the tapped position plus one as "number_frame", so the
 * target gets a 1-based index into the same set. Set 5 is a menu: its six sample thumbnails
 * relaunch this activity with one of the other set numbers.
 */
package com.cs.squaregrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * One instance serves one frame set; picking another set from the sample menu starts a new
 * instance of this activity instead of reloading the current one, so the previous grid stays on
 * the back stack.
 */
public class ChoiceFrameActivity extends Activity {

	/**
	 * Drawable IDs in grid order; the position of a tapped cell indexes this array, and the value
	 * sent onward is that position plus one.
	 */
	public int[] mThumbIds;
	/**
	 * Pixel size of the default display, overwritten on every onCreate of this class and of
	 * ChoiceFrameActivity2. MainActivity sizes its square from SCREEN_WIDTH.
	 */
	public static int SCREEN_WIDTH;
	/**
	 * Set together with SCREEN_WIDTH from the same Display object, so the two always describe the
	 * same display state.
	 */
	public static int SCREEN_HEIGHT;
	/**
	 * Intent extra key for the frame set number; read in onCreate and written when set 5
	 * relaunches this activity. It is a different key from "number_frame", which carries the
	 * chosen frame to the target screens.
	 */
	public static String NUMBERFRAME="numberframe";
	int frameType; // frame set to show; 5 shows one sample of each set
	/**
	 * Created and loaded once per onCreate; the click listener asks isLoaded to decide whether to
	 * show it before navigating.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_frame);

		// Init quang cao
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Loading runs asynchronously, so a tap made before the ad has arrived sees isLoaded false
		// and navigates straight away.
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		// Falls back to 1 when the extra is absent, so a launch without it shows the first set.
		frameType = getIntent().getIntExtra(NUMBERFRAME, 1);
		if (frameType==1) {
			// Set 1: 45 thumbnails, opened in MainActivity; tapping the first cell (position 0)
			// sends number_frame 1.
			mThumbIds = new int[] { R.drawable.frame_one_01r,
					R.drawable.frame_one_02r, R.drawable.frame_one_03r,
					R.drawable.frame_one_04r, R.drawable.frame_one_05r,
					R.drawable.frame_one_06r, R.drawable.frame_one_07r,
					R.drawable.frame_one_08r, R.drawable.frame_one_09r,
					R.drawable.frame_one_10r, R.drawable.frame_one_11r,
					R.drawable.frame_one_12r, R.drawable.frame_one_13r,
					R.drawable.frame_one_14r, R.drawable.frame_one_15r,
					R.drawable.frame_one_16r, R.drawable.frame_one_17r,
					R.drawable.frame_one_18r, R.drawable.frame_one_19r,
					R.drawable.frame_one_20r, R.drawable.frame_one_21r,
					R.drawable.frame_one_22r, R.drawable.frame_one_23r,
					R.drawable.frame_one_24r, R.drawable.frame_one_25r,
					R.drawable.frame_one_26r, R.drawable.frame_one_27r,
					R.drawable.frame_one_28r, R.drawable.frame_one_29r,
					R.drawable.frame_one_30r, R.drawable.frame_one_31r,
					R.drawable.frame_one_32r, R.drawable.frame_one_33r,
					R.drawable.frame_one_34r, R.drawable.frame_one_35r,
					R.drawable.frame_one_36r, R.drawable.frame_one_37r,
					R.drawable.frame_one_38r, R.drawable.frame_one_39r,
					R.drawable.frame_one_40r, R.drawable.frame_one_41r,
					R.drawable.frame_one_42r, R.drawable.frame_one_43r,
					R.drawable.frame_one_44r, R.drawable.frame_one_45r
		
			};
		} else if (frameType==2) {
			// Set 2: 50 thumbnails, opened in Frame2; for example the third cell (position 2)
			// starts Frame2 with number_frame 3.
			mThumbIds = new int[] { R.drawable.t2t_01, R.drawable.t2t_02,
					R.drawable.t2t_03, R.drawable.t2t_04, R.drawable.t2t_05,
					R.drawable.t2t_06, R.drawable.t2t_07, R.drawable.t2t_08,
					R.drawable.t2t_09, R.drawable.t2t_10, R.drawable.t2t_11,
					R.drawable.t2t_12, R.drawable.t2t_13, R.drawable.t2t_14,
					R.drawable.t2t_15, R.drawable.t2t_16, R.drawable.t2t_17,
					R.drawable.t2t_18, R.drawable.t2t_19, R.drawable.t2t_20,
					R.drawable.t2t_21, R.drawable.t2t_22, R.drawable.t2t_23,
					R.drawable.t2t_24, R.drawable.t2t_25, R.drawable.t2t_26,
					R.drawable.t2t_27, R.drawable.t2t_28, R.drawable.t2t_29,
					R.drawable.t2t_30, R.drawable.t2t_31, R.drawable.t2t_32,
					R.drawable.t2t_33, R.drawable.t2t_34, R.drawable.t2t_35,
					R.drawable.t2t_36, R.drawable.t2t_37, R.drawable.t2t_38,
					R.drawable.t2t_39, R.drawable.t2t_40, R.drawable.t2t_41,
					R.drawable.t2t_42, R.drawable.t2t_43, R.drawable.t2t_44,
					R.drawable.t2t_45, R.drawable.t2t_46, R.drawable.t2t_47,
					R.drawable.t2t_48, R.drawable.t2t_49, R.drawable.t2t_50
		
			};
		} else if (frameType==4) {
			// Set 4: 44 thumbnails, opened in Frame3; the trailing comma after the last entry adds
			// no element.
			mThumbIds = new int[] { R.drawable.s1t, R.drawable.s2t,
					R.drawable.s3t, R.drawable.s4t, R.drawable.s5t,
					R.drawable.s6t, R.drawable.s7t, R.drawable.s8t,
					R.drawable.s9t, R.drawable.s10t, R.drawable.s11t,
					R.drawable.s12t, R.drawable.s13t, R.drawable.s14t,
					R.drawable.s15t, R.drawable.s16t, R.drawable.s17t,
					R.drawable.s18t, R.drawable.s19t, R.drawable.s20t,
					R.drawable.s21t, R.drawable.s22t, R.drawable.s23t,
					R.drawable.s24t, R.drawable.s25t, R.drawable.s26t,
					R.drawable.s27t, R.drawable.s28t, R.drawable.s29t,
					R.drawable.s30t, R.drawable.s31t, R.drawable.s32t,
					R.drawable.s33t, R.drawable.s34t, R.drawable.s35t,
					R.drawable.s36t, R.drawable.s37t, R.drawable.s38t,
					R.drawable.s39t, R.drawable.s40t, R.drawable.s41t,
					R.drawable.s42t, R.drawable.s43t, R.drawable.s44t,
			
			};
		} else if (frameType==3) {
			// Set 3: 47 thumbnails, opened in Frame2Right. The sets are tested as 1, 2, 4, 3, 10,
			// 11, 5, but since each test is an equality the order does not change which branch
			// runs.
			mThumbIds = new int[] { R.drawable.two_t_01, R.drawable.two_t_02,
					R.drawable.two_t_03, R.drawable.two_t_04, R.drawable.two_t_05,
					R.drawable.two_t_06, R.drawable.two_t_07, R.drawable.two_t_08,
					R.drawable.two_t_09, R.drawable.two_t_10, R.drawable.two_t_11,
					R.drawable.two_t_12, R.drawable.two_t_13, R.drawable.two_t_14,
					R.drawable.two_t_15, R.drawable.two_t_16, R.drawable.two_t_17,
					R.drawable.two_t_18, R.drawable.two_t_19, R.drawable.two_t_20,
					R.drawable.two_t_21, R.drawable.two_t_22, R.drawable.two_t_23,
					R.drawable.two_t_24, R.drawable.two_t_25, R.drawable.two_t_26,
					R.drawable.two_t_27, R.drawable.two_t_28, R.drawable.two_t_29,
					R.drawable.two_t_30, R.drawable.two_t_31, R.drawable.two_t_32,
					R.drawable.two_t_33, R.drawable.two_t_34, R.drawable.two_t_35,
					R.drawable.two_t_36, R.drawable.two_t_37, R.drawable.two_t_38,
					R.drawable.two_t_39, R.drawable.two_t_40, R.drawable.two_t_41,
					R.drawable.two_t_42, R.drawable.two_t_43, R.drawable.two_t_44,
					R.drawable.two_t_45, R.drawable.two_t_46, R.drawable.two_t_47,
			
			};
		} else if (frameType==10) {
			// Set 10: 48 thumbnails, opened in Frame4.
			mThumbIds = new int[] { R.drawable.t2v_01, R.drawable.t2v_02,
					R.drawable.t2v_03, R.drawable.t2v_04, R.drawable.t2v_05,
					R.drawable.t2v_06, R.drawable.t2v_07, R.drawable.t2v_08,
					R.drawable.t2v_09, R.drawable.t2v_10, R.drawable.t2v_11,
					R.drawable.t2v_12, R.drawable.t2v_13, R.drawable.t2v_14,
					R.drawable.t2v_15, R.drawable.t2v_16, R.drawable.t2v_17,
					R.drawable.t2v_18, R.drawable.t2v_19, R.drawable.t2v_20,
					R.drawable.t2v_21, R.drawable.t2v_22, R.drawable.t2v_23,
					R.drawable.t2v_24, R.drawable.t2v_25, R.drawable.t2v_26,
					R.drawable.t2v_27, R.drawable.t2v_28, R.drawable.t2v_29,
					R.drawable.t2v_30, R.drawable.t2v_31, R.drawable.t2v_32,
					R.drawable.t2v_33, R.drawable.t2v_34, R.drawable.t2v_35,
					R.drawable.t2v_36, R.drawable.t2v_37, R.drawable.t2v_38,
					R.drawable.t2v_39, R.drawable.t2v_40, R.drawable.t2v_41,
					R.drawable.t2v_42, R.drawable.t2v_43, R.drawable.t2v_44,
					R.drawable.t2v_45, R.drawable.t2v_46, R.drawable.t2v_47,
					R.drawable.t2v_48
			};
		} else if (frameType==11) {
			// Set 11: 44 thumbnails, opened in Frame3Line.
			mThumbIds = new int[] { R.drawable.three_t_01, R.drawable.three_t_02,
					R.drawable.three_t_03, R.drawable.three_t_04, R.drawable.three_t_05,
					R.drawable.three_t_06, R.drawable.three_t_07, R.drawable.three_t_08,
					R.drawable.three_t_09, R.drawable.three_t_10, R.drawable.three_t_11,
					R.drawable.three_t_12, R.drawable.three_t_13, R.drawable.three_t_14,
					R.drawable.three_t_15, R.drawable.three_t_16, R.drawable.three_t_17,
					R.drawable.three_t_18, R.drawable.three_t_19, R.drawable.three_t_20,
					R.drawable.three_t_21, R.drawable.three_t_22, R.drawable.three_t_23,
					R.drawable.three_t_24, R.drawable.three_t_25, R.drawable.three_t_26,
					R.drawable.three_t_27, R.drawable.three_t_28, R.drawable.three_t_29,
					R.drawable.three_t_30, R.drawable.three_t_31, R.drawable.three_t_32,
					R.drawable.three_t_33, R.drawable.three_t_34, R.drawable.three_t_35,
					R.drawable.three_t_36, R.drawable.three_t_37, R.drawable.three_t_38,
					R.drawable.three_t_39, R.drawable.three_t_40, R.drawable.three_t_41,
					R.drawable.three_t_42, R.drawable.three_t_43, R.drawable.three_t_44
			};
		} else if (frameType==5) {
			// Sample menu with one entry per set, in the order 1, 2, 3, 4, 10, 11 that both switch
			// statements below relaunch with. Reordering these entries without changing both
			// switches would make a sample open a different set than it shows.
			mThumbIds = new int[] {
					R.drawable.frame_one_21r,
					R.drawable.t2t_23,
					R.drawable.two_t_23,
					R.drawable.s23t,
					R.drawable.t2v_23,
					R.drawable.three_t_22,

			};
		}

		Display display = getWindowManager().getDefaultDisplay();
		// getWidth and getHeight give pixels for the current orientation, so after a rotation
		// recreates the activity the two values swap.
		SCREEN_WIDTH = display.getWidth();
		SCREEN_HEIGHT = display.getHeight();

		GridView gridView = findViewById(R.id.gridView1);
		// The adapter gets the same array the click handler indexes by position, so each grid cell
		// and its position line up one to one.
		gridView.setAdapter(new ImageAdapter(this, mThumbIds));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Two paths share one navigation mapping: with a loaded interstitial, navigation waits
			// for onAdClosed; otherwise it happens at once. The mapping is written out in both
			// branches, so a change to one has to be copied into the other.
			public void onItemClick(
					AdapterView<?> parent, final View v,
					final int position, long id) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // The listener is attached right after show(); only onAdClosed does any work,
                    // and it captures position and frameType from this click.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        // Runs when the user dismisses the ad; it reads position from the
                        // enclosing onItemClick, which is why that parameter is declared final.
                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the interstitial ad is closed.
                            if (frameType==1) {
                                Intent intent = new Intent(ChoiceFrameActivity.this, MainActivity.class);
                                intent.putExtra("number_frame", position + 1);
                                ChoiceFrameActivity.this.startActivity(intent);
                            } else if (frameType==2) {
                                Intent intent = new Intent(ChoiceFrameActivity.this, Frame2.class);
                                intent.putExtra("number_frame", position+1);
                                ChoiceFrameActivity.this.startActivity(intent);
                            } else if (frameType==4) {
                                Intent intent = new Intent(ChoiceFrameActivity.this, Frame3.class);
                                intent.putExtra("number_frame", position + 1);
                                ChoiceFrameActivity.this.startActivity(intent);
                            }  else if (frameType==3) {
                                Intent intent = new Intent(ChoiceFrameActivity.this, Frame2Right.class);
                                intent.putExtra("number_frame", position + 1);
                                ChoiceFrameActivity.this.startActivity(intent);
                            } else if (frameType==10) {
                                Intent intent = new Intent(ChoiceFrameActivity.this, Frame4.class);
                                intent.putExtra("number_frame", position + 1);
                                ChoiceFrameActivity.this.startActivity(intent);
                            } else if (frameType==11) {
                                Intent intent = new Intent(ChoiceFrameActivity.this, Frame3Line.class);
                                intent.putExtra("number_frame", position + 1);
                                ChoiceFrameActivity.this.startActivity(intent);
                            } else if (frameType==5) {
                                // Position p picks the p-th sample and relaunches this activity
                                // with that sample's set number; for example position 4 passes 10,
                                // which shows the 48-thumbnail set opened in Frame4.
                                switch (position) {
                                    case 0:
                                        Intent intent = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                        intent.putExtra(NUMBERFRAME, 1);
                                        ChoiceFrameActivity.this.startActivity(intent);
                                        break;
                                    case 1:
                                        Intent intent2 = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                        intent2.putExtra(NUMBERFRAME, 2);
                                        ChoiceFrameActivity.this.startActivity(intent2);
                                        break;
                                    case 2:
                                        Intent intent3 = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                        intent3.putExtra(NUMBERFRAME, 3);
                                        ChoiceFrameActivity.this.startActivity(intent3);
                                        break;
                                    case 3:
                                        Intent intent4 = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                        intent4.putExtra(NUMBERFRAME, 4);
                                        ChoiceFrameActivity.this.startActivity(intent4);
                                        break;
                                    case 4:
                                        Intent intent5 = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                        intent5.putExtra(NUMBERFRAME, 10);
                                        ChoiceFrameActivity.this.startActivity(intent5);
                                        break;
                                    case 5:
                                        Intent intent6 = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                        intent6.putExtra(NUMBERFRAME, 11);
                                        ChoiceFrameActivity.this.startActivity(intent6);
                                        break;
                                    // Positions outside 0 to 5 start nothing.
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                } else {
                    // No ad ready, for instance still loading or failed: navigate immediately with
                    // the same mapping as onAdClosed above.
                    if (frameType==1) {
                        Intent intent = new Intent(ChoiceFrameActivity.this, MainActivity.class);
                        intent.putExtra("number_frame", position + 1);
                        ChoiceFrameActivity.this.startActivity(intent);
                    } else if (frameType==2) {
                        Intent intent = new Intent(ChoiceFrameActivity.this, Frame2.class);
                        intent.putExtra("number_frame", position+1);
                        ChoiceFrameActivity.this.startActivity(intent);
                    } else if (frameType==4) {
                        Intent intent = new Intent(ChoiceFrameActivity.this, Frame3.class);
                        intent.putExtra("number_frame", position + 1);
                        ChoiceFrameActivity.this.startActivity(intent);
                    }  else if (frameType==3) {
                        Intent intent = new Intent(ChoiceFrameActivity.this, Frame2Right.class);
                        intent.putExtra("number_frame", position + 1);
                        ChoiceFrameActivity.this.startActivity(intent);
                    } else if (frameType==10) {
                        Intent intent = new Intent(ChoiceFrameActivity.this, Frame4.class);
                        intent.putExtra("number_frame", position + 1);
                        ChoiceFrameActivity.this.startActivity(intent);
                    } else if (frameType==11) {
                        Intent intent = new Intent(ChoiceFrameActivity.this, Frame3Line.class);
                        intent.putExtra("number_frame", position + 1);
                        ChoiceFrameActivity.this.startActivity(intent);
                    } else if (frameType==5) {
                        // Same position-to-set table as in onAdClosed: 0 to 3 pass 1 to 4, 4
                        // passes 10 and 5 passes 11.
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                intent.putExtra(NUMBERFRAME, 1);
                                ChoiceFrameActivity.this.startActivity(intent);
                                break;
                            case 1:
                                Intent intent2 = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                intent2.putExtra(NUMBERFRAME, 2);
                                ChoiceFrameActivity.this.startActivity(intent2);
                                break;
                            case 2:
                                Intent intent3 = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                intent3.putExtra(NUMBERFRAME, 3);
                                ChoiceFrameActivity.this.startActivity(intent3);
                                break;
                            case 3:
                                Intent intent4 = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                intent4.putExtra(NUMBERFRAME, 4);
                                ChoiceFrameActivity.this.startActivity(intent4);
                                break;
                            case 4:
                                Intent intent5 = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                intent5.putExtra(NUMBERFRAME, 10);
                                ChoiceFrameActivity.this.startActivity(intent5);
                                break;
                            case 5:
                                Intent intent6 = new Intent(ChoiceFrameActivity.this, ChoiceFrameActivity.class);
                                intent6.putExtra(NUMBERFRAME, 11);
                                ChoiceFrameActivity.this.startActivity(intent6);
                                break;
                            default:
                                break;
                        }
                    }
                }
			}
		});
	}
}

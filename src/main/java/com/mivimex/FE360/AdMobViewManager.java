/*
 * Shows a single banner ad at the bottom right of the screen and rebuilds it from scratch on every
 * resizeBanner call. Each call runs on the UI thread, destroys the previous ad view, removes its
 * container from the layout, and then adds a new container with a freshly loaded ad. Only one
 * banner is ever attached at a time, because the old one is torn down before the new one is added.
 */
package com.mivimex.FE360;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobViewManager {
	private LinearLayout mLayout;
	private AndroidFEActivity activity;
	private AdView mAdView; 
	
	public static String adId = "";
	
	public AdMobViewManager(AndroidFEActivity instance) {
		activity = instance;
	}
	
	/**
	 * Of the arguments, x and y are only logged; width sets the ad's width in dp and height sets
	 * the container's height in pixels.
	 */
	public void resizeBanner(final String adMobId, int x, int y, int width, int height) 
	{		
		activity.runOnUiThread(
			new Runnable() {

				@Override
				public void run() {
					Log.v("RESIZE","Start!!!");
					
					// Destroying the old ad and detaching its container first keeps repeated calls
					// from stacking banners.
					if (mAdView!=null)
					{
						mAdView.destroy();
					}
					
					if (mLayout!=null)
					{
						((ViewGroup) mLayout.getParent()).removeView(mLayout);
					}
					mLayout = null;
					
					Log.v("RESIZE", "Width: " +width+ " Height: " + height + " X: "+x );
					
					// Converts the pixel width to density-independent units for AdSize; e.g. 1080
					// px at density 3.0 gives a 360 dp wide banner, height chosen by the ad
					// SDK.
					DisplayMetrics dm= new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
					float density = dm.density;
					Log.v("RESIZE", "density: " +density);
					int dpWidth =(int) (width/(density));
					// Create the adView
					AdSize newAdSize =  new AdSize(dpWidth,AdSize.AUTO_HEIGHT);
					
					mAdView = new AdView(activity);
					mAdView.setAdSize(newAdSize);
					mAdView.setAdUnitId(adMobId);
					
					mLayout = new LinearLayout(activity);
					mLayout.addView(mAdView);					
					
					// Bottom gravity with right horizontal gravity puts the banner at the bottom
					// right of the full-width strip.
					mLayout.setOrientation(LinearLayout.VERTICAL);
					mLayout.setGravity(Gravity.BOTTOM);
					mLayout.setHorizontalGravity(Gravity.RIGHT);
					AdRequest.Builder adRequestBuilder= new AdRequest.Builder();
					// Requests from the emulator are marked as test requests.
					adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
					
					mAdView.loadAd(adRequestBuilder.build());

					// The container spans the full width, and its height is the caller's pixel
					// height.
					LinearLayout.LayoutParams newParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
					activity.addContentView(mLayout, newParams);
				}			
		});	
	
	}
}

/*
 * Stand-in for the Google Mobile Ads SDK's AdView, which is not served here; an ad service is not
 * rebuilt. It is a plain View that shows nothing and logs the ad unit and size it is asked to
 * load, and that it was destroyed, so that a run shows what the app asked for.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
	private static final String TAG = "AdView";

	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request)
	{
		Log.i(TAG, "load ad unit " + adUnitId + " size " + adSize + " test devices " + request.testDevices);
	}

	public void destroy()
	{
		Log.i(TAG, "destroyed ad unit " + adUnitId);
	}
}

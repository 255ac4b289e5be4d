/*
 * Drives MibeZa video ads. The constructor stores the activity in a static field so that the
 * static init can reach it. adStatus is a shared result flag: showAd resets it to 0 and sets -1 on
 * failure, and the activity sets it to 1 when the ad returns.
 */
package com.mivimex.FE360;

import android.util.Log;

import com.mibeza.sdk.android.videoad.MibeZa;

public class MibeZaManager {
	private static AndroidFEActivity activity;
    public final static int AD_COMPLETE = 124;
	public static int adStatus = 0;		
	
	public MibeZaManager(AndroidFEActivity instance) {
		activity = instance;
	}
	
	/**
	 * Does nothing until a MibeZaManager has been constructed and set the activity.
	 */
	public static void init(String appId)
	{
		if (activity!=null)
		{	
			MibeZa.initialize(activity, appId);
	        
	        MibeZa.start();
		}		
	}
	
	public void showAd() {
		adStatus = 0;
		try
		{		
			// A false return means no ad was ready to show, which is reported as -1.
			if (!MibeZa.showAd(activity, AD_COMPLETE))
			{				
			    Log.v("showAd", "ad is not ready");
			    adStatus = -1;
			}
		} catch (Exception e)
		{
			Log.v("showAd", String.valueOf(e.getMessage()));
			adStatus = -1;
		}		
	}
}

/*
 * Stand-in for the MibeZa video-ad SDK, which is not served and whose ad service is not rebuilt.
 * It keeps whether it was initialized and started; once it was, showAd starts the ad screen for
 * result with the caller's request code and answers true, and before that it answers false.
 */
package com.mibeza.sdk.android.videoad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MibeZa
{
	private static final String ACTION_SHOW_AD = "com.mibeza.sdk.android.videoad.SHOW_AD";

	private static String appId;
	private static boolean started;

	public static void initialize(Context context, String appId)
	{
		MibeZa.appId = appId;
	}

	public static void start()
	{
		started = appId != null;
	}

	public static boolean showAd(Activity activity, int requestCode)
	{
		if (!started)
		{
			return false;
		}
		activity.startActivityForResult(new Intent(ACTION_SHOW_AD).putExtra("appId", appId), requestCode);
		return true;
	}
}

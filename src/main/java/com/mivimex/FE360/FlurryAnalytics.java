/*
 * Wraps FlurryAgent. startSession turns on verbose logging, initializes the agent with the key and
 * opens a session; logEventScreen records a "Select screen" event carrying the screen name;
 * onDestroy ends the session and is called from the activity's onStop. Every call uses the
 * application context of AndroidFEActivity.instance.
 */
package com.mivimex.FE360;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalytics {
	private AndroidFEActivity activity;
	private FlurryAnalytics feFlurryAnalytics;

	public FlurryAnalytics(AndroidFEActivity instance) {
		activity = instance;
	}

	public void startSession(String keyApi) {
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.DEBUG);
		FlurryAgent.init(AndroidFEActivity.instance.getApplicationContext(), keyApi);
		FlurryAgent.onStartSession(AndroidFEActivity.instance.getApplicationContext(),keyApi);
		
	}
	
	public void logEventScreen(String currentScreen)
	{
		
		Map<String, String> currParams= new HashMap<String, String>();		
		currParams.put("Current screen",currentScreen);		
		FlurryAgent.logEvent("Select screen", currParams);		
	}	

	public void onDestroy() {
		FlurryAgent.onEndSession(AndroidFEActivity.instance.getApplicationContext());
	}	
}

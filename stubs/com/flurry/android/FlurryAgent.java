/*
 * Replacement for com.flurry.android.FlurryAgent: the served analytics SDK lacks the calls that
 * this app makes. It keeps the API key and the open session, records each event with its
 * parameters as an event of that session, and writes what happens with android.util.Log at the
 * level that the log settings ask. Nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent
{
	private static final String TAG = "FlurryAgent";

	private static boolean logEnabled;
	private static boolean logEvents;
	private static int logLevel = Log.WARN;

	private static String apiKey;
	private static boolean sessionOpen;
	private static final List<String> sessionEvents = new ArrayList<String>();

	public static void setLogEnabled(boolean enabled)
	{
		logEnabled = enabled;
	}

	public static void setLogEvents(boolean enabled)
	{
		logEvents = enabled;
	}

	public static void setLogLevel(int level)
	{
		logLevel = level;
	}

	public static void init(Context context, String key)
	{
		apiKey = key;
		log("init with API key " + key);
	}

	public static void onStartSession(Context context, String key)
	{
		apiKey = key;
		sessionOpen = true;
		sessionEvents.clear();
		log("session started for API key " + apiKey);
	}

	public static void logEvent(String eventId, Map<String, String> parameters)
	{
		if (!sessionOpen)
		{
			log("no open session, event dropped: " + eventId);
			return;
		}
		String event = eventId + " " + parameters;
		sessionEvents.add(event);
		if (logEvents)
		{
			log("event " + event);
		}
	}

	public static void onEndSession(Context context)
	{
		if (sessionOpen)
		{
			log("session ended for API key " + apiKey + " with " + sessionEvents.size() + " events");
		}
		sessionOpen = false;
		sessionEvents.clear();
	}

	private static void log(String message)
	{
		if (logEnabled)
		{
			Log.println(logLevel, TAG, message);
		}
	}
}

/*
 * Checks that a screen event logged through the activity's analytics manager is kept in the open
 * session and counted when the activity stops. FlurryAgent writes to the log only when logging is
 * enabled, and writes events only when event logging is on.
 */
package com.mivimex.FE360;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryAnalyticsTest
{
	private static boolean logged(String message)
	{
		return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	public void screenEventGoesToTheSessionThatEndsWhenTheActivityStops()
	{
		ActivityController<AndroidFEActivity> controller = Robolectric.buildActivity(AndroidFEActivity.class).setup();

		AndroidFEActivity.feFlurryAnalytics.startSession("flurry-key");
		AndroidFEActivity.feFlurryAnalytics.logEventScreen("Main menu");
		assertTrue(logged("event Select screen {Current screen=Main menu}"));

		// Stopping the activity ends the session; a count of 1 shows the event was kept, not
		// dropped for want of a session.
		controller.pause().stop();
		assertTrue(logged("session ended for API key flurry-key with 1 events"));
	}
}

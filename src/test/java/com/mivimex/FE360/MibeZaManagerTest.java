/*
 * Follows the static adStatus through its values: -1 when showAd fails, 0 once the ad screen is
 * started for result, and 1 when a result arrives with the AD_COMPLETE request code. A result
 * under any other code must leave the status as it was.
 */
package com.mivimex.FE360;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MibeZaManagerTest
{
	@Test
	public void showAdFailsBeforeInitThenCompletesThroughTheActivityResult()
	{
		AndroidFEActivity activity = Robolectric.buildActivity(AndroidFEActivity.class).setup().get();
		MibeZaManager ads = AndroidFEActivity.feMibeZaManager;

		// Before init, MibeZa has no app id and is not started, so its showAd answers false and
		// the manager records -1.
		ads.showAd();
		assertEquals(-1, MibeZaManager.adStatus);

		MibeZaManager.init("app-42");
		ads.showAd();
		assertEquals(0, MibeZaManager.adStatus);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MibeZaManager.AD_COMPLETE, started.requestCode);

		// The result is delivered through the activity's onActivityResult, which passes the
		// AD_COMPLETE code on to the ad manager.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals(1, MibeZaManager.adStatus);
	}

	@Test
	public void aResultForAnotherRequestCodeLeavesTheStatus()
	{
		AndroidFEActivity activity = Robolectric.buildActivity(AndroidFEActivity.class).setup().get();
		// adStatus is static and keeps its value from earlier tests, so it is set to a known value
		// first.
		MibeZaManager.adStatus = 0;

		activity.onActivityResult(MibeZaManager.AD_COMPLETE + 1, Activity.RESULT_OK, null);

		assertEquals(0, MibeZaManager.adStatus);
	}
}

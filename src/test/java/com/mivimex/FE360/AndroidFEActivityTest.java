/*
 * Builds the activity with Robolectric and checks its static entry points. Setup must fill the six
 * static manager fields and the static instance. notify must post one notification and replace it
 * on a later call, getDeviceId_2 must return the telephony device id, and finishFEActivity must
 * finish the running activity. Each test builds its own activity before it uses these statics.
 */
package com.mivimex.FE360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalrirel.FE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidFEActivityTest
{
	@Test
	public void startMakesAllSixManagers()
	{
		// The manager fields are static and keep their values from earlier tests in the same JVM,
		// so they are cleared first; the non-null checks then prove that this setup created them.
		AndroidFEActivity.feWebViewManager = null;
		AndroidFEActivity.feVideoViewManager = null;
		AndroidFEActivity.feSysInfoManager = null;
		AndroidFEActivity.feMibeZaManager = null;
		AndroidFEActivity.feFlurryAnalytics = null;
		AndroidFEActivity.feAdMobView = null;

		AndroidFEActivity activity = Robolectric.buildActivity(AndroidFEActivity.class).setup().get();

		assertEquals(activity, AndroidFEActivity.instance);
		assertNotNull(AndroidFEActivity.feWebViewManager);
		assertNotNull(AndroidFEActivity.feVideoViewManager);
		assertNotNull(AndroidFEActivity.feSysInfoManager);
		assertNotNull(AndroidFEActivity.feMibeZaManager);
		assertNotNull(AndroidFEActivity.feFlurryAnalytics);
		assertNotNull(AndroidFEActivity.feAdMobView);
	}

	@Test
	public void notifyPostsNotificationOneAndALaterCallReplacesIt()
	{
		AndroidFEActivity activity = Robolectric.buildActivity(AndroidFEActivity.class).setup().get();
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

		// notify is static and takes the text first, then the title; it acts on the activity that
		// setup stored.
		AndroidFEActivity.notify("Download finished", "FE360");
		Notification first = notifications.getNotification(1);
		assertEquals("FE360", first.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Download finished", first.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.notify_icon, first.getSmallIcon().getResId());

		// A second post under id 1 replaces the first, so the manager still holds one
		// notification, now with the new title and text.
		AndroidFEActivity.notify("New level", "Update");
		assertEquals(1, notifications.size());
		assertEquals("Update", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New level", notifications.getNotification(1).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void getDeviceId2ReturnsTheIdThatTelephonyReports()
	{
		AndroidFEActivity activity = Robolectric.buildActivity(AndroidFEActivity.class).setup().get();
		// The permission is granted before the call, since the device id is read under
		// READ_PHONE_STATE.
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf(activity.getApplicationContext().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");

		assertEquals("356938035643809", AndroidFEActivity.getDeviceId_2());
	}

	@Test
	public void finishFEActivityFinishesTheActivity()
	{
		AndroidFEActivity activity = Robolectric.buildActivity(AndroidFEActivity.class).setup().get();

		// It takes no activity argument and still finishes the activity built above, which setup
		// stored as the static instance.
		AndroidFEActivity.finishFEActivity();

		assertTrue(activity.isFinishing());
	}
}

package com.mivimex.FE360;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app with Robolectric as its host: `mvn -q test -Dtest=Launch`. Not a test; the
 * surefire run of the test suite leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start()
	{
		ActivityController<AndroidFEActivity> controller = Robolectric.buildActivity(AndroidFEActivity.class).create().start().resume();
		System.out.println("AndroidFEActivity is up; managers:");
		Object[] managers = {AndroidFEActivity.feWebViewManager, AndroidFEActivity.feVideoViewManager,
				AndroidFEActivity.feSysInfoManager, AndroidFEActivity.feMibeZaManager,
				AndroidFEActivity.feFlurryAnalytics, AndroidFEActivity.feAdMobView};
		for (Object manager : managers)
		{
			System.out.println("  " + manager.getClass().getSimpleName());
		}
		controller.pause().stop().destroy();
		System.out.println("AndroidFEActivity closed");
	}
}

/*
 * Checks that the activity's banner manager puts an AdView in a full-width strip at the bottom of
 * the content view, and destroys the old banner when a new one is requested. AdView only logs what
 * it is asked to load or destroy, so the test reads those log lines back.
 */
package com.mivimex.FE360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdMobViewManagerTest
{
	/**
	 * True when any line logged under the AdView tag equals message exactly, so a change of
	 * wording in AdView breaks these checks.
	 */
	private static boolean logged(String message)
	{
		return ShadowLog.getLogsForTag("AdView").stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void resizeBannerAddsALoadedBottomBannerAndDestroysThePreviousOne()
	{
		AndroidFEActivity activity = Robolectric.buildActivity(AndroidFEActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);

		AndroidFEActivity.feAdMobView.resizeBanner("unit-1", 0, 1700, 1080, 150);

		// The test expects the banner strip to be the last child added to the content view.
		LinearLayout layout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals(Gravity.BOTTOM, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().width);
		assertEquals(150, layout.getLayoutParams().height);
		assertTrue(layout.getChildAt(0) instanceof AdView);
		// 1080 px at density 3 is a 360 dp wide banner.
		assertTrue(logged("load ad unit unit-1 size 360xauto test devices [emulator]"));

		// Requesting a new unit must destroy the unit-1 banner.
		AndroidFEActivity.feAdMobView.resizeBanner("unit-2", 0, 1700, 1080, 150);
		assertTrue(logged("destroyed ad unit unit-1"));
	}
}

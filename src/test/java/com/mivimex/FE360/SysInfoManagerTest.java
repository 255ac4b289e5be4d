/*
 * Checks that each value the system-info manager reports comes from its source. Total memory comes
 * from ActivityManager.MemoryInfo and the core count from the Java runtime. The CPU type comes
 * from the os.arch property, the cache path from the external cache directory, and the CPU speed
 * from cpu0's sysfs max-frequency file.
 */
package com.mivimex.FE360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysInfoManagerTest
{
	@Test
	public void valuesComeFromTheActivityManagerRuntimeAndContext()
	{
		AndroidFEActivity activity = Robolectric.buildActivity(AndroidFEActivity.class).setup().get();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 3L << 30 is 3 × 1,073,741,824 = 3,221,225,472 bytes, more than an int can hold, so the
		// value must stay a long all the way through.
		memory.totalMem = 3L << 30;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		SysInfoManager info = AndroidFEActivity.feSysInfoManager;

		assertEquals(3L << 30, info.getTotalMemoryInBytes());
		assertEquals(Runtime.getRuntime().availableProcessors(), info.getNumCores());
		assertEquals(System.getProperty("os.arch"), info.getCPUType());
		assertEquals(activity.getApplicationContext().getExternalCacheDir().getAbsolutePath(), info.getCacheDirPath());
	}

	@Test
	public void cpuSpeedIsReadFromSysfsAndThrowsWhereTheFileIsMissing() throws Exception
	{
		// The activity is built only so that setup fills the static feSysInfoManager.
		Robolectric.buildActivity(AndroidFEActivity.class).setup();
		SysInfoManager info = AndroidFEActivity.feSysInfoManager;
		File maxFreq = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");

		// Some machines lack this device file; the call then throws to its caller.
		if (maxFreq.exists())
		{
			// The file holds the speed in kHz as decimal text; trim drops whitespace such as the
			// line end before parsing.
			assertEquals(Integer.parseInt(Files.readString(maxFreq.toPath()).trim()), info.getCPUCoreSpeedInKHz());
		}
		else
		{
			assertThrows(RuntimeException.class, info::getCPUCoreSpeedInKHz);
		}
	}
}

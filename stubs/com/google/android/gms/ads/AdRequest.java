/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which is not served here; an ad service is
 * not rebuilt. It only carries the test devices that a request was built with.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest
{
	public static final String DEVICE_ID_EMULATOR = "emulator";

	final List<String> testDevices;

	private AdRequest(Builder builder)
	{
		testDevices = new ArrayList<String>(builder.testDevices);
	}

	public static final class Builder
	{
		private final List<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId)
		{
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(this);
		}
	}
}

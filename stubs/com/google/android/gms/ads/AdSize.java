/*
 * Stand-in for the Google Mobile Ads SDK's AdSize, which is not served here: a width and a height
 * in dp, where AUTO_HEIGHT leaves the height to the ad.
 */
package com.google.android.gms.ads;

public final class AdSize
{
	public static final int AUTO_HEIGHT = -2;

	private final int width;
	private final int height;

	public AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString()
	{
		return width + "x" + (height == AUTO_HEIGHT ? "auto" : Integer.toString(height));
	}
}

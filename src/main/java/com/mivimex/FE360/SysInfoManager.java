/*
 * Reports device facts for the caller: total RAM through ActivityManager, core count from the
 * Runtime, cpu0's maximum frequency read by running cat on its sysfs file, the CPU architecture
 * from the os.arch property, and a cache directory path. The frequency query relies on
 * getStringFromInputStream, which collects the process output line by line.
 */
package com.mivimex.FE360;

import android.app.ActivityManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SysInfoManager 
{
    private static final String TAG = "SysInfoManager";

	private ActivityManager activityManager;
    
    public SysInfoManager(ActivityManager manager) {
		activityManager = manager;
    }

    public long getTotalMemoryInBytes() {    	
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(outInfo);
		return outInfo.totalMem;
    }
	
	public int getNumCores()
	{	
		return Runtime.getRuntime().availableProcessors();
	}
	
	/**
	 * getStringFromInputStream ends each line with "\n", and the substring drops that last
	 * character, so "1800000\n" becomes "1800000" and returns 1800000 kHz.
	 */
	public int getCPUCoreSpeedInKHz() 
	{
	    String result = "";
	    try {
	    	Process proc=Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	        InputStream is = proc.getInputStream();
	        result = getStringFromInputStream(is);
	        result = result.substring(0, result.length()-1);
	    } catch (IOException e) {
	        Log.e(TAG, "getCPUCoreSpeedInKHz: " + e.getMessage());
	    }
	    return Integer.parseInt(result);
	}
	
	public String getCPUType() {
		return System.getProperty("os.arch");
	}

	/**
	 * Reads every line and appends "\n" after each one, so non-empty output always ends in a
	 * newline. A read error is logged and whatever text was collected is returned. The reader is
	 * closed in finally on both paths.
	 */
	private static String getStringFromInputStream(InputStream is) {
	    BufferedReader br = null;
	    StringBuilder sb = new StringBuilder();

	    String line;
	    try {

	        br = new BufferedReader(new InputStreamReader(is));
	        while ((line = br.readLine()) != null) {
	            sb.append(line);
	            sb.append("\n");
	        }

	    } catch (IOException e) {
	        Log.e(TAG, "getStringFromInputStream: " + e.getMessage());
	    } finally {
	        if (br != null) {
	            try {
	                br.close();
	            } catch (IOException e) {
	                Log.e(TAG, "getStringFromInputStream: " + e.getMessage());
	            }
	        }
	    }

	    return sb.toString();
	}
	
	/**
	 * getExternalCacheDir returns null when external storage is unavailable, and in that case the
	 * internal cache directory is used instead.
	 */
	public String getCacheDirPath()
	{
		return AndroidFEActivity.instance.getApplicationContext().getExternalCacheDir() != null?
				AndroidFEActivity.instance.getApplicationContext().getExternalCacheDir().getAbsolutePath():
					AndroidFEActivity.instance.getApplicationContext().getCacheDir().getAbsolutePath();
		
	}	
}

/*
 * Hosts the Qt application and owns one instance of each helper manager. The managers and the
 * activity itself are reachable through static fields, so static methods can use them. onCreate
 * builds the managers, and the lifecycle callbacks forward to them: onStop ends the analytics
 * session, while onResume and onPause resume and pause the video. onActivityResult marks a MibeZa
 * ad as complete through the shared MibeZaManager.adStatus flag.
 */
package com.mivimex.FE360;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.dalrirel.FE.R;

import org.qtproject.qt5.android.bindings.QtActivity;

public class AndroidFEActivity extends QtActivity
{
	public static WebViewManager feWebViewManager;
	public static VideoViewManager feVideoViewManager;
	public static SysInfoManager feSysInfoManager;
	public static MibeZaManager feMibeZaManager;
	public static FlurryAnalytics feFlurryAnalytics;
	public static AdMobViewManager feAdMobView;
	
	public static AndroidFEActivity instance;

	private static NotificationManager m_notificationManager;
	private static Notification.Builder m_builder;
	
    /**
     * Because instance is set in the constructor, static helpers can use it as soon as the object
     * exists, even before onCreate; each new activity object replaces it.
     */
    public AndroidFEActivity()
    {
    	instance=this;
    }
    
    /**
     * The managers are created only after super.onCreate, and the lifecycle callbacks below
     * dereference them, so those callbacks depend on onCreate having run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        feWebViewManager = new WebViewManager(instance);
        feVideoViewManager = new VideoViewManager(instance);
        feSysInfoManager = new SysInfoManager((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));
        feMibeZaManager = new MibeZaManager(instance);
        feFlurryAnalytics = new FlurryAnalytics(instance);
        feAdMobView = new AdMobViewManager(instance);
    }

    
    
    @Override
	protected void onStop() {
		super.onStop();
		feFlurryAnalytics.onDestroy();
	}
    
    
    
    @Override
    protected void onResume() {
        super.onResume();
        feVideoViewManager.onActivityResume();
    }
	
    @Override
    protected void onPause() {
    	super.onPause();
    	feVideoViewManager.onActivityPause();
    }
    
    /**
     * The notification manager and builder are created lazily on the first call and then reused.
     * Every call posts under id 1, so a new message replaces the previous notification instead of
     * adding another.
     */
    public static void notify(String msg, String title)
    {
    	if(m_notificationManager == null)
    	{
    		m_notificationManager = (NotificationManager)instance.getSystemService(Context.NOTIFICATION_SERVICE);		
    		m_builder = new Notification.Builder(instance);	
    		m_builder.setSmallIcon(R.drawable.notify_icon);
    	}

		m_builder.setContentTitle(title);
		m_builder.setContentText(msg);
		m_notificationManager.notify(1, m_builder.getNotification());		
    }
    
    public static String getDeviceId_2() {
    	TelephonyManager tm = (TelephonyManager) instance.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getDeviceId();
    }
    
    /**
     * Does nothing when no activity object has been constructed yet.
     */
    public static void finishFEActivity() {
		if (instance != null) {
			instance.finish();
		}
	}    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);		
      // AD_COMPLETE is the request code that MibeZaManager.showAd passes to the ad SDK, so a
      // return with it sets the status to complete (1); other request codes leave adStatus
      // unchanged.
      if (requestCode == MibeZaManager.AD_COMPLETE) {
    	  MibeZaManager.adStatus = 1;
      }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
	{
		
		super.onConfigurationChanged(newConfig);
		
	}
}

/*
 * Runs when a push or geofence notification is opened. It reads the notification's extras, records
 * analytics events, and then either opens the app's launch screen or resolves the action link
 * through YCUrlResolver. It finishes inside onCreate, so it is never left on screen. from_geofence
 * picks the geofence or the push variant of each analytics event. onClick repeats the same launch
 * logic for the dismiss and launch views, with the click event recorded only when there is an
 * action link.
 */
package com.belravel.nba.mobile.c2dm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import uk.co.spurs.official.R;

/**
 * This activity loads upon receiving push data, determines the intent of the push, and handles it appropriately.
 */
public class StatusNotificationDialogActivity extends Activity implements	View.OnClickListener 
{
	/**
	 * Extra keys that the sender of the notification intent must use for the values read in
	 * onCreate.
	 */
	public static final String EXTRA_ACTION = "notification dialog extra action";
	public static final String EXTRA_TITLE = "notification dialog extra title";
	public static final String EXTRA_MESSAGE = "notification dialog extra message";
	public static final String EXTRA_PUSH_TAG = "notification dialog extra push tag";
	public static final String EXTRA_PUSH_ID = "notification dialog extra push id";
	public static final String EXTRA_FROM_GEOFENCE = "notification dialog extra from geofence";
	
	private TextView dismiss;
	private TextView launch;
	
	/**
	 * The default is overwritten in onCreate, where getStringExtra returns null if the extra is
	 * absent; the later null checks cover that case.
	 */
	private String action = "";
	private String tag = "";
	/**
	 * Stays false unless the intent carries EXTRA_FROM_GEOFENCE.
	 */
	private boolean from_geofence = false;
	private String push_id;
    String message;
    
    
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// A session is started first if none exists, so the events recorded below belong to a
		// session.
		if(!AnalyticsManager.hasCurrentSession())
			AnalyticsManager.startSession(this);

		Intent intent = getIntent();

		getResources().getString(R.string.push_app_name);
	
		action = intent.getStringExtra(EXTRA_ACTION);	
		tag = intent.getStringExtra(EXTRA_PUSH_TAG);		
		message = intent.getStringExtra(EXTRA_MESSAGE);
		push_id = intent.getStringExtra(EXTRA_PUSH_ID);
		if(intent.hasExtra(EXTRA_FROM_GEOFENCE))
			from_geofence = intent.getBooleanExtra(EXTRA_FROM_GEOFENCE,false);

	    BetterC2DMManager.NotificationUtils.getLines(message);
		setContentView(R.layout.status_notification_dialog_activity);

		// The opened-app event is recorded before navigating, in its geofence or push variant.
		if(from_geofence)
			AnalyticsManager.registerGeofenceNotificationOpenedAppEvent(null, null, push_id, Config.APP_ID);
		else
			AnalyticsManager.registerPushOpenedAppEvent(null, null, push_id, Config.APP_ID);
		// A null or empty action opens the app's launch activity; any other value is parsed as a
		// YCUrl and handed to the resolver with this activity as context.
		if (action == null || action.length() == 0) 
		{
			//open landing
			intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			startActivity(intent);		
		}
		else
		{
			//load the action link
			YCUrl ycurl = new YCUrl(action);
			YCUrlResolver.get().resolveUrl(ycurl, StatusNotificationDialogActivity.this);

		}

		// The view and click events are both recorded on every open, whichever branch ran above.
		if(from_geofence)
		{
			AnalyticsManager.registerGeofenceNotificationViewEvent(null, null, push_id, Config.APP_ID);
			AnalyticsManager.registerGeofenceNotificationClickEvent(null, null, push_id, Config.APP_ID);
		}
		else
		{
			AnalyticsManager.registerPushViewEvent(null,null,push_id,Config.APP_ID);
			AnalyticsManager.registerPushClickEvent(null, null, push_id, Config.APP_ID);

		}

		if(AdobeManager.ADOBE_ENABLED)
		{
			DLog.v("Adobe","Push notification tracking");
			// The push tag, message and id are passed through; the first argument is always empty
			// and the fourth is always "na".
			AdobeManager.trackPushOpenedAppEvent("", tag, message, "na", push_id);
		}        
		
		// Finishing here means the layout set above is shown only briefly, if at all.
		finish();

	}

	public void onClick(View v) 
	{
		if (v.equals(dismiss)) 
		{
			finish();
		}
		else if (v.equals(launch)) 
		{
			//if the launch button was tapped
			if(from_geofence)
				AnalyticsManager.registerGeofenceNotificationOpenedAppEvent(null, null, push_id, Config.APP_ID);
			else
				AnalyticsManager.registerPushOpenedAppEvent(null, null, push_id, Config.APP_ID);
			
			// Same rule as onCreate: a missing or empty action opens the launch activity.
			if (action == null || action.length() == 0) 
			{
				//open landing
				Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
				startActivity(intent);			
			}
			else 
			{
				// Unlike onCreate, the click event is recorded here only when there is an action
				// link to resolve.
				if(from_geofence)
					AnalyticsManager.registerGeofenceNotificationClickEvent(null, null, push_id, Config.APP_ID);
				else
					AnalyticsManager.registerPushClickEvent(null, null,push_id, Config.APP_ID);
				//otherwise, load the action link
				YCUrl ycurl = new YCUrl(action);
				YCUrlResolver.get().resolveUrl(ycurl, StatusNotificationDialogActivity.this);
			}

			if(AdobeManager.ADOBE_ENABLED)
			{
				DLog.v("Adobe","Push notification tracking");
				AdobeManager.trackPushOpenedAppEvent("", tag, message, "na", push_id);
			}
			finish();
		} 
	}
}

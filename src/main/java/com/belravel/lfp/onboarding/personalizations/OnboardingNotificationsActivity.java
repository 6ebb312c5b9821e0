/*
 * Drives an onboarding notification screen made of a master switch that opts the device in or out
 * of push and one switch per visible tag. onCreate builds the rows from BetterC2DMManager's tag
 * data and at once requests opt-in. Each request sets pending, and onClick ignores taps until a
 * RegistrationListener callback clears it. Registration success pushes every tag's default value
 * and moves the switches to match. Turning the master switch off first sends every tag as false
 * and, only if that update succeeds, requests opt-out, with the two steps chained through the
 * disabling flag.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;

import java.util.ArrayList;

import uk.co.spurs.official.R;

public class OnboardingNotificationsActivity extends YinzActivity implements
								View.OnClickListener,
								BetterC2DMManager.RegistrationListener {
	
	private SwitchCompat[] switch_old, switch_new;
	private LinearLayout listFrame;
	/**
	 * Tag definitions from BetterC2DMManager, or an empty set built from a blank Node when none
	 * are loaded; the loops over all tags use it, including hidden, test and header tags.
	 */
	private NotificationTags tag_data;
	/**
	 * The master switch; it stays null when there are no tags, which is why the callbacks check
	 * it.
	 */
	private SwitchCompat settingSwitch;
	/**
	 * Rows built by setupList, in tag order, after an optional master row.
	 */
	private ArrayList<ApplicationSettingsActivity.ApplicationSettingsRow> array = new ArrayList<ApplicationSettingsActivity.ApplicationSettingsRow>();
	/**
	 * True from a request until a listener callback arrives; onClick returns early while it is
	 * set.
	 */
	private boolean pending;
	/**
	 * Set while a disable is in flight, so onSettingsUpdateSuccess knows to follow with opt-out.
	 */
	private boolean disabling = false;
	@SuppressWarnings("unused")
	private ArrayList<SwitchCompat> oldSetting, newSetting, switchList;
	public final static String EXTRA_FROM_POPUP = "Notifications enabled from popup";
	/**
	 * Read only in the success dialog's button handler, where it decides whether to close the
	 * activity.
	 */
	private boolean enabledFromPopup = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views exist before registration starts, as a device that is already registered gets
		// the success callback at once, which sets switches from the list that populateViews builds.
		populateViews();
		enableNotifications();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}



	protected void populateViews(){

		switchList = new ArrayList<SwitchCompat>();
		
		tag_data = BetterC2DMManager.getTagData();
        if(tag_data==null){
            tag_data = new NotificationTags(new Node());
        }

    	setContentView(R.layout.lfp_onboarding_notifications_fragment);

		listFrame = (LinearLayout) findViewById(R.id.table_list_frame);

    	// setupList must run before populateList, which only reads the rows setupList built.
    	setupList();
    	populateList();
    }
	
	private void setupList()
	{	
		if (tag_data != null)
		{
            // The master row is added only when at least one tag exists.
            if(tag_data.size()>0)
			    array.add(new ApplicationSettingsActivity.ApplicationSettingsRow("Enable Notifications", ApplicationSettingsActivity.ApplicationSettingsRow.Type.NOTIFICATION_ENABLE));

			
			for (NotificationTag notificationTag : tag_data)
			{
				// Hidden and test tags get no row and therefore no switch.
				if(notificationTag.hidden||notificationTag.isTest) continue;
				if(notificationTag.isHeader)
				{
					array.add(new ApplicationSettingsActivity.ApplicationSettingsRow(notificationTag.description));
				}
				else
				{
					array.add(new ApplicationSettingsActivity.ApplicationSettingsRow(notificationTag));
				}
			}
		}
	}
		
	private void populateList()
	{
		listFrame.removeAllViews();
		for(ApplicationSettingsActivity.ApplicationSettingsRow row : array)
		{
			View x;
			
			switch (row.type)
			{
			case HEADER:
				// header rows are built but not shown on this screen
				getHeaderRow(row);
				continue;
			// Button and checkbox rows are skipped on this screen.
			case BUTTON:
				continue;
				
			case CHECK_BOX:
				continue;
				
			// The master switch starts from the stored opt-in flag.
			case NOTIFICATION_ENABLE:
				x = getEnableSettingRow(row);
				settingSwitch = (SwitchCompat) x.findViewById(R.id.setting_switch_button);
				settingSwitch.setOnClickListener(this);
				settingSwitch.setChecked(BetterC2DMManager.HAS_OPTED_IN);
				break;
				
			case NOTIFICATION_SETTING:
				x = getEnableSettingRow(row);
				NotificationTag notificationTag = row.tag;
				SwitchCompat notificationSwitch = (SwitchCompat) x.findViewById(R.id.setting_switch_button);
				TextView header_TV = (TextView) x.findViewById(R.id.setting_label);
				header_TV.setText(notificationTag.description);
				
				notificationSwitch.setOnClickListener(this);
				// Each tag switch starts from the tag's stored enabled value and carries the tag,
				// which onClick and switchForId read back.
				notificationSwitch.setChecked(notificationTag.enabled);
				notificationSwitch.setTag(notificationTag);
				switchList.add(notificationSwitch);
				break;
				
			default:
				continue;
			}		

			// Only the two notification row types reach this point.
			listFrame.addView(x);

		}
		
	}
	
	/**
	 * Inflates the shared setting row with no parent and sets its label from the row's header.
	 */
	private View getEnableSettingRow(ApplicationSettingsActivity.ApplicationSettingsRow row){
    	final View rowView = inflate.inflate(R.layout.lfp_notification_settings_row, null);
    	format.formatTextView(rowView, R.id.setting_label, row.header);
    	return rowView;
    }

    private View getHeaderRow(ApplicationSettingsActivity.ApplicationSettingsRow row){
    	final View rowView = inflate.inflate(R.layout.table_header_row, null);
    	format.formatTextView(rowView, R.id.table_header_row_text, row.header);
    	return rowView;
	}
	
	
	@Override
	public void onClick(View view) 
	{
		// Ignores taps while a request awaits its callback.
		if(pending)
		{
			DLog.v("Pending request, returning");
			return;
		}
		if(view.equals(settingSwitch))
		{
			// By the time onClick runs the switch has already toggled, so isChecked is the state
			// the user asked for.
			if(settingSwitch.isChecked())
			{
				DLog.v("enabling");
				settingSwitch.setChecked(true);
				enableNotifications();
			}
			else
			{
				settingSwitch.setChecked(false);
				disableNotifications();
				DLog.v("disabling");
			}
		}
		else if(switchList.contains(view))
		{
			SwitchCompat viewSwitch = (SwitchCompat)view;
			NotificationTag tag = (NotificationTag)view.getTag();
			if(viewSwitch.isChecked())
			{
				// A tag switch only changes while the master switch is on; otherwise its toggle is
				// reversed and a popup explains why.
				if(!settingSwitch.isChecked())
				{
					Popup.popup(this, "Not Yet Registered","You must first opt-in to the notification service under \"Enable Service\" before you can set your message settings.");
					viewSwitch.setChecked(false);
					return;
				}
				viewSwitch.setChecked(true);
				// Sends just this tag; the result arrives in onSettingsUpdateSuccess or
				// onSettingsUpdateError.
				changeSettingStatus(tag.tag_id, true);
				DLog.v("turning on: "+tag.description);
			}
			else
			{
				if(!settingSwitch.isChecked())
				{
					Popup.popup(this, "Not Yet Registered","You must first opt-in to the notification service under \"Enable Service\" before you can set your message settings.");
					viewSwitch.setChecked(true);
					return;
				}
				viewSwitch.setChecked(false);
				changeSettingStatus(tag.tag_id, false);
				DLog.v("turning off: "+tag.description);
			}
		}
		
	}
	
	private void enableNotifications()
	{		
		pending = true;
			
		changeNotificationStatus(true);
	}
	
	/**
	 * Finds the switch whose tag has this id; for tags without one, such as hidden, test or header
	 * tags, it returns a new unattached switch, so callers can call setChecked on the result
	 * without a null check.
	 */
	private SwitchCompat switchForId(ArrayList<SwitchCompat> switches, String id)
	{
		for(SwitchCompat _switch : switches)
		{
			NotificationTag tag = (NotificationTag)_switch.getTag();
			if(tag.tag_id.equals(id)) return _switch;
		}
		return new SwitchCompat(this);
	}
	
	/**
	 * Sends false for every tag, including tags with no switch; the opt-out itself waits for
	 * onSettingsUpdateSuccess.
	 */
	private void disableNotifications()
	{
		pending = true;
		disabling = true;
		String[] tags = new String[tag_data.size()];
		boolean[] values = new boolean[tag_data.size()];
		for(int i = 0; i < tag_data.size(); i++)
		{
			tags[i] = tag_data.get(i).tag_id;
			values[i] = false;
			
		}
		changeSettingStatus(tags,values);
	}
	
	private void changeNotificationStatus(boolean enabled)
	{
		DLog.v("C2DM Settings", "Calling optIn in changeNotificationStatus");
		// The outcome comes back through this activity's RegistrationListener callbacks.
		BetterC2DMManager.optIn(enabled, this);
	}
	
	private void changeSettingStatus(String tag, boolean enabled)
	{
		BetterC2DMManager.updateSetting(tag, enabled, this);
	}
	
	private void changeSettingStatus(String[] tag, boolean[] enabled)
	{
		BetterC2DMManager.updateSetting(tag, enabled, this);
	}

	
	@Override
	public void onRegistrationSuccess(BetterC2DMManager.C2DMCode registrationEvent) {
		// Registration success turns the master switch on, submits every tag's default value and
		// moves each switch to match it.
		pending = false;
		switch(registrationEvent)
		{
		case REGISTRATION_SUCCESS:
			DLog.v("C2DM Settings", "Registration success.  Setting default tags.");
			// Switch changes are posted with runOnUiThread so they run on the main thread,
			// whichever thread delivers the callback.
			runOnUiThread(new Runnable() {
				public void run() {
					if(settingSwitch!=null)
						settingSwitch.setChecked(true);
					setDefaultTags();
				}
			});
			Popup.popup(this, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) 
				{
					// Closes the screen after the dialog only when enabledFromPopup is set.
					if(enabledFromPopup)
						finish();
				}
			}, "Registration Successful","You are now registered to receive notifications! You can disable the service or adjust your category selections here in Settings at any time.");
			break;
		case UNREGISTRATION_SUCCESS:
			Popup.popup(this,"Unregistered Device","You are no longer registered to receive push notifications.");
			// After unregistration succeeds, every tag switch is unchecked.
			uncheckAllSwitches();
		default:
			break;
		}		
	}
	
	private void uncheckAllSwitches()
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				for(int i = 0; i < tag_data.size(); i++)
				{
					NotificationTag tag = tag_data.get(i);
					SwitchCompat _switch = switchForId(switchList,tag.tag_id);
					if(_switch!=null)
						_switch.setChecked(false);
				}
			}
		});
		
	}
	
	private void setDefaultTags()
	{
		// Parallel arrays over all tags: tags[i] is sent with values[i].
		String[] tags = new String[tag_data.size()];
		boolean[] values = new boolean[tag_data.size()];

        for(int i = 0; i < tag_data.size(); i++) 
		{
			NotificationTag tag = tag_data.get(i);
			tags[i] = tag.tag_id;
			values[i] = tag.enabled_by_default;
			SwitchCompat _switch = switchForId(switchList,tag.tag_id);
			// Ids with no switch land on the throwaway switch from switchForId.
			_switch.setChecked(tag.enabled_by_default);
		}
		
		DLog.v("C2DM Settings","Submitting change request for default tags: ");
		for(int i = 0; i < tags.length; i++)
		{
			DLog.v("tags["+i+"] = "+tags[i]);
			DLog.v("values["+i+"] = "+values[i]);
		}
		// Sent as one request whose result comes back through onSettingsUpdateSuccess or
		// onSettingsUpdateError.
		changeSettingStatus(tags,values);
		
	}
	
	@Override
	public void onRegistrationError(BetterC2DMManager.C2DMCode registrationEvent) {
		pending = false;
		switch(registrationEvent)
		{
		case REGISTRATION_ERROR_GENERAL:
			Popup.popup(this,"Registration Error","There was a problem registering your device.  Please check your network connection and try again.");
			break;
		case UNREGISTRATION_ERROR_GENERAL:
			Popup.popup(this,"Unregistration Error","There was a problem unregistering your device.  Please check your network connection and try again.");
			break;
		case REGISTRATION_ERROR_DEVICE_ID:
			Popup.popup(this,"Registration Error", "Your device is not currently supported for push notifications.  So that we can attempt to support your device in the future, please contact support@helpdesk.example and specify your device model and OS version.");
			break;
		default:
			break;		
		}
		// Whatever the error, the master switch is set back to the stored opt-in flag.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {				
				if(settingSwitch!=null)
					settingSwitch.setChecked(BetterC2DMManager.HAS_OPTED_IN);
			}
		});
	}

	@Override
	public void onSettingsUpdateSuccess() {
		pending = false;
		// Second step of a disable: with every tag now off, the opt-out request follows.
		if(disabling)
		{
			disabling = false;
			changeNotificationStatus(false);
		}
		
	}

	@Override
	public void onSettingsUpdateError() {
		pending = false;
		if(disabling)
		{
			// A failed tag update during a disable is reported as an unregistration error, and no
			// opt-out is sent.
			disabling = false;
			onRegistrationError(BetterC2DMManager.C2DMCode.UNREGISTRATION_ERROR_GENERAL);
			return;
		}
		Popup.popup(this,"Problem Updating Settings","There was a problem updating your push settings.  Please check your network connection and try again.");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// After a failed update the switches return to each tag's stored state; nothing is
				// sent again.
				for(int i = 0; i < tag_data.size(); i++)
				{
					NotificationTag tag = tag_data.get(i);
					switchForId(switchList,tag.tag_id).setChecked(tag.enabled);
				}
			}
		});
	}

}

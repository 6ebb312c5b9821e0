/*
 * Handles the two C2DM broadcast actions: registration results and incoming messages. Messages are
 * passed straight to BetterC2DMManager. For registration, an error extra is logged and reported as
 * a failure. An unregistered extra clears the key, both from the static REGISTRATION_KEY and from
 * shared preferences. A registration id stores the key in both places. Each outcome that changes
 * the key ends by calling BetterC2DMManager.onRegistrationComplete, with true after a new key is
 * stored and false after unregistering. Any other action is ignored.
 */
package com.belravel.nba.mobile.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.belravel.common.android.util.DLog;

/**
 * The BroadcastReceiver here listens to two Google C2DM intents. One for getting
 * the registration key, the other for actually getting the message itself 
 * (when the associated push content is sent to the device).
 */
public class C2DMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DLog.v("Calling onReceive in C2DM Receiver");

		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			handleRegistration(context, intent);
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			handleMessage(context, intent);
		}
	}
	
    private void handleRegistration(Context context, Intent intent) {
        // Read up front, but used only when neither the error extra nor the unregistered extra is
        // present.
        String registrationId = intent.getStringExtra("registration_id");
        // The order of the checks sets the precedence: an error extra wins over unregistered,
        // which wins over a registration id. An intent carrying both an error and an id is
        // therefore handled as a failure.
        if (intent.getStringExtra("error") != null) 
        {
        	//show and print the extras for information
        	Bundle bundle = intent.getExtras();
        	for (String key : bundle.keySet()) {
        		DLog.v("Key found: " + key + " value: " + bundle.getSerializable(key) + " class: " + bundle.getSerializable(key).getClass());
        	}
        	
        	DLog.v("registration failed");
        	String error = intent.getStringExtra("error");
        	
        	// An empty error string skips the code lookup, but onRegistrationError below is still
        	// called.
        	if (!TextUtils.isEmpty(error)) {
        		
        		final int ERR_SERVICE_NOT_AVAILABLE = 0;
        		final int ERR_ACCOUNT_MISSING = 1;
        		final int ERR_AUTHENTICATION_FAILED = 2;
        		final int ERR_TOO_MANY_REGISTRATIONS = 3;
        		final int ERR_INVALID_SENDER = 4;
        		final int ERR_PHONE_REGISTRATION_ERROR = 5;
        		
        		// Stays -1 for any error string not listed below, which then reaches the default
        		// case and logs nothing specific.
        		int errCode = -1;
        		
        		// A switch on a String compares with equals, so the match is exact and
        		// case-sensitive.
        		switch (error) {
					case "SERVICE_NOT_AVAILABLE": errCode = ERR_SERVICE_NOT_AVAILABLE;
					break;
					case "ACCOUNT_MISSING": errCode = ERR_ACCOUNT_MISSING;
					break;
					case "AUTHENTICATION_FAILED": errCode = ERR_AUTHENTICATION_FAILED;
					break;
					case "TOO_MANY_REGISTRATIONS": errCode = ERR_TOO_MANY_REGISTRATIONS;
					break;
					case "INVALID_SENDER": errCode = ERR_INVALID_SENDER;
					break;
					case "PHONE_REGISTRATION_ERROR": errCode = ERR_PHONE_REGISTRATION_ERROR;
					break;
        		}
        		
        		switch (errCode) {
        		case ERR_SERVICE_NOT_AVAILABLE: 
        			DLog.v("SERVICE_NOT_AVAILABLE");
        			break;
        		case ERR_ACCOUNT_MISSING:
        			DLog.v("ACCOUNT_MISSING");
        			break;
        		case ERR_AUTHENTICATION_FAILED:
        			DLog.v("AUTHENTICATION_FAILED");
        			break;
        		case ERR_TOO_MANY_REGISTRATIONS:
        			DLog.v("TOO_MANY_REGISTRATIONS");
        			break;
        		case ERR_INVALID_SENDER:
        			DLog.v("INVALID_SENDER");
        			break;
        		case ERR_PHONE_REGISTRATION_ERROR:
        			DLog.v("PHONE_REGISTRATION_ERROR");
        			break;
        		default: //unknown error
        			break;
        		}
        	}	

        	// Called for every error extra, whether or not its code was recognised.
        	BetterC2DMManager.onRegistrationError();
        } else if (intent.getStringExtra("unregistered") != null) {
        	//show and print the extras for information
        	Bundle bundle = intent.getExtras();
        	for (String key : bundle.keySet()) 
        		DLog.v("Key found: " + key + " value: " + bundle.getSerializable(key) + " class: " + bundle.getSerializable(key).getClass());
        	
        	DLog.v("unregistered");
        	// The in-memory key and the stored key are both cleared, so a later launch does not
        	// reload the old key from preferences.
        	BetterC2DMManager.REGISTRATION_KEY = null;
        	SharedPreferences prefs = context.getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE);
        	SharedPreferences.Editor edit = prefs.edit();
        	edit.remove("Pref Registration Key");
        	// apply() writes the change to disk in the background rather than blocking the
        	// receiver.
        	edit.apply();
        	BetterC2DMManager.onRegistrationComplete(false);
        } else if(registrationId != null){
        	DLog.v("Registration successful!: " + registrationId);
        	// The static field and preferences are updated before the callback, so the manager
        	// already sees the new key when it is notified.
        	BetterC2DMManager.REGISTRATION_KEY = registrationId;
        	SharedPreferences prefs = context.getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE);
        	SharedPreferences.Editor edit = prefs.edit();
        	edit.putString("Pref Registration Key", registrationId);
        	edit.apply();
        	BetterC2DMManager.onRegistrationComplete(true);
		}
    }

    private void handleMessage(Context context, Intent intent) {
    	BetterC2DMManager.handleIncomingMessage(context, intent);
    }
    
}

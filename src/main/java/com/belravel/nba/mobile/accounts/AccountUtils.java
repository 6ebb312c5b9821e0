/*
 * Static helpers for access-token sessions: a validity check against a millisecond expiry,
 * conversion of a relative expires-in value to an absolute one, and debug logging of a token and
 * its expiry.
 */
package com.belravel.nba.mobile.accounts;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AccountUtils {

	public AccountUtils() {}

	public static boolean isSessionValid(String accessToken, String expiration) {

		if(accessToken == null || accessToken.length() == 0 || expiration == null || expiration.length() == 0) {
			return false;
		}

		// An expiration that does not parse falls back to 0, the epoch start, which lies in the
		// past, so the session reads as invalid.
		long expire = 0;
		try {
			expire = Long.parseLong(expiration);
		} catch (NumberFormatException e) {
			expire = 0;
			e.printStackTrace();
		}

		Calendar mCalendarObj = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		Calendar mExpDateObj = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Expiration is read as milliseconds since the epoch; the calendars are compared as
		// instants, so the GMT zone does not change the result.
		mExpDateObj.setTime(new Date(expire));

		boolean isValid = false;
		if(accessToken != null && mExpDateObj.after(mCalendarObj)) {
			isValid = true;
		}

		return isValid;
	}

	public static String absoluteExpiration(String expiresIn, boolean epoch_seconds) {
		long relative;
		try {
			relative = Long.parseLong(expiresIn);
			// With epoch_seconds false the input is in seconds: "3600" with now at
			// 1,700,000,000,000 ms gives 3,600,000 plus 1,700,000,000,000, which is divided by
			// 1000 to 1,700,003,600. With true, the value is added to the current milliseconds
			// unscaled and returned that way.
			if(!epoch_seconds) {
				relative*=1000;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}

		long currentTime = System.currentTimeMillis();
		long retVal = relative + currentTime;
		if(!epoch_seconds) {
			retVal = retVal/1000;
		}

		return String.valueOf(retVal);
	}

	public static void printAuthData(String label, String accessToken, String expiration, boolean epoch_seconds) {
		if(!DLog.LOGGING)
			return;

		DLog.v("YCAuth", "Printing " + label + " auth data:" + "\n" + 
				"Access token: " + accessToken);
		if (expiration == null || expiration.length() == 0){
			DLog.v("YCAuth", "Expiration: Invalid");
			return;
		}

		long expire = 0;
		try {
			expire = Long.parseLong(expiration);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Zero, whether given or left by a failed parse, is logged as invalid; when epoch_seconds
		// is true the value is scaled from seconds to milliseconds before it is formatted.
		if(expire == 0) {
			DLog.v("YCAuth", "Expiration: Invalid");
			return;
		}
		if(epoch_seconds) {
			expire*=1000;
		}
		Date date = new Date();
		date.setTime(expire);

		String d = "";
		String t = "";
		try {
			// A ParseException leaves the date and time text empty, and the log line still prints
			// the raw value.
			d = DateFormatter.formatDate(date, true);
			t = DateFormatter.formatTime(date, true);
		} catch (ParseException e) {}

		DLog.v("YCAuth", "Expiration: " + expire + " " + d + " " + t);
	}
}

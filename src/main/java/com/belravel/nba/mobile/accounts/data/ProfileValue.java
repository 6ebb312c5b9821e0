/*
 * Pairs a profile field's text with the segment naming its source, which merge compares.
 */
package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;

public class ProfileValue implements Serializable
{
	public String segment = "";
	public String value = "";
	
	public ProfileValue(String value, String segment)
	{
		this.segment = segment;
		this.value = value;
	}
}

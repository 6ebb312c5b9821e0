/*
 * Collects sign-up fields in a string map under fixed key names such as EmailAddress, ZIP and DOB,
 * and reports an authentication type through SSOCredentials. Each getter is a plain HashMap
 * lookup, so it returns null for a field that was never set. The type comes from the constructor,
 * with BELRAVEL when none is given.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.util.HashMap;

public class RegistrationData extends HashMap<String, String> implements SSOCredentials {
	
	/**
	 * Set only by a constructor; with no setter, the type stays the same for the object's
	 * lifetime.
	 */
	private AuthenticationType mAuthType;

    /**
     * Without an explicit type, the credentials count as BELRAVEL.
     */
    public RegistrationData()
    {
        this.mAuthType = AuthenticationType.BELRAVEL;
    }

	@Override
	public AuthenticationType getAuthenticationType() {
		return mAuthType;
	}
	
	/**
	 * Stores the given type unchanged, including null, which getAuthenticationType then returns.
	 */
	public RegistrationData(AuthenticationType authType)
	{
		this.mAuthType = authType;
	}



	/**
	 * Each accessor maps to one fixed key, and setting it again replaces the earlier value.
	 */
	public String getEmail() {
		return get("EmailAddress");
	}

	public void setEmail(String value) {
		put("EmailAddress", value);
	}

    public String getConfirmEmail() {
        return get("ConfirmEmailAddress");
    }

    public void setConfirmEmail(String value) {
        put("ConfirmEmailAddress", value);
    }

	public String getPhoneNo() {
		return get("PhoneNumber");
	}

	public void setPhoneNo(String value) {
		put("PhoneNumber", value);
	}

	public String getFirst() {
		return get("FirstName");
	}

	public void setFirst(String value) {
		put("FirstName", value);
	}

	public String getLast() {
		return get("LastName");
	}

	public void setLast(String value) {
		put("LastName", value);
	}
	
	public String getPassword()
	{
		return get("Password");
	}
	
	public void setPassword(String value)
	{
		put("Password", value);
	}

	public String getDob() {
		return get("DOB");
	}

	public void setDob(String value) {
		put("DOB", value);
	}

	public String getGender() {
		return get("Gender");
	}

	public void setGender(String value) {
		put("Gender", value);
	}

    public String getAddress1() {
        return get("Address1");
    }

    public void setAddress1(String value) {
        put("Address1", value);
    }

    public String getAddress2() {
        return get("Address2");
    }

    public void setAddress2(String value) {
        put("Address2", value);
    }

    /**
     * The State accessors are aliases of the subdivision-1 pair and share its "State" key.
     */
    public String getState() {
        return getAddressSubdivison1();
    }

    public void setState(String value) {
        setAddressSubdivision1(value);
    }

    public String getAddressSubdivison1() {
        return get("State");
    }

    public void setAddressSubdivision1(String value) {
        put("State", value);
    }

    public String getAddressSubdivison2() {
        return get("State");
    }

    public void setAddressSubdivision2(String value) {
        put("State", value);
    }

    public String getCity() {
        return get("City");
    }

    public void setCity(String value) {
        put("City", value);
    }

    /**
     * Postal codes are stored under the "ZIP" key.
     */
    public String getPostalCode() {
        return get("ZIP");
    }

    public void setPostalCode(String value) {
        put("ZIP", value);
    }

    /**
     * Country name and code are separate keys; setting one leaves the other unset.
     */
    public String getCountryName() {
		return get("CountryName");
	}

	public void setCountryName(String value) {
		put("CountryName", value);
	}

    public String getCountryCode() {
		return get("CountryCode");
	}

	public void setCountryCode(String value) {
		put("CountryCode", value);
	}
}

/*
 * Holds one user profile as a map from field key to a ProfileValue that pairs the field's text
 * with the segment naming its source, alongside a record of which keys changed. Data enters
 * through the Node constructor, which loads Entry elements without flagging them, and through put,
 * the typed setters and merge, which flag the keys they touch. toKeyValuePairs(true) then yields
 * only flagged, non-empty fields, and changesSaved drops the flags. merge chooses per key between
 * the stored and incoming values by comparing their segments.
 */
package com.belravel.nba.mobile.accounts.data;

import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Because it extends HashMap directly, inherited calls such as remove change the profile without
 * touching modifiedFields.
 */
public class ProfileData extends HashMap<String, ProfileValue> implements  SSOResource,Serializable
{
	private static final long serialVersionUID = -2064885718332593670L;

	/**
	 * Only whether a key is present matters: every write stores true, nothing stores false, and
	 * changesSaved empties the map.
	 */
	private HashMap<String, Boolean> modifiedFields; /* Use ModifiedFields to determine if a value for a key has changed before updating the server */

	/**
	 * These strings serve both as map keys here and as the keys of the pairs that toKeyValuePairs
	 * produces.
	 */
	public static final String KEY_EMAIL = 						"email";
	public static final String KEY_FIRST_NAME = 				"first_name";
	public static final String KEY_LAST_NAME = 					"last_name";
	public static final String KEY_PHONE =						"phone";
	public static final String KEY_NAME = 						"name";
	public static final String KEY_DOB = 						"birth_date";
	public static final String KEY_GENDER = 					"gender";
	public static final String KEY_PROFILE_PIC = 				"profile_pic";
	public static final String KEY_PROFILE_IMAGE =				"image_url";
	public static final String KEY_TERMS_CONDITIONS_LEGAL_VERSION = 		"legal_version";
	public static final String KEY_TERMS_CONDITIONS_LEGAL_TIMESTAMP = 		"legal_timestamp";
	public static final String KEY_URBAN_AIRSHIP_CARD_URL = 	"wgu_card_android_url";
	public static final String KEY_URBAN_AIRSHIP_CARD_TIMESTAMP = "wgu_card_android_timestamp";
	public static final String KEY_VIDEO_FILTER_PRESETS =		"filter_presets";
    public static final String KEY_FACEBOOK_AGE_RANGE_MIN =     "age_range_min";
    public static final String USER_FAVORITE_PLAYERS_FIREBASE = "user_favorite_players_firebase";


    public static final String KEY_ADDRESS_STREET_1 =			"address_street_1";
	public static final String KEY_ADDRESS_STREET_2 =			"address_street_2";
	public static final String KEY_ADDRESS_CITY =				"address_city";
	public static final String KEY_ADDRESS_DIVISION_1 =			"profile_division_1";
	public static final String KEY_ADDRESS_POSTAL =				"profile_postal";

	public static final String KEY_ABI_OPT_OUT = 				"abi_optout";
	public static final String KEY_TM_ID_LINKS = 				"id_links";
	public static final String KEY_SEGMENT = 					"segment";
	public static final String KEY_INVISION_TOKEN = 			"token_auth";
	public static final String KEY_FF_LOGIN_TOKEN = 			"token_login_dcg";
	public static final String KEY_FF_HUB_URL = 				"url_login_dcg";
	public static final String KEY_STH_PLAN_NAME =				"sth_plan_name";
	public static final String KEY_STH_PLAN_NAME_LONG =			"sth_plan_name";
	public static final String KEY_TIMESTAMP_EXPIRATION =		"timestamp_expiration";
    public static final String KEY_GLOBAL_ID = "id_global";
    public static final String KEY_YINZ_ID =                    "yinzid";
   	public static final String KEY_ENACTOR_CRN =                "enactor_CRN";
    public static final String KEY_ENACTOR_IT =                 "it";
    public static final String KEY_ENACTOR_AT =                 "at";
    public static final String KEY_ENACTOR_RT =                 "rt";
    public static final String KEY_FAVORITE_PLAYERS =           "favorite_players";



	public static final String SEGMENT_DEFAULT = 				"DEFAULT"; 		// A User Profile with only default information
	public static final String SEGMENT_USER = 					"USER"; 		// A Local User's Profile
	public static final String SEGMENT_FACEBOOK = 				"FACEBOOK"; 	// A User Profile that was acquired via Facebook
	public static final String SEGMENT_JANRAIN = 				"JANRAIN"; 		// A User Profile that was acquired via Janrain
	public static final String SEGMENT_BELRAVEL =				"BELRAVEL";		// A User Profile that was acquired via BelraVel
	public static final String SEGMENT_TICKETMASTER =			"TICKETMASTER"; // A User Profile that was acquired via Ticketmaster
	public static final String SEGMENT_INVISION =				"INVISION"; 	// A User Profile that was acquired via Invision
	public static final String SEGMENT_FIVEHUNDREDFRIENDS =		"FIVEHUNDREDFRIENDS"; 	// A User Profile that was acquired via 500 Friends
    public static final String SEGMENT_PHX_SIXTHMAN =		"SIXTHMAN-NBA_PHX"; 	// A User Profile that was in the Sixthman-NBA_PHX database
	/**
	 * merge lets a value with this segment replace a stored value whatever the stored segment is.
	 */
	public static final String SEGMENT_COMBINED =				"COMBINED"; 	// A User Profile that was acquired from multiple SSO sources
	
	
	
	public ProfileData()
	{
		super();
		
		modifiedFields = new HashMap<String, Boolean>();
		
	}
	
	/**
	 * Reads each Entry child's Key and Value text and tags every value with the given segment; a
	 * null node gives an empty profile, and if two entries share a key the later one wins.
	 */
	public ProfileData(Node profileNode, String segment)
	{
		super();
		if(profileNode!=null)
		{
			for(Node entryNode: profileNode.getChildrenWithName("Entry")) 
			{
				ProfileValue profileValue = new ProfileValue(entryNode.getTextForChild("Value"), segment);
				// super.put is needed because modifiedFields is still null at this point; the
				// overriding put would dereference it for a new key, and it would also flag
				// freshly loaded data as changed.
				super.put(entryNode.getTextForChild("Key"), profileValue);
			}
		}
		modifiedFields = new HashMap<String, Boolean>();
	}
	
	public void printToLog()
	{
	}
	
	/**
	 * Adds the incoming profile into this one. An existing value is replaced only when the
	 * incoming value is COMBINED, when the key is new here, or when both values have the same
	 * segment. For example, an incoming FACEBOOK email does not overwrite a stored BELRAVEL email.
	 */
	public void merge(ProfileData p)
	{
		DLog.v("Profile", "Merging Profile data");
		Set<String> keySet = p.keySet();
		for(String key: keySet)
		{
			ProfileValue value1 = p.get(key); 			// Incoming Data
			ProfileValue value2 = super.get(key);		// Current Data
			
			
			
			boolean isCombined = value1.segment.equals(ProfileData.SEGMENT_COMBINED);
			boolean isNew = !this.containsKey(key);
			// With nothing stored, sameSegment is false and isNew carries the decision. Example: a
			// stored JANRAIN phone is replaced by an incoming JANRAIN phone but kept against an
			// incoming TICKETMASTER one.
			boolean sameSegment = (value2 == null ? false : value1.segment.equals(value2.segment));
			
			DLog.v("Profile", "Key: " + key + " Incoming Value: " + value1.value + " segment: " + value1.segment);
			DLog.v("Profile", "Profile merge logic: " + " is combined segment?: " + isCombined + " new data?: " + isNew + " same segment?: " + sameSegment);
			
			// Determine if we should replace the existing value
			if( (isCombined) ||		// Check for SEGMENT_COMBINED
				(isNew) ||			// Check for new information that we don't currently have 
				(sameSegment))		// Check for same segment
				super.put(key, value1);	 
			
			
			// The key is flagged even when the stored value was kept, so toKeyValuePairs(true)
			// will still list it with the stored text.
			modifiedFields.put(key, true);
		}
	}
	
	/**
	 * Flags the key only when it is new or its text differs; the segment is not compared. Example:
	 * with "a" stored from USER, put of "a" from FACEBOOK replaces the value without flagging the
	 * key, while put of "b" flags it.
	 */
	@Override
	public ProfileValue put(String key, ProfileValue value) 
	{
		ProfileValue currentValue = this.get(key);
		if(currentValue != null)
		{
			if(!currentValue.value.equals(value.value))
				modifiedFields.put(key, true);
		}
		else
			modifiedFields.put(key, true);
			
		
		
		return super.put(key, value);
	}
	
	
	/**
	 * True once any write has flagged the key since the last changesSaved; read by
	 * toKeyValuePairs(true).
	 */
	private boolean isFieldModified(String key)
	{
		return modifiedFields.containsKey(key);
	}
	
	/** Helper Methods */
	public String getYinzId() {
		// Like the string getters below, falls back to an empty string when the key is absent, so
		// a missing field never yields null.
		ProfileValue profileValue = super.get(KEY_YINZ_ID);
        return profileValue != null ? profileValue.value : "";
    }

	public String getTermsConditionsLegalVersion() {
		ProfileValue profileValue = super.get(KEY_TERMS_CONDITIONS_LEGAL_VERSION);
		return profileValue != null ? profileValue.value : "";
	}
	
	/**
	 * The typed setters write through super.put and flag the key every time, even when the text is
	 * unchanged, unlike the overriding put.
	 */
	public void setTermsConditionsLegalVersion(String value, String segment) {
		super.put(KEY_TERMS_CONDITIONS_LEGAL_VERSION, new ProfileValue(value, segment));
		modifiedFields.put(KEY_TERMS_CONDITIONS_LEGAL_VERSION, true);
	}
	
	public String getTermsConditionsLegalTimestamp() {
		ProfileValue profileValue = super.get(KEY_TERMS_CONDITIONS_LEGAL_TIMESTAMP);
        return profileValue != null ? profileValue.value : "";
	}
	
	public void setTermsConditionsLegalTimestamp(String value, String segment) {
		super.put(KEY_TERMS_CONDITIONS_LEGAL_TIMESTAMP, new ProfileValue(value, segment));
		modifiedFields.put(KEY_TERMS_CONDITIONS_LEGAL_TIMESTAMP, true);
	}
	
	/**
	 * Returns one pair per requested key, in the list's order, using an empty string for keys not
	 * stored, so the result size always equals the input size.
	 */
	public ArrayList<KeyValuePair> getTermsConditionsLegalOptins(List<String> termsOptInKeys)
	{
		ArrayList<KeyValuePair> result = new ArrayList<KeyValuePair>();
		for(String key : termsOptInKeys)
		{
			ProfileValue profileValue = super.get(key);
            result.add(new KeyValuePair(
                    key
                    , profileValue != null ? profileValue.value : ""));

		}
		return result;
	}


	/**
	 * Each pair's value is cast to String, so a non-null value of another type throws
	 * ClassCastException; going through this.put means only new or changed texts get flagged.
	 */
	public void setTermsConditionsLegalOptins(ArrayList<KeyValuePair> newOptins, String segment) {
	    for(KeyValuePair pair : newOptins) {
	        String key = pair.getKey();
	        String value = (String)pair.getValue();

            this.put(key, new ProfileValue(value, segment));
        }
	}

    public List<String> getFavoritePlayers(){
        ProfileValue profileValue = super.get(KEY_FAVORITE_PLAYERS);
        String tempString = profileValue != null ? profileValue.value : "";
        // Splits on commas and drops whitespace next to each one, so "12, 34 ,56" gives 12, 34 and
        // 56; an absent or empty value gives a one-element list holding an empty string. Wrapping
        // in ArrayList makes the list resizable.
        List<String> favPlayerList = new ArrayList<String>(Arrays.asList(tempString.split("\\s*,\\s*")));
        for(int i = 0; i< favPlayerList.size(); i++) {
            Log.d("FavPlayer", "ID: " + favPlayerList.get(i));
        }
        return favPlayerList;

    }

    /**
     * Stores the text as given, which getFavoritePlayers later splits on commas; the key is
     * flagged even if the text is unchanged.
     */
    public void setFavoritePLayers(String value, String segment){
        ProfileValue preferredFormat = new ProfileValue( value, segment);
        super.put(KEY_FAVORITE_PLAYERS, preferredFormat);
        modifiedFields.put(KEY_FAVORITE_PLAYERS, true);
    }
	
	public String getEmail()
	{
		ProfileValue profileValue = super.get(KEY_EMAIL);
		return profileValue != null ? profileValue.value : "";
	}
	
	public void setEmail(String value, String segment) {
		super.put(KEY_EMAIL, new ProfileValue(value, segment));
		modifiedFields.put(KEY_EMAIL, true);
	}
	
	public String getPhoneNo()
	{
		ProfileValue profileValue = super.get(KEY_PHONE);
		return profileValue != null ? profileValue.value : "";
	}
	
	public void setPhoneNo(String value, String segment)
	{
		super.put(KEY_PHONE, new ProfileValue(value, segment));
		modifiedFields.put(KEY_PHONE, true);
	}
	
	public String getFirst()
	{
		ProfileValue profileValue = super.get(KEY_FIRST_NAME);
		return profileValue != null ? profileValue.value : "";
	}

	public String getName()
	{
		ProfileValue profileValue = super.get(KEY_NAME);
		return profileValue != null ? profileValue.value : "";
	}

	public void setFirst(String value, String segment)
	{
		super.put(KEY_FIRST_NAME, new ProfileValue(value, segment));
		modifiedFields.put(KEY_FIRST_NAME, true);
	}
	
	public String getLast()
	{
		ProfileValue profileValue = super.get(KEY_LAST_NAME);
		return profileValue != null ? profileValue.value : "";
	}
	
	public void setLast(String value, String segment)
	{
		super.put(KEY_LAST_NAME, new ProfileValue(value, segment));
		modifiedFields.put(KEY_LAST_NAME, true);
	}
	
	public String getDob()
	{
		ProfileValue profileValue = super.get(KEY_DOB);
		return profileValue != null ? profileValue.value : "";
	}
	
	public String getGender()
	{
		ProfileValue profileValue = super.get(KEY_GENDER);
		return profileValue != null ? profileValue.value : "";
	}
	
	public String getProfilePic()
	{
		ProfileValue profileValue = super.get(KEY_PROFILE_PIC);
		return profileValue != null ? profileValue.value : "";
	}
	
	public void setProfilePic(String value, String segment)
	{
		super.put(KEY_PROFILE_PIC, new ProfileValue(value, segment));
		modifiedFields.put(KEY_PROFILE_PIC, true);
	}
	
	public String getProfileImage()
	{
		ProfileValue profileValue = super.get(KEY_PROFILE_IMAGE);
		return profileValue != null ? profileValue.value : "";
	}
	
	public void setProfileImage(String value, String segment)
	{
		super.put(KEY_PROFILE_IMAGE, new ProfileValue(value, segment));
		modifiedFields.put(KEY_PROFILE_IMAGE, true);
	}
	

	
	public String getVideoFilterPresets()
	{
		ProfileValue profileValue = super.get(KEY_VIDEO_FILTER_PRESETS);
		return profileValue != null ? profileValue.value : "";
	}

    public String getWalletURL()
    {
        ProfileValue profileValue = super.get(KEY_URBAN_AIRSHIP_CARD_URL);
        return profileValue != null ? profileValue.value : "";
    }

    public String getWalletTimestamp()
    {
        ProfileValue profileValue = super.get(KEY_URBAN_AIRSHIP_CARD_TIMESTAMP);
        return profileValue != null ? profileValue.value : "";
    }
	public String getTMIdLinks()   {
		// Uses get rather than super.get; since get is not overridden, the result is the same.
		ProfileValue profileValue = get(KEY_TM_ID_LINKS);
		return profileValue != null ? profileValue.value : "";
	}
	
	public String getFFLoginToken() {
		ProfileValue profileValue = get(KEY_FF_LOGIN_TOKEN);
		return profileValue != null ? profileValue.value : "";
	}
	
	public String getFFHubUrl() {
		ProfileValue profileValue = get(KEY_FF_HUB_URL);
		return profileValue != null ? profileValue.value : "";
	}
	
	public String getInvisionToken()
	{
		ProfileValue profileValue = get(KEY_INVISION_TOKEN);
		return profileValue != null ? profileValue.value : "";
	}
	
	public String getSthPlanName()
	{
		ProfileValue profileValue = get(KEY_STH_PLAN_NAME);
		return profileValue != null ? profileValue.value : "";
	}
	
	public String getSthPlanNameLong()
	{
		ProfileValue profileValue = get(KEY_STH_PLAN_NAME_LONG);
		return profileValue != null ? profileValue.value : "";
	}
	
	public String getTimestampExpiration()
	{
		ProfileValue profileValue = get(KEY_TIMESTAMP_EXPIRATION);
		return profileValue != null ? profileValue.value : "";
	}

    public String getGlobalId() {
        ProfileValue profileValue = super.get(KEY_GLOBAL_ID);
        return profileValue != null ? profileValue.value : "";
    }

    public String getEnactorCRN(){
        ProfileValue profileValue = super.get(KEY_ENACTOR_CRN);
        return profileValue != null ? profileValue.value : "";
    }

    public String getEnactorIT(){
        ProfileValue profileValue = super.get(KEY_ENACTOR_IT);
        return profileValue != null ? profileValue.value : "";
    }

    public String getEnactorAT(){
        ProfileValue profileValue = super.get(KEY_ENACTOR_AT);
        return profileValue != null ? profileValue.value : "";
    }

    public String getEnactorRT(){
        ProfileValue profileValue = super.get(KEY_ENACTOR_RT);
        return profileValue != null ? profileValue.value : "";
    }

    /**
     * A missing, empty or non-numeric value makes parseInt throw and the method returns 0; a
     * stored "18" returns 18.
     */
    public int getFacebookAgeRangeMin() {
        ProfileValue profileValue = get(KEY_FACEBOOK_AGE_RANGE_MIN);
        int ageRangeMin = 0;
        try
        {
            ageRangeMin = Integer.parseInt(profileValue != null ? profileValue.value : "");
        }
        catch(NumberFormatException e){ /* Age Range Min was not set. */ }

        return ageRangeMin;
    }

    /**
     * With modifiedOnly false every stored field is considered; with true, only keys flagged since
     * the last changesSaved. Either way fields whose text is null or empty are skipped, so a field
     * set to "" is never emitted. Pair order follows HashMap iteration and is not fixed.
     */
    public ArrayList<KeyValuePair> toKeyValuePairs(boolean modifiedOnly)
	{
		// Sized for every entry, the most pairs that can be returned.
		ArrayList<KeyValuePair> keyValuePairs = new ArrayList<KeyValuePair>(this.size());
		Set<String> keySet = keySet();
		for(String key: keySet)
		{
			ProfileValue profileValue = get(key);
			if(modifiedOnly)
			{
				if(isFieldModified(key))
				{
					if(!TextUtils.isEmpty(profileValue.value))
						keyValuePairs.add(new KeyValuePair(key, profileValue.value));
				}
			}
			else
			{
				if(!TextUtils.isEmpty(profileValue.value))
					keyValuePairs.add(new KeyValuePair(key, profileValue.value));
			}
		}
		return keyValuePairs;
	}
	
	/**
	 * Clears every flag, so toKeyValuePairs(true) returns an empty list until a later write flags
	 * a key again.
	 */
	public void changesSaved()
	{
		this.modifiedFields.clear();
	}
	

}

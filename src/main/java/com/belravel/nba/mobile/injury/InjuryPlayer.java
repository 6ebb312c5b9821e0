/*
 * Builds one injury-report entry from an XML Node. Attributes give the player's identity and
 * overall rank. The Wed, Thu and Fri children each give a practice code and a per-day rank. The
 * Status attribute is shortened to an abbreviation, and a CardData child becomes the card that
 * getCardData returns. After construction the object is only read, through its public fields.
 */
package com.belravel.nba.mobile.injury;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.Locale;

public class InjuryPlayer implements Comparable<InjuryPlayer>, Serializable, CardData.CardDataProvider {
	
	private static final long serialVersionUID = -4721357831778728667L;
	
	public String name, firstName, lastName, injury, number, id;
	public int rank;
	public PracticeStatus wed, thu, fri;
	public Integer wedRank, thuRank, friRank;
	public String week_status;
	public String shortName, position, injuryStatus, imgUrl;
	private CardData data;
	
	public enum PracticeStatus {
		NONE, LIMITED, FULL, UNKNOWN;
		
		/**
		 * Maps one-letter codes: "N" gives NONE, "L" gives LIMITED and "U" gives UNKNOWN. Any
		 * other text, including an empty string, gives FULL. s must not be null, because equals is
		 * called on it.
		 */
		public static PracticeStatus fromString(String s) {
			if (s.equals("N"))
				return NONE;
			else if (s.equals("L"))
				return LIMITED;
			else if (s.equals("U"))
				return UNKNOWN;
			else
				return FULL;
		}
	}
	
	private static final String ATTR_INJURY = "Injury";
	private static final String ATTR_NUMBER = "Number";
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_FIRSTNAME = "FirstName";
	private static final String ATTR_LASTNAME = "LastName";
	private static final String ATTR_ID = "Id";
	private static final String ATTR_RANK = "Rank";
	
	public InjuryPlayer(Node player) {
		name = player.getAttributeWithName(ATTR_NAME);
		firstName = player.getAttributeWithName(ATTR_FIRSTNAME);
		lastName = player.getAttributeWithName(ATTR_LASTNAME);
		injury = player.getAttributeWithName(ATTR_INJURY);
		number = player.getAttributeWithName(ATTR_NUMBER);
		id = player.getAttributeWithName(ATTR_ID);
		rank = player.getIntAttributeWithName(ATTR_RANK, 0);
		
		wed = PracticeStatus.fromString(player.getTextForChild("Wed"));
		thu = PracticeStatus.fromString(player.getTextForChild("Thu"));
		fri = PracticeStatus.fromString(player.getTextForChild("Fri"));
		
		wedRank = player.getChildWithName("Wed").getIntAttributeWithName(ATTR_RANK, 0);
		thuRank = player.getChildWithName("Thu").getIntAttributeWithName(ATTR_RANK, 0);
		friRank = player.getChildWithName("Fri").getIntAttributeWithName(ATTR_RANK, 0);
		
		// status must be non-null, because statusString upper-cases it before any test.
		week_status = statusString(player.getAttributeWithName("Status"));
		
		shortName = player.getAttributeWithName("ShortName");
		position = player.getAttributeWithName("Position");
		injuryStatus = player.getAttributeWithName("InjuryStatus");
		imgUrl = player.getTextForChild("ImageUrl");

		data = new CardData(player.getChildWithName("CardData"));
	}
	
	/**
	 * Matches case-insensitive prefixes. For example, "Questionable (ankle)" upper-cases to
	 * "QUESTIONABLE (ANKLE)" and returns "QUEST". Text matching none of the four prefixes comes
	 * back upper-cased, so "Out" becomes "OUT".
	 */
	private String statusString(String status) {
		if (status.toUpperCase(Locale.US).startsWith("QUESTIONABLE"))
			return "QUEST";
		if (status.toUpperCase(Locale.US).startsWith("DOUBTFUL"))
			return "DOUBT";
		if (status.toUpperCase(Locale.US).startsWith("PROBABLE"))
			return "PROB";
		if (status.toUpperCase(Locale.US).startsWith("UNKNOWN"))
			return "?";
		return status.toUpperCase();
	}
	
	@Override
	public CardData getCardData() {
		return data;
	}
	
	@Override
	public int compareTo(InjuryPlayer another) {
		return 0;
	}

}

/*
 * Maps sign-in provider names between strings and enum constants, so a provider can be stored or
 * sent as text and turned back into a constant. fromString upper-cases its input and compares it
 * against a fixed list of spellings, falling back to NONE, while toString gives each constant one
 * canonical spelling. Both methods keep their own list of cases, so a new constant needs a branch
 * in each or it parses to, and prints as, NONE.
 */
package com.belravel.nba.mobile.accounts.api;

/**
 * Provides the different kinds of user authentication types that are used with this app
 */
public enum AuthenticationType
{
    BELRAVEL,
    FACEBOOK,
    TICKETMASTER,
    AMEX,
    FIVE_HUNDRED_FRIENDS,
    GOOGLE,
    INSTAGRAM,
    TWITTER,
    LINKED_IN,
    VERITIX,
    STREAM_AMG,
    ONESPORT,
    CLEENG,
    INVISION,
    VERITIX2,
    ANONYMOUS,
    JANRAIN,
    SPORTSGROUND,
    SPORTSALLIANCE,
    MLSEFACEBOOK,
    GIGYA,
    APPLE,
    ENACTOR,

    /**
     * Fallback value for unrecognised or missing input; it has no case in toString and is returned
     * by the final return there.
     */
    NONE;

    /**
     * Matching ignores case because every branch compares the upper-cased input, and branches are
     * tested top to bottom with the first match returned. Some constants accept several spellings,
     * e.g. "AmericanExpress" and "amex" both give AMEX and "500_friends" gives
     * FIVE_HUNDRED_FRIENDS, while STREAM_AMG is matched only by "STREAMAMG", so "stream_amg" gives
     * NONE.
     */
    public static AuthenticationType fromString(String str)
    {
        // Null input yields NONE rather than throwing, so callers can pass an absent stored value
        // straight in.
        if (str == null)
        {
            return NONE;
        }
        else if (str.toUpperCase().equals("BELRAVEL"))
        {
            return BELRAVEL ;
        }
        else if (str.toUpperCase().equals("FACEBOOK"))
        {
            return FACEBOOK ;
        }
        else if (str.toUpperCase().equals("TICKETMASTER"))
        {
            return TICKETMASTER ;
        }
        else if (str.toUpperCase().equals("ONESPORT"))
        {
            return ONESPORT ;
        }
        else if (str.toUpperCase().equals("STREAMAMG"))
        {
            return STREAM_AMG ;
        }
        else if (str.toUpperCase().equals("CLEENG"))
        {
            return CLEENG ;
        }
        else if (str.toUpperCase().equals("AMEX") || str.toUpperCase().equals("AMERICANEXPRESS"))
        {
            return AMEX ;
        }
        else if (str.toUpperCase().equals("FIVE_HUNDRED_FRIENDS") || str.toUpperCase().equals("FIVEHUNDREDFRIENDS") || str.toUpperCase().equals("500_FRIENDS"))
        {
            return FIVE_HUNDRED_FRIENDS;
        }
          else if (str.toUpperCase().equals("GOOGLE"))
        {
            return GOOGLE ;
        }
        else if (str.toUpperCase().equals("INSTAGRAM"))
        {
            return INSTAGRAM ;
        }
          else if (str.toUpperCase().equals("TWITTER"))
        {
            return TWITTER;
        }
          else if (str.toUpperCase().equals("LINKEDIN"))
        {
            return LINKED_IN ;
        }
          else if (str.toUpperCase().equals("VERITIX"))
        {
            return VERITIX;
        }
        else if (str.toUpperCase().equals("INVISION"))
        {
            return INVISION;
        }

          else if (str.toUpperCase().equals("VERITIX2"))
        {
            return VERITIX2 ;
        }else if (str.toUpperCase().equals("ANONYMOUS"))
        {
            return ANONYMOUS ;
        }
        else if (str.toUpperCase().equals("JANRAIN"))
        {
            return JANRAIN ;
        }
        else if (str.toUpperCase().equals("SPORTSGROUND"))
        {
            return SPORTSGROUND;
        }
        else if (str.toUpperCase().equals("SPORTSALLIANCE"))
        {
            return SPORTSALLIANCE;
        }
        else if (str.toUpperCase().equals("MLSEFACEBOOK"))
        {
            return MLSEFACEBOOK;
        }
        else if (str.toUpperCase().equals("GIGYA"))
        {
            return GIGYA;
        }
        else if (str.toUpperCase().equals("APPLE"))
        {
            return APPLE ;
        }
          else if (str.toUpperCase().equals("ENACTOR"))
        {
            return ENACTOR ;
        }
         else
        {
            // Any text not listed in the branches above ends here.
            return NONE ;
        }
    }

    /**
     * Returns the canonical string for a constant; for AMEX this is "AMERICANEXPRESS" and for
     * FIVE_HUNDRED_FRIENDS "FIVEHUNDREDFRIENDS", both of which fromString maps back to the same
     * constant. priAuth must not be null, since a switch on a null enum reference throws
     * NullPointerException.
     */
    public static String toString(AuthenticationType priAuth)
    {
        switch (priAuth)
        {
            case BELRAVEL:
                return "BELRAVEL";
            case FACEBOOK:
                return "FACEBOOK";
            case TICKETMASTER:
                return "TICKETMASTER";
            case ONESPORT:
                return "ONESPORT";
            case STREAM_AMG:
                return "STREAMAMG";
            case CLEENG:
                return "CLEENG";
            case FIVE_HUNDRED_FRIENDS:
                return "FIVEHUNDREDFRIENDS";
            case AMEX:
                return "AMERICANEXPRESS";
            case TWITTER:
                return "TWITTER";
            case GOOGLE:
                return "GOOGLE";
            case INSTAGRAM:
                return "INSTAGRAM";
            case LINKED_IN:
                return "LINKED_IN";
            case VERITIX:
                return "VERITIX";
            case INVISION:
                return "INVISION";
            case VERITIX2:
                 return "VERITIX2";
            case ANONYMOUS:
                 return "ANONYMOUS";
            case SPORTSGROUND:
                return "SPORTSGROUND";
            case JANRAIN:
                return "JANRAIN";
            case SPORTSALLIANCE:
                return "SPORTSALLIANCE";
            case MLSEFACEBOOK:
                return "MLSEFACEBOOK";
            case GIGYA:
                return "GIGYA";
                 case APPLE:
                    return "APPLE";
            case ENACTOR:
                    return "ENACTOR";


        }
        // Only NONE reaches this line, because every other constant has a case above and the
        // switch has no default.
        return "NONE";
    }
}

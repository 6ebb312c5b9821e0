/*
 * Holds an access ticket and its expiry, stored as text, as milliseconds and as seconds, in
 * absolute and relative forms. The constructor reads the unit and the kind of the expiration
 * string from two flags and works out the other fields from it.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.AccountUtils;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;

public class AuthTicketInfo implements SSOResource, Serializable
{
    private static final long serialVersionUID = 872208371399372866L;

    public final boolean accountCreated;

    public String ticket;

    public String expiration_abs_string;
    public String expiration_rel_string;

    public long expiration_abs_millis;
    public long expiration_rel_millis;

    public long expiration_abs_secs;
    public long expiration_rel_secs;

    /**
     * Treats the expiration as a relative number of milliseconds. This is the same as passing
     * millis=true and relative=true.
     */
    public AuthTicketInfo(String ticket, String expiration, boolean accountCreated) {
        this(ticket, expiration, true, true, accountCreated);
    }

    // millis: expiration is given in milliseconds rather than seconds
    // relative: expiration is a duration from now rather than a point in time
    public AuthTicketInfo(String ticket, String expiration, boolean millis, boolean relative, boolean accountCreated) {
        this.accountCreated = accountCreated;
        this.ticket = ticket;

        DLog.v("YCAuth", "YCAccountManager AuthTicketInfo: ticket present: " + (ticket != null) + "\nExpiration: " + expiration + "\nmillis: " + millis + "\nrelative: " + relative );
        // A null or empty expiration copies only that value into the string field for its kind,
        // and all numeric fields stay 0.
        if (expiration != null && expiration.length() != 0) {
            if (millis) {
                if (relative) {
                    // Example: "3600000" gives a relative time of 3600000 ms and 3600 s. The
                    // absolute string comes from AccountUtils and is parsed the same way. Any text
                    // that is not a number sets that value to 0, and the value derived from it
                    // also becomes 0.
                    expiration_rel_string = expiration; try { expiration_rel_millis = Long.parseLong(expiration_rel_string); } catch (NumberFormatException e) { expiration_rel_millis=0; e.printStackTrace(); }
                    expiration_rel_secs = expiration_rel_millis/1000;
                    expiration_abs_string = AccountUtils.absoluteExpiration(expiration_rel_string, true); try { expiration_abs_millis = Long.parseLong(expiration_abs_string); } catch (NumberFormatException e) { expiration_abs_millis=0; e.printStackTrace(); }
                    expiration_abs_secs = expiration_abs_millis/1000;
                } else {
                    // Absolute milliseconds leave every relative field unset.
                    expiration_abs_string = expiration; try { expiration_abs_millis = Long.parseLong(expiration_abs_string); } catch (NumberFormatException e) { expiration_abs_millis=0; e.printStackTrace(); }
                    expiration_abs_secs = expiration_abs_millis/1000;
                }
            } else {
                if (relative) {
                    // Example: "3600" gives 3600 s and 3600000 ms. Here AccountUtils is asked for
                    // the absolute time in seconds instead of milliseconds.
                    expiration_rel_string = expiration; try { expiration_rel_secs = Long.parseLong(expiration_rel_string); } catch (NumberFormatException e) { expiration_rel_secs=0; e.printStackTrace(); }
                    expiration_rel_millis = expiration_rel_secs*1000;
                    expiration_abs_string = AccountUtils.absoluteExpiration(expiration_rel_string, false); try { expiration_abs_secs = Long.parseLong(expiration_abs_string); } catch (NumberFormatException e) { expiration_abs_secs=0; e.printStackTrace(); }
                    expiration_abs_millis = expiration_abs_secs*1000;
                } else {
                    // Absolute seconds leave every relative field unset.
                    expiration_abs_string = expiration; try { expiration_abs_secs = Long.parseLong(expiration_abs_string); } catch (NumberFormatException e) { expiration_abs_secs=0; e.printStackTrace(); }
                    expiration_abs_millis = expiration_abs_secs*1000;
                }
            }
        } else {
            if (relative) {
                expiration_rel_string = expiration;
            } else {
                expiration_abs_string = expiration;
            }
        }
    }
}

package com.belravel.nba.mobile.accounts.data;

import java.util.HashMap;

/**
 * The users' records, keyed by yinz id; stored as JSON.
 */
public class UserStateRecords extends HashMap<String, UserStateRecord> {
}

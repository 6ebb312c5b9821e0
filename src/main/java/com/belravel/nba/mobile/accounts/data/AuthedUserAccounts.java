/*
 * A set of authentication types, so adding the same type again leaves a single entry.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

import java.util.HashSet;

public class AuthedUserAccounts extends HashSet<AuthenticationType> {
}

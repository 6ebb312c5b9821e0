package com.belravel.nba.mobile.home.recycler.utils

/**
 * Preference key names; changing them loses values already stored under the old keys.
 */
@Suppress("KDocUnresolvedReference")
const val USER_SELECTION_PREF = "user selections preferences"
/**
 * Key identifying the default categories reported.
 */
const val DEFAULT_CATEGORIES_REPORTED = "default categories reported"

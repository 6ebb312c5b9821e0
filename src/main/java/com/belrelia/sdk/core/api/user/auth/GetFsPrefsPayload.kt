/*
 * Data class that wraps a HashMap from String region keys to lists of Long.
 */
package com.belrelia.sdk.core.api.user.auth

import java.util.HashMap

data class GetFsPrefsPayload(val regions: HashMap<String, List<Long>>)

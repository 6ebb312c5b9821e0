/*
 * Builds a UserProfile whose only non-null part is its UserConsent, filled from the six consent
 * flags.
 */
package com.rendarex.data.util

import com.rendarex.data.client.model.v2.response.UserConsent
import com.rendarex.data.client.model.v2.response.UserProfile

class UserProfileBuilder {
    companion object {
        fun build(allowBackgroundLocation: Boolean?,
                  allowBackgroundNotifications: Boolean?,
                  allowDataCollection: Boolean?,
                  allowDataCommunications: Boolean?,
                  allowDataNotifications: Boolean?,
                  allowDataShareThirdParties: Boolean?) : UserProfile {
            // Every other UserProfile argument, and the third UserConsent argument, is passed as
            // null. The flags are passed by position, so their order must match the UserConsent
            // constructor's.
            return UserProfile(null, null, null, null, UserConsent(
                    allowBackgroundLocation,
                    allowBackgroundNotifications,
                    null,
                    allowDataCollection,
                    allowDataCommunications,
                    allowDataNotifications,
                    allowDataShareThirdParties), null)
        }
    }
}

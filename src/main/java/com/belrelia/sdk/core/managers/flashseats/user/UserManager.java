/*
 * Gives lazy access to the current user.
 */
package com.belrelia.sdk.core.managers.flashseats.user;

import com.belrelia.sdk.core.AXSSDK;
import com.belrelia.sdk.core.models.flashseats.User;

/** The signed-in user's flash seats account, as the user repository keeps it. */
public class UserManager {

    /**
     * Created on the first getInstance call.
     */
    private static UserManager sharedInstance;

    public static UserManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new UserManager();
        }
        return sharedInstance;
    }

    /** The linked flash seats user, or null when signed out or none is linked. */
    public User getUser() {
        // Holds no state of its own and reads the SDK's user on every call, so it always reflects
        // the current account.
        return AXSSDK.getUser().getDefaultFlashUser();
    }
}

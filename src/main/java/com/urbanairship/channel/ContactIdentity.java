/*
 * Immutable value holding a contact ID and whether that contact is anonymous, both fixed by the
 * constructor and read through getters.
 */
package com.urbanairship.channel;

import androidx.annotation.NonNull;

class ContactIdentity {

    private final String contactId;
    private final boolean isAnonymous;

    ContactIdentity(@NonNull String contactId, boolean isAnonymous) {
        this.contactId = contactId;
        this.isAnonymous = isAnonymous;
    }

    @NonNull
    public String getContactId() {
        return contactId;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

}

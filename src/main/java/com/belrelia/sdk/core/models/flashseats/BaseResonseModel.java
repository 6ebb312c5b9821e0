/*
 * Base of the marketplace answers, mapped by Gson from capitalised keys. A missing ErrorCode reads
 * as 0, and missing messages read as null.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

/**
 * What every flash seats (Veritix) answer carries besides its data: an error code and the
 * service's messages; both unset on success.
 */
public class BaseResonseModel {
    @SerializedName("ErrorCode")
    public int errorCode;
    @SerializedName("ErrorMessages")
    public String[] errorMessages;
}

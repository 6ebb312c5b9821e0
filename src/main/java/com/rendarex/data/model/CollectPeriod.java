/*
 * Gson fills code and title from their serialized JSON names. Because the class is Serializable, a
 * period can be written into a Bundle.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A period in which an order can be collected, such as half time.
 */
public class CollectPeriod implements Serializable {
    @SerializedName("code")
    private String code;

    @SerializedName("title")
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}

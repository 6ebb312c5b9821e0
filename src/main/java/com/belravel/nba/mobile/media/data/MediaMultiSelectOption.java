/*
 * The fields are public and there is no constructor, so they hold whatever the JSON gave.
 * Serializable lets a list of options go into a fragment Bundle.
 */
package com.belravel.nba.mobile.media.data;

import java.io.Serializable;

/**
 * One choice of a media item that comes in several types (watch, listen, read): its label and the
 * app link it opens. Read with Gson from the OPTION link's "options" JSON array.
 */
public class MediaMultiSelectOption implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String url;
}

/*
 * Gives subclasses two private SharedPreferences files through the held Context. One is named
 * after the app package and the other has a fixed name for a unique id.
 */
package com.rendarex.data.helper;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AbstractPreferences {

    private final Context context;

    public AbstractPreferences(Context context) {
        this.context = context;
    }

    /**
     * The file is looked up anew on each call under the name from getPreferencesName, so a
     * subclass that overrides that name moves all of its reads and writes to another file.
     */
    protected SharedPreferences getPreferences() {
        return context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
    }

    protected SharedPreferences getUniqueIdPreferences() {
        return context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public String getPreferencesName() {
        return "RendaRexPreferences" + context.getPackageName();
    }

}

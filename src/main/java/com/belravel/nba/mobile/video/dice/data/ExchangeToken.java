/*
 * Holds the four token strings of a token-exchange result: access, refresh, issued type and token
 * type. They are parcelled in declaration order so the object can be passed between Android
 * components.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ExchangeToken implements Parcelable {
    public String access_token;
    public String refresh_token;
    public String issued_token_type;
    public String token_type;

    /**
     * Reads the four strings in the same order writeToParcel writes them. Because all four are
     * strings, a swap would not fail but would silently put one token into another's field.
     */
    protected ExchangeToken(Parcel in) {
        access_token = in.readString();
        refresh_token = in.readString();
        issued_token_type = in.readString();
        token_type = in.readString();
    }

    public static final Creator<ExchangeToken> CREATOR = new Creator<ExchangeToken>() {
        @Override
        public ExchangeToken createFromParcel(Parcel in) {
            return new ExchangeToken(in);
        }

        @Override
        public ExchangeToken[] newArray(int size) {
            return new ExchangeToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(access_token);
        dest.writeString(refresh_token);
        dest.writeString(issued_token_type);
        dest.writeString(token_type);
    }
}

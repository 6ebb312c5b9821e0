/*
 * Describes a playable video: its metadata, DASH and HLS stream details, tags, localised text and
 * subtitle entries, parcelled field by field so it can move between Android components.
 * getTextSubtitles turns the subtitle entries into ExoPlayer MediaItem.Subtitle objects that a
 * caller can attach to a media item. Nested lists use the typed-list calls with each element
 * class's CREATOR, while Dash and Hls travel as nested Parcelables.
 */
package com.belravel.nba.mobile.video.dice.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.List;

public class DiceVideoUrlResponse implements Parcelable  {
    public int duration;
    public ArrayList<Localisation> localisations;
    public ArrayList<Subtitle> subtitles;
    public boolean draft;
    public String name;
    public String description;
    public int id;
    public int eventId;
    public int statusCode;
    public String posterUrl;
    public String startedAt;
    public Dash dash;
    public Hls hls;
    public String thumbnailUrl;
    public String hlsUrl;
    public ArrayList<String> tags;

    protected DiceVideoUrlResponse(Parcel in) {
        duration = in.readInt();
        // createTypedArrayList pairs with writeTypedList below, so both lists must keep the same
        // position in each method.
        localisations = in.createTypedArrayList(Localisation.CREATOR);
        subtitles = in.createTypedArrayList(Subtitle.CREATOR);
        draft = in.readByte() != 0;
        name = in.readString();
        description = in.readString();
        id = in.readInt();
        eventId = in.readInt();
        statusCode = in.readInt();
        posterUrl = in.readString();
        startedAt = in.readString();
        dash = in.readParcelable(Dash.class.getClassLoader());
        hls = in.readParcelable(Hls.class.getClassLoader());
        thumbnailUrl = in.readString();
        hlsUrl = in.readString();
        tags = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeTypedList(localisations);
        dest.writeTypedList(subtitles);
        dest.writeByte((byte) (draft ? 1 : 0));
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(id);
        dest.writeInt(eventId);
        dest.writeInt(statusCode);
        dest.writeString(posterUrl);
        dest.writeString(startedAt);
        dest.writeParcelable(dash, flags);
        dest.writeParcelable(hls, flags);
        dest.writeString(thumbnailUrl);
        dest.writeString(hlsUrl);
        dest.writeStringList(tags);
    }


    public static final Creator<DiceVideoUrlResponse> CREATOR = new Creator<DiceVideoUrlResponse>() {
        @Override
        public DiceVideoUrlResponse createFromParcel(Parcel in) {
            return new DiceVideoUrlResponse(in);
        }

        @Override
        public DiceVideoUrlResponse[] newArray(int size) {
            return new DiceVideoUrlResponse[size];
        }
    };

    /**
     * Returns a new list on every call, and the list is empty when subtitles is null. Each entry's
     * url becomes the URI, its lang serves as both language and label, and role flags are 0.
     * Entries whose format is neither vtt nor srt, ignoring case, are skipped. For example,
     * entries with formats VTT, srt and ttml give two subtitles: the first a WebVTT track and the
     * second a SubRip track.
     */
    public List<MediaItem.Subtitle> getTextSubtitles() {
        ArrayList<MediaItem.Subtitle> textSubtitles = new ArrayList<>();
        if (subtitles==null)
            return textSubtitles;

        for (Subtitle subtitle : subtitles) {
            // WebVTT tracks are flagged both default and forced.
            if (subtitle.format.equalsIgnoreCase("vtt")) {
                textSubtitles.add(new MediaItem.Subtitle(Uri.parse(subtitle.url), MimeTypes.TEXT_VTT, subtitle.lang, C.SELECTION_FLAG_DEFAULT | C.SELECTION_FLAG_FORCED, 0, subtitle.lang));
            }
            // SubRip tracks get only the auto-select flag, not default or forced.
            if (subtitle.format.equalsIgnoreCase("srt")) {
                textSubtitles.add(new MediaItem.Subtitle(Uri.parse(subtitle.url), MimeTypes.APPLICATION_SUBRIP, subtitle.lang, C.SELECTION_FLAG_AUTOSELECT, 0, subtitle.lang));
            }
        }

        return textSubtitles;
    }

}

/*
 * Turns a GALLERY yc URL into an Intent for RedesignPhotoThumbsActivity, and also builds such URLs
 * from a MediaItem. resolve copies the inherited id and title, plus the type, date and path query
 * parameters, into photo-thumbs extras. buildURLFromMediaItem writes the id, type, title and date
 * parameters in the same shape.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity;

import uk.co.spurs.official.R;

public class GalleryResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"GALLERY"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);

        Intent intent = new Intent(context, RedesignPhotoThumbsActivity.class);
        String type = ycUrl.getQueryParameter("type");
        String date = ycUrl.getQueryParameter("date");

        intent.putExtra("Photo thumbs activity extra gallery id", id);
        intent.putExtra("Photo thumbs activity extra name", title);
        intent.putExtra("Photo thumbs activity extra gallery type", type);
        intent.putExtra("Photo thumbs activity extra date", date);

        String path = ycUrl.getQueryParameter("path");
        // An absent or empty path falls back to the LOADING_PATH_PHOTOS string resource.
        if (TextUtils.isEmpty(path)) {
            path = context.getString(R.string.LOADING_PATH_PHOTOS);
        }
        intent.putExtra("Photo thumbs activity extra path", path);

        intent.putExtra("Extra default button link label", context.getString(R.string.gallery_open_link_label));

        return intent;
    }

    public static String buildURLFromMediaItem(MediaItem mediaItem) {
        String retURL = "yc://FEATURE/" + "GALLERY";
        String id = mediaItem.id;
        String title = mediaItem.title;
        String date = mediaItem.date;
        retURL += "?id=" + id + "&type=" + PhotoThumbsActivity.GalleryType.MEDIA.toString() + "&title=" + title + "&date=" + date;
        return retURL;
    }
}

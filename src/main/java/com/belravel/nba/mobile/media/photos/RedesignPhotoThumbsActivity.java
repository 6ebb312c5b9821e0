package com.belravel.nba.mobile.media.photos;

/**
 * The redesigned gallery screen that gallery links open; it shows the gallery as the thumbnail
 * grid does.
 */
public class RedesignPhotoThumbsActivity extends PhotoThumbsActivity {
}

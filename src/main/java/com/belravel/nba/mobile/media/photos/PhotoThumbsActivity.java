/*
 * Loads a photo gallery feed and shows it as a thumbnail grid with a full-size overlay.
 * getLoadingUrl builds the request from the intent extras, and loadWithNode turns each Photo child
 * into a Photo kept in the shared photos list. populateViews sets the layout and title, and
 * populate binds the grid to that list. Tapping a cell calls showPhoto, which fills the overlay
 * frame and makes it visible; the frame's own click listener hides it again.
 */
package com.belravel.nba.mobile.media.photos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.spurs.official.R;

/**
 * One photo gallery as a grid of thumbnails; tapping a thumbnail shows the photo with its caption
 * over the grid, and tapping it again closes it.
 */
public class PhotoThumbsActivity extends LoadingActivity {

    public static final String EXTRA_GALLERY_ID = "Photo thumbs activity extra gallery id";
    public static final String EXTRA_NAME = "Photo thumbs activity extra name";
    public static final String EXTRA_GALLERY_TYPE = "Photo thumbs activity extra gallery type";
    public static final String EXTRA_DATE = "Photo thumbs activity extra date";
    public static final String EXTRA_PATH = "Photo thumbs activity extra path";

    /** Where a gallery comes from: the media feed, or a game's photos. */
    public enum GalleryType {
        MEDIA, GAME
    }

    /** One photo of the gallery. */
    public static class Photo {
        public final String thumbUrl;
        public final String imageUrl;
        public final String caption;

        Photo(Node node) {
            String image = node.getAttributeWithName("ImageUrl");
            String thumb = node.getAttributeWithName("ThumbUrl");
            imageUrl = image != null ? image : "";
            // An empty or missing thumbnail falls back to the full image, so a photo with only
            // ImageUrl still shows in the grid; if both are missing, both fields are empty and
            // nothing loads.
            thumbUrl = thumb != null && !thumb.isEmpty() ? thumb : imageUrl;
            String text = node.getAttributeWithName("Caption");
            caption = text != null ? text : "";
        }
    }

    /**
     * Filled by loadWithNode and read by the adapter and the click listener; it is cleared at the
     * start of each load, so a reload does not append duplicates.
     */
    protected final ArrayList<Photo> photos = new ArrayList<>();

    @Override
    protected String getLoadingUrl() {
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Without a path extra, the default photos path resource is used.
        if (path == null) {
            path = getString(R.string.LOADING_PATH_PHOTOS);
        }
        String id = getIntent().getStringExtra(EXTRA_GALLERY_ID);
        // The id joins with "&" when the path already carries a query and with "?" otherwise; for
        // example, path "photos.xml?team=1" and id 7 give "photos.xml?team=1&id=7" after the base
        // url.
        return BaseConfig.getBaseUrl(getOverrideLeagueString()) + path + (path.contains("?") ? "&" : "?") + "id=" + id;
    }

    @Override
    protected void loadWithNode(Node node) {
        photos.clear();
        for (Node photo : node.getChildrenWithName("Photo")) {
            photos.add(new Photo(photo));
        }
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.photo_thumbs_activity);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        if (name != null) {
            setTitle(name);
        }
        // The overlay closes by hiding itself on any tap.
        findViewById(R.id.photo_thumbs_full_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void populate() {
        GridView grid = findViewById(R.id.photo_thumbs_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view when it is an ImageView and otherwise creates one;
                // scale type and layout params are set on every bind, so reused and new cells look
                // the same.
                ImageView thumb = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PhotoThumbsActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.photo_thumb_size)));
                thumb.setContentDescription(photos.get(position).caption);
                // With an empty url nothing is loaded, so a recycled cell keeps whatever image it
                // showed before.
                if (!photos.get(position).thumbUrl.isEmpty()) {
                    Picasso.get().load(photos.get(position).thumbUrl).into(thumb);
                }
                return thumb;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPhoto(photos.get(position));
            }
        });
        // The empty view is shown only when the load produced no photos.
        findViewById(R.id.photo_thumbs_empty).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void showPhoto(Photo photo) {
        View frame = findViewById(R.id.photo_thumbs_full_frame);
        ImageView image = findViewById(R.id.photo_thumbs_full_image);
        ((TextView) findViewById(R.id.photo_thumbs_full_caption)).setText(photo.caption);
        // With an empty imageUrl the overlay keeps the previously shown image while its caption
        // changes.
        if (!photo.imageUrl.isEmpty()) {
            Picasso.get().load(photo.imageUrl).into(image);
        }
        frame.setVisibility(View.VISIBLE);
    }

    @Override
    public String getAnalyticsMinorString() {
        // Reads the id from the intent on each call instead of storing it.
        return getIntent().getStringExtra(EXTRA_GALLERY_ID);
    }
}

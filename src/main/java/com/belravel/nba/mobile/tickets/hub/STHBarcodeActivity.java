/*
 * Shows a ticket barcode image and lets the user drag it around. onCreate reads the title and an
 * optional barcode URL from the intent. populateViews then builds a default URL if none was given
 * and loads the image with a Picasso instance whose OkHttp client adds an access-ticket header.
 * Load success reveals the image, and failure shows an alert that closes the screen. The Picasso
 * instance lives in a field so it can be shut down when it is replaced and in onDestroy.
 */
package com.belravel.nba.mobile.tickets.hub;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import uk.co.spurs.official.R;

public class STHBarcodeActivity extends YinzMenuActivity implements ImageCache.ImageCacheListener, View.OnTouchListener {

    /**
     * Intent extra key for a complete barcode URL; when it is absent, populateViews builds one.
     */
    public final static String BARCODE_URL = "barcode url for item";

    String barCodeBaseUrl;

    private ImageView barcode;
    private FrameLayout barcodeContainer;
    private String title;
    private Picasso picasso;

    /**
     * Offset from the raw touch point to the view's position, recorded on ACTION_DOWN so the view
     * keeps its grip point while dragged.
     */
    float dX;
    float dY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so title and barCodeBaseUrl are already set
        // when any base-class setup runs.
        title = getIntent().getStringExtra("Ticket hub home activity title");

        if(getIntent().hasExtra(BARCODE_URL)) {
            barCodeBaseUrl = getIntent().getStringExtra(BARCODE_URL);
        }
        
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // A missing title extra gives an empty title rather than null.
        setTitle(title != null ? title : "");
        DLog.v("SET PAGE TITLE: Discount Barcode");
    }

    @Override
    public void onImageRetreived(String imageUrl, Bitmap bitmap, Object data) {
        // The caller passes the target view as data, and only an ImageView gets the bitmap; the
        // spinner is hidden either way.
        if (data instanceof ImageView) {
            ImageView imageView = (ImageView) data;
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            DLog.v("SSO|Ticketmaster", "returned with barcode, setting now");
        }
        hideSpinner();
    }

    @Override
    protected void populateViews() {
        super.populateViews();

        setContentView(R.layout.activity_sthbarcode);

        barcode = (ImageView) findViewById(R.id.barcode);
        barcodeContainer = (FrameLayout) findViewById(R.id.barcode_frame);
        barcodeContainer.setOnTouchListener(this);

        // If no url was passed in, build one from the sign-on server and the account id
        String barcodeUrl = barCodeBaseUrl;
        // Example of the built URL: server URL plus the barcode path, then
        // ?application=APP_ID&height=300&width=300, with &tmacctid=… added only when an account id
        // exists.
        if(barcodeUrl == null) {
            barCodeBaseUrl = resources.getString(ResourceCache.retrieveStringResourceId(this, "signon_server_url"));
            barCodeBaseUrl = barCodeBaseUrl + resources.getString(R.string.LOADING_PATH_BARCODE);
            Uri.Builder uriBuilder = Uri.parse(barCodeBaseUrl).buildUpon();
            uriBuilder.appendQueryParameter("application", Config.APP_ID);
            uriBuilder.appendQueryParameter("height", "300");
            uriBuilder.appendQueryParameter("width", "300");
            if (!TextUtils.isEmpty(TicketmasterManager.getAccountId())) {
                uriBuilder.appendQueryParameter("tmacctid", TicketmasterManager.getAccountId());
            }

            barcodeUrl = uriBuilder.build().toString();
        }

        DLog.v("SSO|BARCODE", "requesting bar code from: " + barcodeUrl);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Every request made through this client carries the cached access ticket
                        // in the X-BelraVel-Ticket header.
                        return chain.proceed(chain.request().newBuilder().addHeader("X-BelraVel-Ticket", BelravelAccountManager.getCachedAccessTicket()).build());
                    }
                }).build();

        // Shuts down any instance left from an earlier populateViews call before replacing it, so
        // only one is held.
        if (picasso != null) {
            picasso.shutdown();
        }
        picasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(okHttpClient))
                .build();
        picasso.load(barcodeUrl)
                .into(barcode, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The image view is made visible only after a successful load.
                        barcode.setVisibility(View.VISIBLE);
                        hideSpinner();
                    }

                    @Override
                    public void onError(Exception e) {
                        // If barcode fetch fails, show alert and finish activity
                        AlertDialog.Builder dialog = new AlertDialog.Builder(STHBarcodeActivity.this)
                                .setTitle(R.string.error)
                                .setMessage("There was an issue retrieving your card. Please try again later.")
                                .setPositiveButton(com.belravel.fa.totar.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // Pressing OK closes the dialog and ends the activity,
                                        // because there is nothing to show without the barcode.
                                        finish();
                                    }
                                });

                        dialog.create().show();
                        // The spinner is hidden on both the success and the failure path.
                        hideSpinner();
                    }
                });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking drops the pointer index, so second-finger events match POINTER_DOWN/UP and are
        // ignored, leaving only the first finger to drag.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                // Example: view at x=0, touch down at rawX=120 gives dX=-120; moving to rawX=150
                // places the view at x=30. A zero duration makes it follow the finger at once.
                view.animate()
                        .x(event.getRawX() + dX)
                        .y(event.getRawY() + dY)
                        .setDuration(0)
                        .start();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                // snap back to start position
                view.animate()
                        .x(0)
                        .y(0)
                        .setDuration(100)
                        .start();
                break;
            default:
                break;
        }

        // Consuming every event, including DOWN, keeps the MOVE and UP events coming to this
        // listener.
        return true;
    }

    @Override
    protected void onDestroy() {
        if (picasso != null) {
            // Releasing the Picasso instance here stops further loads for this screen, and nulling
            // the field keeps it from being shut down twice.
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }

    @Override
    public String getAnalyticsMajorString() {
        // Fixed identifier that this screen returns to the base activity for analytics.
        return "STH_CARD";
    }
}

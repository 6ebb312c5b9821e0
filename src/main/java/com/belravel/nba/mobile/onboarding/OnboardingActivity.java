package com.belravel.nba.mobile.onboarding;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.onboarding.Action0;
import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.settings.application.CustomSettingsManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import uk.co.spurs.official.R;

/**
 * Implements an onboarding activity featuring page flipping and animation capabilities
 */
public class OnboardingActivity extends YinzActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = OnboardingActivity.class.getSimpleName();

    public static final int ANIMATION_DURATION = 250; // milliseconds
    // how far to animate down the icons
    private static final int ANIMATE_DOWN_DP = 300;
    // Content sections
    private View firstTextArea;
    private View secondTextArea;

    // Pixel sizes
    private int animateDownPx;

    // Device properties
    private int screenWidth;

    // Configuration for this onboarding flow
    private LegacyOnboardingConfig mOnboardingConfig;

    // Keeps track of the index of the onboarding page we're on
    private int currentPageIndex;

    private URLResolver urlResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait so the slide distance, taken once from the screen width
        // below, stays valid; tablets may rotate.
        if(!BaseConfig.isTabletApp){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        urlResolver = YCUrlResolver.get();



        mOnboardingConfig = LegacyOnboardingConfig.getInstance();

        // pre-compute constants for animation
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width is read once here. A later size change leaves the slide offsets unchanged.
        screenWidth = size.x;

        // For example, 300 dp at a density of 2.0 gives a 600 px drop for the image.
        animateDownPx = UiUtils.pixelsFromDips(ANIMATE_DOWN_DP, this);

        currentPageIndex = 0;

        // Sets the layout for the onboarding activity
        setContentView(R.layout.onboarding_activity);

        //Get pointers to the two text areas so that we can animate between them
        firstTextArea = findViewById(R.id.first_text_area);
        secondTextArea = findViewById(R.id.second_text_area);

        //Set the second text area to be off screen
        if (secondTextArea != null) {
            // The second area starts hidden and one screen width to the right, the start value of
            // the slide-in animator. It is made visible only when the animation starts.
            secondTextArea.setVisibility(View.GONE);
            secondTextArea.setTranslationX(screenWidth);
        }

        // The button is looked up in firstTextArea, which must exist in the layout; unlike
        // secondTextArea it has no null check.
        View positiveButton;
        //Give a handle to the continue button
        positiveButton = firstTextArea.findViewById(R.id.positive_action);
        //Hide the continue button
        positiveButton.setVisibility(View.GONE);
        //Display the content of the current page
        loadPage(currentPageIndex);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 2 is handled. The flow advances whether or not location was
            // granted, and the setting records the outcome.
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Config.initializeLocationState(this);
                    GeofenceManager.init(getApplication(), true);
                    CustomSettingsManager.enable("LOCATION");
                } else {
                    CustomSettingsManager.disable("LOCATION");
                }

                // Advancing here ends the wait that getOnClickAction skips while a location
                // request is pending. Without it the flow would stall on that page.
                runOnUiThread(new Runnable() {
                    public void run() {
                        nextPageOrClose();
                    }
                });
            }
        }
    }

    /**
     * Loads newly requested pages and animates the container
     *
     * @param pageIndex the desired page
     */
    private void loadPage(final int pageIndex) {

        // The field is copied because the end listener swaps the two areas. This call must keep
        // filling the area that is about to slide in.
        final View secondTextArea = this.secondTextArea;
        // Get pointers to the text fields that may be populated for the page
        TextView title = (TextView) secondTextArea.findViewById(R.id.title);
        TextView description = (TextView) secondTextArea.findViewById(R.id.description);
        TextView instructions = (TextView) secondTextArea.findViewById(R.id.instructions);
        Button positiveButton = (Button) secondTextArea.findViewById(R.id.positive_action);

        TextView negativeButton = (TextView) secondTextArea.findViewById(R.id.cancel_action);

        TextView termsButton = (TextView) secondTextArea.findViewById(R.id.terms_action);


        // pageIndex must be below getNumberOfPages(); nextPageOrClose keeps to that bound before
        // calling here.
        final OnboardingPage page = mOnboardingConfig.getPage(pageIndex);

        //Handle the skip button
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.registerOnboardingSkip(page.id + "|" + page.action.name());
                nextPageOrClose();
            }});

        // Handle to display the image file from the page setting
        final ImageView imageView = (ImageView) findViewById(R.id.main_image);

        // Set the content of all of the text areas for this page
        setTextView(title, page.title, View.INVISIBLE);
        setTextView(description, page.description, View.INVISIBLE);
        setTextView(instructions, page.instructions, View.INVISIBLE);
        // An empty action title removes the positive button from layout entirely. Empty text
        // fields only go invisible, which keeps their space.
        setTextView(positiveButton, page.actionButtonTitle, View.GONE);
        setTextView(negativeButton, page.skipButtonTitle, View.INVISIBLE);

        positiveButton.setOnClickListener(getOnClickAction(page));

        // Only set the terms and conditions action if terms and conditions content is provided
        if(page.termsTitle == null || "".equals(page.termsTitle)){
            termsButton.setVisibility(View.GONE);

        } else {
            termsButton.setVisibility(View.VISIBLE);
            termsButton.setText(page.termsTitle);
            termsButton.setOnClickListener(new OnClickTerms(page.termsLink));

        }
        
        // Define animations for container

        //Object animator to slide the current text area off screen to the left
        ObjectAnimator animatePageIn = ObjectAnimator
                .ofFloat(firstTextArea, View.TRANSLATION_X, 0, 0 - screenWidth);

        //Object animator to slide the new text area in from the right
        ObjectAnimator animatePageOut = ObjectAnimator
                .ofFloat(secondTextArea, View.TRANSLATION_X, screenWidth, 0);

        //Object animator to control the bottom portion of the animation
        final ValueAnimator animateDown = ObjectAnimator
                .ofFloat(imageView, View.TRANSLATION_Y, 0, animateDownPx);
        animateDown.setInterpolator(new AccelerateInterpolator());

        //Object animator to control the top portion of the animation
        final ValueAnimator animateUp = ObjectAnimator
                .ofFloat(imageView, View.TRANSLATION_Y, animateDownPx, 0);
        // With 250 ms overall, the rise takes 125 ms. The drop inherits 250 ms from the set.
        animateUp.setDuration(ANIMATION_DURATION / 2);
        animateUp.setInterpolator(new DecelerateInterpolator());

        //Combine the three animator evaluations to control all of them at once
        final AnimatorSet downUpAnimatorSet = new AnimatorSet()
                .setDuration(ANIMATION_DURATION);

        downUpAnimatorSet.addListener(new Animator.AnimatorListener() {

            // The incoming area becomes visible only once the set starts. Until then it stays GONE
            // off screen.
            @Override

            // Handle the starting of the animation
            public void onAnimationStart(Animator animation) {

                OnboardingActivity.this.secondTextArea.setVisibility(View.VISIBLE);


            }

            //Handle the end of the the animation
            @Override
            public void onAnimationEnd(Animator animation) {

                //Set the image
                Picasso.get().load(page.imageUrl).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        //Begin the animation to show the new image
                        animateUp.start();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

                //Make the continue button new text area's visible
                firstTextArea.findViewById(R.id.positive_action).setVisibility(View.VISIBLE);

                //Make the old text area invisible
                firstTextArea.setVisibility(View.GONE);

                //Take a pointer to the first text area which is now hidden
                View temp = firstTextArea;
                //Make the first text area used in further evaluations the new one (visible) text area
                firstTextArea = OnboardingActivity.this.secondTextArea;
                //Make the second text area used in furthur evaluations the new (hidden) text area
                OnboardingActivity.this.secondTextArea = temp;

                //Begin the second part of the icon animation
                animateUp.start();

                //Send that we have viewed the page
                AnalyticsManager.registerOnboardingPageView(page.id + "|" + page.action.name());

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //This is intentionally left blank
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //This is intentionally left blank
            }});

        //Run the page slide and the image drop together
        downUpAnimatorSet.playTogether(animatePageOut, animatePageIn, animateDown);


        downUpAnimatorSet.start();

    }

    /**
     * Sets the text contents of a text field on the page
     *
     * @param textView the text view
     * @param value the text
     * @param visiblityBehavior the visibility behavior to apply if the text is empty,
     *            one of View.VISIBLE, INVISIBLE, or GONE
     */
    private void setTextView(final TextView textView, final String value, final int visiblityBehavior) {
        // The text is posted to the UI thread. Visibility may therefore change after the caller
        // returns, even though callers here already run on that thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if(value == null || "".equals(value)) {
                    textView.setVisibility(visiblityBehavior);
                    textView.setEnabled(false);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(value);
                    textView.setEnabled(true);
                }
            }
        });

    }

    public static Intent createIntent(Context c) {
        Intent i = new Intent(c, OnboardingActivity.class);
        return i;
    }

    /**
     * Marks the current page as viewed and proceeds to the next page, completes the
     * onboarding flow if the current page is the last page
     */
    private void nextPageOrClose() {
        // The page being left is recorded as viewed before moving on. On the last page this is
        // written before the activity finishes.
        final OnboardingPage page = mOnboardingConfig.getPage(currentPageIndex);
        mOnboardingConfig.viewedPage(this, page.id);
        int nextPageIndex = currentPageIndex + 1;
        if(nextPageIndex >= mOnboardingConfig.getNumberOfPages()) {
            // RESULT_OK is returned only after the last page. Back press never finishes the
            // activity, so no other result is set here.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
            // This must follow finish() so the fade replaces the default exit transition.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            currentPageIndex = nextPageIndex;
            loadPage(currentPageIndex);
        }
    }

    /**
     * Send the task to the background to escape the onboarding flow
     */
    @Override
    public void onBackPressed() {
        // The activity is kept and the task goes to the background, so users cannot back out of
        // onboarding into the app.
        moveTaskToBack(true);
    }

    /**
     * Click listener to open Terms and Conditions
     */
    private class OnClickTerms implements View.OnClickListener {
        private String url;
        private OnClickTerms(String url) {
            this.url = url;
        }
        @Override
        public void onClick(View v) {
            showTerms(url);
        }
    }

    /**
     * Shows terms and conditions
     */
    private void showTerms(String url) {
        String resolvedUrl = null;
        try {
            // The title query is appended before encoding, so the whole link, including
            // "?title=...", becomes one encoded url parameter.
            resolvedUrl = "yc://feature/WEBSITE/?url=" + URLEncoder.encode(url + "?title=TERMS OF SERVICE", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UTF-8 is not a valid character encoding");
        }
        if(resolvedUrl != null) {
            urlResolver.intentForUrl(resolvedUrl, this, URLResolver.LaunchType.PUSH_TOP);
        }
    }

    /**
     * Get an actor implement the on click action for the positive button on the page
     *
     * @return the on-click action for the positive button
     */
    private View.OnClickListener getOnClickAction(final OnboardingPage page) {
        // The config's factory decides first. The default factory is used only when it returns no
        // action for this page.
        OnboardingPageAction action = mOnboardingConfig.getPageActionFactory().create(page, this);
        if(action == null) {
            action = new DefaultOnboardingPageActionFactory().create(page, this);
        }
        final OnboardingPageAction finalAction = action;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAction.call(new Action0() {
                    @Override
                    public void call() {
                        // If the action is to obtain the location, do not continue until the
                        // obtain location prompt is complete
                        if(!(finalAction instanceof LocationPermissionRequestor) ||
                            !((LocationPermissionRequestor) finalAction).locationPermissionRequested()) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    AnalyticsManager.registerOnboardingOptIn(page.id + "|" + page.action.name());
                                    nextPageOrClose();
                                }
                            });
                        }
                    }
                });
            }
        };
    }
}

/*
 * Runs one preroll-then-content sequence for an ImaVideoView. play() either goes straight to
 * finishAd or builds an ads loader whose chain runs through onAdsManagerLoaded and the LOADED
 * event to start. The content-resume event, the all-completed event or any ad error then calls
 * finishAd, which runs once and hands the content url to the video view. pause and resume go to
 * the ads manager during the ad phase and to the video view afterwards, and tearDown releases the
 * IMA objects.
 */
package com.belravel.nba.mobile.video.ima;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

/**
 * Plays an IMA preroll in the ad container before the content video: it requests the ads of the
 * ad tag url given in the ad data, lets the IMA SDK's own player show them, then starts the content
 * in the video view. With no ad tag, or when the ad fails, content starts at once.
 */
public class ImaController implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener,
        AdEvent.AdEventListener, VideoPlayerInterface.PlayerCallback {

    /**
     * Set by finishAd and never cleared here, so any later finishAd does nothing; it also decides
     * whether pause and resume go to the ad.
     */
    public boolean adFinishedPlaying = false;
    /**
     * Set when the ad is clicked, and cleared by the RESUMED event or by resume().
     */
    public boolean adClickedAndNotResumed = false;

    private final Activity activity;
    private final ImaVideoView videoView;
    private final ViewGroup adContainer;
    private String contentVideoUrl;
    private String analyticsMajor = "";
    private String analyticsMinor = "";
    private Bundle adData = new Bundle();
    private ImaVideoPlayer.OnContentCompleteListener onContentCompleteListener;
    private ImaVideoPlayer.OnAdCompleteListener onAdCompleteListener;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    /**
     * Stays false until the ad phase ends; before that, the progress provider reports not ready
     * and resume does not start the content.
     */
    private boolean contentStarted;

    public ImaController(Activity activity, ImaVideoView videoView, ViewGroup adContainer) {
        this.activity = activity;
        this.videoView = videoView;
        this.adContainer = adContainer;
        // Registered at once, so onCompleted hears the content's end even when no ad was
        // requested.
        videoView.addPlayerCallback(this);
    }

    public void setAnalyticsData(String major, String minor) {
        // Null becomes an empty string, so registerAnalyticsAction always passes strings.
        analyticsMajor = major != null ? major : "";
        analyticsMinor = minor != null ? minor : "";
    }

    public void setOnContentCompleteListener(ImaVideoPlayer.OnContentCompleteListener listener) {
        onContentCompleteListener = listener;
    }

    public void setOnAdCompleteListener(ImaVideoPlayer.OnAdCompleteListener listener) {
        onAdCompleteListener = listener;
    }

    public void setContentVideo(String url) {
        contentVideoUrl = url;
    }

    /** "ad tag url" names the ads to request; "ad unit id", "ad size" and "channel" go along with it. */
    public void setAdData(Bundle bundle) {
        // A null bundle becomes an empty one, and play() then starts the content with no ad
        // request.
        adData = bundle != null ? bundle : new Bundle();
    }

    /** Requests the preroll, or starts the content when there is no ad tag. */
    public void play() {
        String adTagUrl = adData.getString("ad tag url");
        // With no ad tag, the ad phase ends at once and the content gets its url.
        if (TextUtils.isEmpty(adTagUrl)) {
            finishAd();
            return;
        }
        ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        AdDisplayContainer container = ImaSdkFactory.createAdDisplayContainer(adContainer,
                ImaSdkFactory.createSdkOwnedPlayer(activity, adContainer));
        adsLoader = sdkFactory.createAdsLoader(activity, sdkFactory.createImaSdkSettings(), container);
        adsLoader.addAdsLoadedListener(this);
        adsLoader.addAdErrorListener(this);

        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        // Only non-empty values are sent, under the same names they have in the bundle.
        for (String key : new String[]{"ad unit id", "ad size", "channel"}) {
            if (!TextUtils.isEmpty(adData.getString(key))) {
                request.setExtraParameter(key, adData.getString(key));
            }
        }
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Until the content starts and its duration is known, the SDK is told the time is
                // not ready. At position 5000 of 60000, for example, it gets (5000, 60000).
                if (!contentStarted || videoView.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(videoView.getCurrentPosition(), videoView.getDuration());
            }
        });
        adsLoader.requestAds(request);
    }

    public void pause() {
        // During the ad phase with a loaded manager, the ad pauses; otherwise, including before
        // the manager arrives, the video view pauses.
        if (adsManager != null && !adFinishedPlaying) {
            adsManager.pause();
        } else {
            videoView.pause();
        }
    }

    public void resume() {
        if (adsManager != null && !adFinishedPlaying) {
            adClickedAndNotResumed = false;
            adsManager.resume();
        } else if (contentStarted) {
            videoView.play();
        }
    }

    public void tearDown() {
        if (adsManager != null) {
            // Listeners are removed before destroy and release. Nulling the fields makes a second
            // call a no-op and sends later pause and resume calls to the video view.
            adsManager.removeAdEventListener(this);
            adsManager.removeAdErrorListener(this);
            adsManager.destroy();
            adsManager = null;
        }
        if (adsLoader != null) {
            adsLoader.removeAdsLoadedListener(this);
            adsLoader.removeAdErrorListener(this);
            adsLoader.release();
            adsLoader = null;
        }
    }

    public void registerAnalyticsAction(AnalyticsAction.ActionType actionType) {
        AnalyticsManager.registerAction(actionType.name(), "", analyticsMajor, analyticsMinor);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        adsManager = event.getAdsManager();
        adsManager.addAdEventListener(this);
        adsManager.addAdErrorListener(this);
        adsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        switch (event.getType()) {
            case LOADED:
                adsManager.start();
                break;
            case CLICKED:
                adClickedAndNotResumed = true;
                break;
            case RESUMED:
                adClickedAndNotResumed = false;
                break;
            case CONTENT_RESUME_REQUESTED:
            // Both events can arrive for one preroll; the guard in finishAd lets only the first
            // one start the content.
            case ALL_ADS_COMPLETED:
                finishAd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        DLog.v("Ima|Preroll", "Ad error: " + event.getError().getMessage());
        // Any ad error, whether from the loader or the manager, falls through to the content.
        finishAd();
    }

    /** Ends the ad phase once and starts the content. */
    private void finishAd() {
        if (adFinishedPlaying) {
            return;
        }
        adFinishedPlaying = true;
        contentStarted = true;
        if (contentVideoUrl != null) {
            videoView.setVideoPath(contentVideoUrl);
        }
        if (onAdCompleteListener != null) {
            onAdCompleteListener.onAdComplete();
        }
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompleted() {
        if (adsLoader != null) {
            adsLoader.contentComplete();
        }
        if (onContentCompleteListener != null) {
            onContentCompleteListener.onContentComplete();
        }
    }

    @Override
    public void onError() {
    }
}

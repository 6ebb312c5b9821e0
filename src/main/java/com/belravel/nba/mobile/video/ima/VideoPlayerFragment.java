/*
 * Plays one media item in a retained fragment. It first resolves the item's URL through HTTP
 * redirects, then loads a preroll ad configuration once per process. A play counter decides
 * whether the IMA controller runs an ad or the content plays directly, and playback resumes from a
 * position saved in default shared preferences. After the first seek, a background thread polls
 * the video view every half second to send quartile analytics and heartbeat playhead updates.
 * Lifecycle callbacks pause, resume and tear down the controller and that thread through one
 * shared reset routine, and finished content asks the host activity whether to request the next
 * item.
 */
package com.belravel.nba.mobile.video.ima;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.PrerollConfig;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.RxAsyncNetworkTask;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.fa.totar.R;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.video.VideoPlayerClientInterface;
import com.belravel.nba.mobile.video.VideoPlayerHostInterface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Receives player callbacks shared by ad and content playback, IMA content and ad completion,
 * MediaPlayer seek completion, and host requests through VideoPlayerClientInterface.
 */
public class VideoPlayerFragment extends Fragment implements VideoPlayerInterface.PlayerCallback, ImaVideoPlayer.OnContentCompleteListener,
        ImaVideoPlayer.OnAdCompleteListener, MediaPlayer.OnSeekCompleteListener, VideoPlayerClientInterface {

    private static final String TAG = VideoPlayerFragment.class.getSimpleName();

    /**
     * Polls the outer videoView and reports each quartile once. For example, with
     * next_report_percent at 25 and playback at 30%, it sends VOD_25, records 25 in reportMap and
     * moves the target to 50.
     */
    public class ProgressReportingThread extends Thread {

        static final long updatePeriodMillis = 500;
        /**
         * Keys are quartile percentages already sent. A seek back lowers next_report_percent, and
         * this map stops the same quartile being sent twice.
         */
        private HashMap<Integer, Boolean> reportMap;
        private int no;
        private int next_report_percent = 25;
        private int progress_report_increment = 25;
        /**
         * Cleared by onSeekComplete while it recomputes the target, so the polling loop skips
         * reporting during that window.
         */
        private boolean report = true;
        private double current_percent;

        ProgressReportingThread(int no) {
            super("Progress:" + no);
            this.no = no;
            Log.d("ima", "creating progress thread:" + no);
        }

        /**
         * Moves the target to the first multiple of 25 at or above the new position. Seeking to
         * 60% walks 25→50→75 and stops, so 50 is never sent. Seeking to exactly 50% leaves the
         * target at 50, so it is sent once playback passes it.
         */
        public void onSeekComplete() {
            report = false;
            next_report_percent = 25;
            int pos = videoView.getCurrentPosition();
            int total = videoView.getDuration();

            // With a zero duration the quotient is infinite or NaN, and both fail the below-100
            // test, so the loop does not advance.
            current_percent = ((double) pos / (double) total) * 100;

            while (current_percent > next_report_percent && current_percent < 100) {
                next_report_percent += progress_report_increment;
            }
            report = true;
            AdobeManager.updateHeartbeatPlaybackTime(videoView.getCurrentPosition());
        }

        @Override
        public void run() {
            DLog.v("VIDEO_TRACKING", "ProgressReportingThread started");
            reportMap = new HashMap<Integer, Boolean>();
            // The loop ends when the outer videoView becomes null or the thread is interrupted. An
            // interrupt arriving outside sleep keeps the flag set, so the next sleep throws at
            // once and the method returns.
            while (videoView != null) {
                try {
                    sleep(updatePeriodMillis);
                } catch (InterruptedException e) {
                    return;
                }

                if (videoView == null) {
                    return;
                }

                Log.d("ima", "Running progress thread:" + no);
                boolean isPlaying = false;
                // A player exception is logged and the tick goes on with isPlaying false, so
                // nothing is reported and current_percent keeps its previous value.
                try {
                    int pos = videoView.getCurrentPosition();
                    int total = videoView.getDuration();

                    current_percent = ((double) pos / (double) total) * 100;

                    isPlaying = videoView.isPlaying();

                } catch (Exception e) {
                    DLog.v("VIDEO_TRACKING", "EXCEPTION caught in ProgressReportingThread");
                    e.printStackTrace();
                }

                DLog.v("VIDEO_TRACKING", "Reporting thread setData: Is playing: " + isPlaying + " current progress: " + current_percent + " next setData: " + next_report_percent);

                /* is the video playing? */
                if (isPlaying && report) {

                    /* has the next quartile been passed? */
                    if (current_percent > next_report_percent && current_percent < 100) {

                        // send for next quartile
                        if (!reportMap.containsKey(next_report_percent)) {
                            // Runs only while playing, not in a seek window, past the target and
                            // below 100%, so only 25, 50 or 75 can be sent from here.
                            DLog.v("VIDEO_TRACKING", "REPORT " + next_report_percent);

                            long currentTime = new Date().getTime();
                            long timeSpent = (currentTime - startTime) / 1000; // in seconds
                            String timeSpentString = String.valueOf(timeSpent);

                            // The action is recorded before the map entry so it is sent once per
                            // quartile per thread.
                            registerAnalyticsAction(getActionTypeFromPercent(next_report_percent));
                            reportMap.put(next_report_percent, true);
                        }

                        // The target advances even when the quartile was already sent, so the
                        // thread moves past quartiles reported before a seek back.
                        next_report_percent += progress_report_increment;
                        // restart the timer
                        startTime = new Date().getTime();
                    }
                }

                /* let Adobe know about the new playhead position */
                AdobeManager.updateHeartbeatPlaybackTime(videoView.getCurrentPosition());

            }
        }
    }

    /**
     * Statics
     */
    private static final String KEY_ANALY_MAJOR = "ANALYTICS MAJOR";
    /**
     * Argument bundle keys written by newInstance and read back in onCreateView.
     */
    private static final String KEY_ANALY_MINOR = "analytics minor";
    private static final String KEY_MEDIA_ITEM = "video player media item";

    /**
     * Ad-related statics
     */
    public static boolean IMA_INITIALIZED = false;
    /**
     * In-process play counter, shared by all instances. Ad decisions use it when the config does
     * not persist the counter.
     */
    public static int PLAYS_SINCE_AD = 0;
    private static final String PREROLL_CONFIG_PREF_FILE = "Video player preroll config pref file "; // the trailing space is part of the stored file name; don't alter
    /**
     * Key of the persisted play count inside the preroll preference file.
     */
    private static final String PREROLL_VIDEO_PLAYS_VALUE = "Video player preroll played count";

    /**
     * Members
     */
    @BindView(uk.co.spurs.official.R.id.video_activity_spinner)
    ProgressSpinner spinner;

    @BindView(uk.co.spurs.official.R.id.video_activity_spinner_frame)
    View spinnerFrame;

    /**
     * Also read from the report thread, whose loop ends once this field is null.
     */
    @BindView(uk.co.spurs.official.R.id.video_player_video)
    ImaVideoView videoView;

    @BindView(uk.co.spurs.official.R.id.video_player_video_container)
    ViewGroup videoViewContainer;

    @BindView(R.id.ad_container)
    ViewGroup adContainer;

    @BindView(uk.co.spurs.official.R.id.play_icon)
    ImageView playIcon;

    @BindView(uk.co.spurs.official.R.id.playing_next_label)
    TextView playingNextLabel;

    @BindView(uk.co.spurs.official.R.id.cancel)
    Button cancelButton;

    @BindView(uk.co.spurs.official.R.id.secondary_text)
    TextView secondaryText;

    @BindView(uk.co.spurs.official.R.id.playing_next_value)
    TextView timeRemaining;

    @BindView(uk.co.spurs.official.R.id.up_next_layout_container)
    View upNextContainer;

    /**
     * The up-next countdown lasts five seconds and ticks once per second.
     */
    private static final long COUNTDOWN_DURATION_S = 5;
    private static final long COUNTDOWN_DURATION_MS = COUNTDOWN_DURATION_S * 1000;
    private static final long INTERVAL_MS = 1000;

    /**
     * Numbers report threads in their names and logs, and increases on each start.
     */
    static int threadno = 1;

    private ImaController imaController;
    /**
     * Set in onAttach and used for shared preferences, UI-thread posts and host interface calls.
     */
    private WeakReference<Activity> host;
    /**
     * The strings from the arguments may be null, which the loyalty mapping checks before
     * comparing.
     */
    private String analyticsMajorRes = "", analyticsMinorRes = "";
    private MediaItem mediaItem;
    /**
     * Set at the first seek and reset at each quartile and at content completion.
     */
    private long startTime;
    private ProgressReportingThread reportThread;
    /**
     * Set back to true by resetState, so each new setup treats its next seek as the first one.
     */
    private boolean initialSeek = true; // to prevent multiple calls to trackLoad
    /**
     * Shared by every instance and assigned only by initPreroll. The counter methods read its
     * fields, so initPreroll must run before them.
     */
    private static PrerollConfig PREROLL_CONFIG;

    /**
     * Static guard that lets only one next-video request through per countdown.
     */
    private static volatile boolean didAutoPlay = false;
    private CountDownTimer currentTimer;
    /**
     * Chooses between a timed countdown and the manual play-next state with suggestions when the
     * up-next panel appears.
     */
    private boolean autoplay = true;

    /**
     * Holds the preroll config subscription and is unsubscribed in onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Packs the analytics names and the serializable item into arguments. The retained instance
     * keeps its fields across activity recreation, which is why onCreateView drops any old
     * controller.
     */
    public static VideoPlayerFragment newInstance(String analyticsMajor, String analyticsMinor, MediaItem item) {
        Bundle args = new Bundle();
        args.putString(KEY_ANALY_MAJOR, analyticsMajor);
        args.putString(KEY_ANALY_MINOR, analyticsMinor);
        args.putSerializable(KEY_MEDIA_ITEM, item);

        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view needs a controller bound to it; onResume builds a new one.
        if (imaController != null) {
            // Tears the old controller down before the field is cleared, because its views belong
            // to the previous layout.
            resetState();
            imaController = null;
        }
        View v = inflater.inflate(uk.co.spurs.official.R.layout.fragment_video_player, container, false);
        ButterKnife.bind(this, v);

        // Without arguments, mediaItem and the analytics strings keep their current values.
        if (getArguments() != null) {
            analyticsMinorRes = getArguments().getString(KEY_ANALY_MINOR);
            analyticsMajorRes = getArguments().getString(KEY_ANALY_MAJOR);
            mediaItem = (MediaItem) getArguments().getSerializable(KEY_MEDIA_ITEM);
        }

        hideUpNextUI();

        // Cancel stops the countdown but leaves the up-next panel visible with a manual play
        // option.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAutoPlay(false);
            }
        });

        // Tapping the icon requests the next item at once, through the same guard the countdown
        // uses.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlayNextVideo();

            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment needs an Activity for runOnUiThread, shared preferences and the host
        // interface cast.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Need an activity parent!");
        }

        host = new WeakReference<>((Activity) context);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the playhead under the title-plus-id key. Only positions above 0 are stored, so an
        // item that never started keeps its earlier saved position.
        if (videoView != null && mediaItem != null && videoView.getCurrentPosition() > 0) {
            PreferenceManager.getDefaultSharedPreferences(host.get()).edit().putInt(buildKey(), videoView.getCurrentPosition()).apply();
        }

        if (imaController != null) {
            imaController.pause();
        } else {
            Log.e(TAG, "imaController null on onPause!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a controller, on first resume or after view recreation, this starts the full
        // chain: redirect resolution, then initVideoPlayer, then an ad or the content.
        if (imaController != null) {
            imaController.resume();
        } else {
            Log.e(TAG, "imaController null on onResume!");
            setupAndPlayCurrentMediaItem();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        // Runs after unsubscribing, so a late config result cannot start a new setup.
        resetState();
    }

    /**
     * Stops the report thread and unloads heartbeat tracking. If an ad neither finished nor is
     * waiting after a click, an abort is recorded before the controller is torn down. It is called
     * from view creation, setup, destroy and cleanup.
     */
    private void resetState() {
        initialSeek = true;
        stopReportThread();
        AdobeManager.trackHeartbeatVideoUnload();
        if(imaController != null) {
            if(!imaController.adFinishedPlaying && !imaController.adClickedAndNotResumed) {
                imaController.registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_ABORT);
            }
            imaController.tearDown();
        }

        if (videoView != null) {
            videoView.removeAllPlayerCallbacks();
            try {
                // suspend can throw IllegalStateException in some player states, and that is
                // ignored so teardown goes on.
                videoView.suspend();
            } catch (IllegalStateException ignored) {}
        }
    }

    /* kick off the video view initialization including ima play*/
    private void initVideoPlayer() {

        // Async callbacks can arrive after the fragment is detached or before views are bound, so
        // both are checked.
        if(!isAdded() || videoView == null) {
            return;
        }

        resetState();

        // On first use the config is fetched instead. Its callbacks call initPreroll and rerun
        // setupAndPlayCurrentMediaItem, which resolves redirects again and reaches this branch.
        if (IMA_INITIALIZED) {
            videoView.setOnSeekCompleteListener(this);
            Bundle bundle = new Bundle();

            videoView.addPlayerCallback(this); // listener for player callbacks shared between ima and regular
            imaController = new ImaController(host.get(), videoView, adContainer);
            imaController.setAnalyticsData(analyticsMajorRes, analyticsMinorRes);
            imaController.setOnContentCompleteListener(this);
            imaController.setOnAdCompleteListener(this);
            imaController.setContentVideo(mediaItem.url);
            bundle.putString("ad unit id", PREROLL_CONFIG.ad_unit_id);
            bundle.putString("ad size", PREROLL_CONFIG.size);

            bundle.putString("channel", mediaItem.ad_channel);
            bundle.putString("ad tag url", mediaItem.ad_tag_url);

            AdobeManager.setHeartbeatChannel(mediaItem.ad_channel);

            int interval;
            // A channel-specific interval overrides the default one.
            if (PREROLL_CONFIG.channel_interval != null && PREROLL_CONFIG.channel_interval.containsKey(mediaItem.ad_channel)) {
                interval = PREROLL_CONFIG.channel_interval.get(mediaItem.ad_channel);
            } else {
                interval = PREROLL_CONFIG.default_interval;
            }

            DLog.v("Preroll", "Channel = " + mediaItem.ad_channel + " with interval " + interval);

            /**
             * If the initial grace period had been reached already and interval == 1, we want to
             * increment the counter by 1 on every play, and show ads on every play.
             *
             * If the initial grace period had been reached already and interval > 1, we want to
             * show an ad, then increment the counter by 1 on every play until we hit the interval,
             * at which point we start the entire process over.
             *
             * If the interval is 0, we never show or play ads
             * If the grace period is 0, we show the ads immediately as long as the interval is not 0
             */
            boolean dontPlayAd = (interval == 0) || (PREROLL_CONFIG.persist_counter && getPlaysSinceAd() < PREROLL_CONFIG.initial_grace_period) ||
                    (!(PREROLL_CONFIG.persist_counter && getPlaysSinceAd() == PREROLL_CONFIG.initial_grace_period) && getPlaysSinceAd() % interval != 0);

            // Interval 0 short-circuits before the modulo, so there is no division by zero.
            // Without persistence and with interval 3, counts 0 and 3 play an ad while 1 and 2
            // skip it. With persistence and grace 2, counts 0 and 1 skip, and 2 plays an ad
            // whatever the interval.
            if (dontPlayAd) {
                // Content plays with no ad. onPrepared and then onSeekComplete start playback and
                // the report thread.
                videoView.setVideoPath(mediaItem.url);
                return; // don't go onto ima play
            }

            DLog.v("Ima|Preroll", "Setting Ad Tag Url for media id: " + mediaItem.id);
            // The bundle with unit id, size, channel and tag URL goes to the controller before
            // play, which runs the ad before the content.
            imaController.setAdData(bundle);
            imaController.play();

        } else {

            // The config fetch runs on a new thread and its results are handled on the main
            // thread, where views are touched.
            subscriptions.add(AdService.getPrerollConfigObservable().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<PrerollConfig>() {
                        @Override
                        public void call(PrerollConfig config) {
                            DLog.v("IMAVideo", "onNext action called for preroll");
                            initPreroll(config);
                            setupAndPlayCurrentMediaItem();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            DLog.v("IMAVideo", "onError action called for preroll");
                            // A failed fetch falls back to a default config, so playback still
                            // proceeds.
                            initPreroll(new PrerollConfig());
                            setupAndPlayCurrentMediaItem();
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            DLog.v("IMAVideo", "onComplete action called for preroll");
                            // Covers a stream that completes without emitting. If onNext already
                            // ran, the config is set and nothing repeats.
                            if (PREROLL_CONFIG == null) {
                                initPreroll(new PrerollConfig());
                                setupAndPlayCurrentMediaItem();
                            }
                        }
                    }));
        }

        // Reached after starting an ad or subscribing for the config; the direct-content path
        // returns before this.
        showSpinner();
    }

    /**
     * Stores the config in static state, so every instance skips the fetch from then on.
     */
    public static void initPreroll(PrerollConfig preroll) {
        DLog.v("Preroll", "Setting AD_UNIT_ID to " + preroll.ad_unit_id + " and SIZE to " + preroll.size);
        PREROLL_CONFIG = preroll;
        IMA_INITIALIZED = true; // ima is now initialized
    }

    /**
     * The tap and the timer's onFinish both call this. The lock and the flag let only the first
     * through, and hideUpNextUI then cancels the timer so it cannot call again.
     */
    synchronized void autoPlayNextVideo() {
        if (!didAutoPlay) {
            didAutoPlay = true;
            if (host.get() instanceof VideoPlayerHostInterface) {
                ((VideoPlayerHostInterface) host.get()).onNextVideoRequested();
            }

            hideUpNextUI();
        }
    }

    private void showUpNextUI() {
        if (currentTimer != null) {
            currentTimer.cancel();
        }

        if (autoplay) {
            // Each tick shows whole seconds by integer division, so 3999 ms shows 3. The finish
            // posts the next-video request to the UI thread.
            currentTimer = new CountDownTimer(COUNTDOWN_DURATION_MS, INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    host.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeRemaining.setText(String.valueOf(millisUntilFinished / 1000));
                        }
                    });
                }

                @Override
                public void onFinish() {
                    host.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            autoPlayNextVideo();
                        }
                    });
                }
            }.start();

            // Cleared after the timer starts, so its finish can pass the guard in
            // autoPlayNextVideo.
            didAutoPlay = false;
            playingNextLabel.setText("Playing Next in");
            timeRemaining.setText(String.valueOf(COUNTDOWN_DURATION_S));
            timeRemaining.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            secondaryText.setVisibility(View.GONE);
        } else {
            // Without autoplay the panel shows the manual play-next state with suggestions.
            cancelAutoPlay(true);
        }

        upNextContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the panel and drops the timer, so a hidden panel cannot still trigger the next item.
     */
    private void hideUpNextUI() {
        upNextContainer.setVisibility(View.GONE);

        if (currentTimer != null) {
            currentTimer.cancel();
            currentTimer = null;
        }

        didAutoPlay = false;
    }

    /**
     * The timer is cancelled but not cleared here; hideUpNextUI clears it.
     */
    private void cancelAutoPlay(boolean showSuggestions) {
        if (currentTimer != null) {
            currentTimer.cancel();
        }

        playingNextLabel.setText("Play Next");
        timeRemaining.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        secondaryText.setVisibility(showSuggestions ? View.VISIBLE : View.GONE);
    }

    private void setupAndPlayCurrentMediaItem() {

        // The player stays invisible and the spinner shows until onPrepared reveals it.
        hideUpNextUI();

        postShowSpinner();
        videoViewContainer.setVisibility(View.INVISIBLE);

        // report the loyalty action matching the analytics major resource
        String vod_res_major = getResources().getString(uk.co.spurs.official.R.string.analytics_res_major_video_vod);
        String live_media_res_major = getResources().getString(uk.co.spurs.official.R.string.analytics_res_major_live_media_video);
        String live_angle_res_major = getResources().getString(uk.co.spurs.official.R.string.analytics_res_major_video_live_play);
        String replay_res_major = getResources().getString(uk.co.spurs.official.R.string.analytics_res_major_video_replay_play);


        // The major analytics resource picks the loyalty action. Names matching none of the four
        // report nothing.
        if (analyticsMajorRes != null) {
            if (analyticsMajorRes.equals(vod_res_major)) {

                LoyaltyManager.reportAction(host.get(), new LoyaltyManager.UserAction(
                        LoyaltyManager.UserActionType.PLAY_VIDEO,
                        mediaItem.title,
                        analyticsMinorRes));

            } else if (analyticsMajorRes.equals(live_media_res_major)) {

                LoyaltyManager.reportAction(host.get(), new LoyaltyManager.UserAction(
                        LoyaltyManager.UserActionType.LIVE_MEDIA,
                        mediaItem.title,
                        analyticsMinorRes));

            } else if (analyticsMajorRes.equals(live_angle_res_major)) {

                LoyaltyManager.reportAction(host.get(), new LoyaltyManager.UserAction(
                        LoyaltyManager.UserActionType.LIVE_ANGLE,
                        mediaItem.title,
                        analyticsMinorRes));

            } else if (analyticsMajorRes.equals(replay_res_major)) {

                LoyaltyManager.reportAction(host.get(), new LoyaltyManager.UserAction(
                        LoyaltyManager.UserActionType.WATCH_REPLAY,
                        mediaItem.title,
                        analyticsMinorRes));

            }
        }



        // Only a successful redirect resolution goes on to initVideoPlayer.
        followRedirects(mediaItem.url);

        Log.d("ima", "currently playing :" + mediaItem.title);
    }

    private void followRedirects(String url){
        // A full GET is sent. OkHttp follows redirects by default, so response.request() holds the
        // final URL, which replaces the item's URL.
        Request request = new Request.Builder().url(url).get().build();
        new RxAsyncNetworkTask(request).execute(new RxAsyncNetworkTask.Callback() {
            @Override
            public void onResponse(Response response) {
               if(response.isSuccessful()) {
                   mediaItem.url = response.request().url().toString();
                   initVideoPlayer();
               }
            }

            @Override
            public void onFailure(IOException e) {

                // The error popup shows only when the fragment is still added and the activity is
                // still alive.
                if(isAdded() && host.get() != null) {
                    Popup.popup(host.get(), "Error", "Something went wrong! Please try again later.");
                }
            }
        });
    }

    /**
     * Any running thread is stopped first, so at most one polls. Each start counts one play toward
     * the ad counter.
     */
    private void startReportThread() {
        if (reportThread != null) {
            stopReportThread();
        }


        incrementPlaysSinceAd();

        reportThread = new ProgressReportingThread(threadno++);
        reportThread.start();
    }

    private void stopReportThread() {
        if (reportThread != null) {
            // The interrupt ends the thread's sleep, and the thread then returns.
            reportThread.interrupt();
            reportThread = null;
        }
    }

    /* VideoPlayerClientInterface implementation */

    @Override
    public void playMedia(MediaItem item, String video_residency_token) {
        // Replaces the current item and reruns the full setup, including redirect resolution.
        this.mediaItem = item;
        setupAndPlayCurrentMediaItem();
    }

    @Override
    public void cleanup() {
        resetState();
    }

    @Override
    public boolean isAdPlaying() {
        // True while a controller exists whose ad has not finished.
        return imaController != null && !imaController.adFinishedPlaying;
    }

    /* VideoPlayerInterface.PlayerCallback implementation */

    @Override
    public void onPlay() {
        DLog.v("ImaLifecycle", "PlayerCallback.onPlay called for activity");
    }

    @Override
    public void onPrepared() {
        // Reads imaController, so a controller must exist. Playback starts in onSeekComplete after
        // the seek below, not here.
        DLog.v("ImaLifecycle", "PlayerCallback.onPrepared called for activity");

        /* report video load to Adobe Analytics if we're not playing an ad */
        if (imaController.adFinishedPlaying) {
            // Records content load only once the ad has finished.
            AdobeManager.trackHeartbeatVideoLoad(analyticsMajorRes, mediaItem.title, mediaItem.adobeAnalyticsId, videoView.getDuration(), mediaItem.publisher);
        }

        // resume from the saved position
        videoView.seekTo(PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(mediaItem.title + mediaItem.id, 0));
        // Shown after the seek is issued, with the spinner hidden via the UI thread.
        videoViewContainer.setVisibility(View.VISIBLE);
        postHideSpinner();
    }


    /**
     * The first seek after setup starts playback and reporting. Later seeks only realign the
     * report thread's quartile target.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {

        /* report video load if this is the first time */
        if (initialSeek) {
            AdobeManager.trackHeartbeatVideoLoad(mediaItem.getResourceMajor(), mediaItem.title, mediaItem.adobeAnalyticsId, videoView.getDuration(), mediaItem.publisher);
            AdobeManager.setHeartbeatChannel(mediaItem.ad_channel);
            videoView.play();
            initialSeek = false;
            startReportThread();
            // Marks the start of timing for quartile and completion intervals.
            startTime = new Date().getTime();
        } else if (reportThread != null) {
            reportThread.onSeekComplete();
        }

        AdobeManager.trackHeartbeatVideoSeekEnd(); // always set it (assumes successful seek)
    }

    @Override
    public void onCompleted() {
        DLog.v("ImaLifecycle", "PlayerCallback.onCompleted called for activity");
    }

    @Override
    public void onError() {
        DLog.v("ImaLifecycle", "PlayerCallback.onError called for activity");
        postHideSpinner();
    }

    /**
     * Fires at content end. Only items that are neither a live event nor live now clear their
     * saved position and consult the host.
     */
    @Override
    public void onContentComplete() {
        DLog.v("ImaLifecycle", "onContentComplete() called for activity, finish()ing");
        DLog.v("VIDEO_TRACKING", "REPORT END");

        long currentTime = new Date().getTime();
        long timeSpent = (currentTime - startTime) / 1000; // in seconds
        String timeSpentString = String.valueOf(timeSpent);

        /* report video complete to Adobe */
        AdobeManager.trackHeartbeatVideoComplete();

        registerAnalyticsAction(AnalyticsAction.ActionType.VOD_100);
        startTime = new Date().getTime();

        if (!mediaItem.live_event && !mediaItem.live_now && host.get() instanceof VideoPlayerHostInterface) {

            // reset the saved position if the media completed
            PreferenceManager.getDefaultSharedPreferences(host.get()).edit().putInt(buildKey(), 0).apply();
            // The host decides whether finished content leads to a next-video request.
            if (((VideoPlayerHostInterface) host.get()).onMediaCompleted()) {
                ((VideoPlayerHostInterface) host.get()).onNextVideoRequested();
            }
        }
    }


    /* Whenever any play related action is performed via the play logic, we register an analytics event
            *
            */
    protected void registerAnalyticsAction(AnalyticsAction.ActionType actionType) {
        // With no current session the action is dropped.
        if (AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.registerAction(AnalyticsManager.currentSession.getEvent(actionType, analyticsMajorRes, analyticsMinorRes, null, null));
        }
    }

    // maps progress percentage to event action type
    private AnalyticsAction.ActionType getActionTypeFromPercent(int percent) {
        // 25, 50 and 75 map to quartile actions. Any other value maps to VOD_BEGIN.
        switch (percent) {
            case 25:
                return AnalyticsAction.ActionType.VOD_25;
            case 50:
                return AnalyticsAction.ActionType.VOD_50;
            case 75:
                return AnalyticsAction.ActionType.VOD_75;
            default:
                return AnalyticsAction.ActionType.VOD_BEGIN;
        }
    }

    /* ImaController.OnAdCompleteListener implementation */

    @Override
    public void onAdComplete() {
        DLog.v("VIDEO_TRACKING", "REPORT START");
    }

    /**
     * Views are bound only in onCreateView, so both are checked before use.
     */
    protected void showSpinner() {
        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
    }

    protected void hideSpinner() {
        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.GONE);
            spinner.stopAnimation();
        }
    }

    /**
     * Posts to the UI thread, so it can be called from background callbacks. A detached fragment
     * is skipped.
     */
    protected void postShowSpinner() {
        if (!isAdded()) {
            return;
        }

        host.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSpinner();
            }
        });
    }

    protected void postHideSpinner() {
        if (!isAdded()) {
            return;
        }

        host.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
            }
        });
    }


    /*
        Ad-specific counter stuff
     */
    public int getPlaysSinceAd() { // default is 0
        // With persistence, the count comes from the private preference file, and is 0 without an
        // activity. Without it, the in-memory static count is used.
        return PREROLL_CONFIG.persist_counter ? host.get() != null ? host.get().getSharedPreferences(PREROLL_CONFIG_PREF_FILE, Context.MODE_PRIVATE).getInt(PREROLL_VIDEO_PLAYS_VALUE, 0) : 0 : PLAYS_SINCE_AD;
    }

    /**
     * The static count always rises. With persistence, the stored value is read and rewritten one
     * higher, so 2 becomes 3.
     */
    public void incrementPlaysSinceAd() {
        PLAYS_SINCE_AD++;
        if (PREROLL_CONFIG.persist_counter) {
            int pAd = getPlaysSinceAd() + 1;
            if (host.get() != null) {
                host.get().getSharedPreferences(PREROLL_CONFIG_PREF_FILE, Context.MODE_PRIVATE).edit().putInt(PREROLL_VIDEO_PLAYS_VALUE, pAd).apply();
            }
        }
    }


    /**
     * Title plus id forms the saved-position key. Without an item the key is empty.
     */
    private String buildKey() {
        return mediaItem != null ? mediaItem.title + mediaItem.id : "";
    }
}

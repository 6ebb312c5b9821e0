/*
 * Shows a full-screen player for one MediaItem, hosts one of four player fragments in
 * video_container, and keeps an "up next" list that can play the following item automatically. The
 * player is chosen by the item's video_type (ENDEAVOR, then KALTURA), then by whether its type is
 * AUDIO, with a generic video player as the fallback. originalVideoList is static and holds, in
 * order: an optional queue header, the items from MediaQueueCache, a second header, and the VIDEO
 * and AUDIO items loaded from the item's source list URL. mediaQueueList mirrors the queued rows,
 * currentItemIdx and nextItemIdx index rows of originalVideoList, and each item's isPlayingNext
 * flag marks the row shown as next. Player fragments call back through the host interfaces to
 * advance or update the audio controls, and RxBus events from list rows play an item, open the
 * options sheet or clear the queue.
 */
package com.belravel.nba.mobile.video.ima;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.analytics.MParticleAttributes;
import com.belravel.nba.mobile.analytics.MParticleManager;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.MediaOptionClickEvent;
import com.belravel.nba.mobile.media.MediaQueueCache;
import com.belravel.nba.mobile.media.MediaQueueCacheClearEvent;
import com.belravel.nba.mobile.media.VideoClickedEvent;
import com.belravel.nba.mobile.media.audio.redesignaudio.view.AudioPlayerClientInterface;
import com.belravel.nba.mobile.media.audio.redesignaudio.view.AudioPlayerHostInterface;
import com.belravel.nba.mobile.media.audio.redesignaudio.view.RedesignAudioPlayerFragment;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobile.social.ShareLauncher;
import com.belravel.nba.mobile.util.OnSwipeTouchListener;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.VideoPlayerClientInterface;
import com.belravel.nba.mobile.video.VideoPlayerHostInterface;
import com.belravel.nba.mobile.video.dice.DicePlayerFragment;
import com.belravel.nba.mobile.video.kaltura.KalturaPlayerFragment;
import com.belravel.nba.mobile.web.WebActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import uk.co.spurs.official.R;

/**
 * Acts as host for the video and audio player fragments and as the loading tracker for Adobe
 * analytics. At most one of the four player client fields is kept at a time, because each setUp
 * method removes the other three before it creates its own.
 */
public class ImaVideoAutoPlayerActivity extends YinzActivity implements AdobeManager.LoadingAdobeTracker, VideoPlayerHostInterface, AudioPlayerHostInterface {

    /**
     * Log tag built from the class's simple name.
     */
    private static final String TAG = ImaVideoAutoPlayerActivity.class.getSimpleName();

    /**
     * Intent extra keys read in onCreate. The long strings are the actual lookup keys, so senders
     * must use these constants to match them.
     */
    public static final String EXTRA_IS_LIVE = "Video player activity extra boolean is live";
    /**
     * When this extra is present it supplies cid. Otherwise onCreate makes a random UUID, so each
     * launch without it gets a new session id.
     */
    public static final String EXTRA_DICE_MEDIA_CID = "Video player activity extra dice media cid";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";
    public static final String EXTRA_CURRENT_ITEM_IDX = "Video player current item index";
    /**
     * Boolean passed unchanged to RedesignAudioPlayerFragment.newInstance when the audio player is
     * built.
     */
    public static final String EXTRA_AUDIO_RESTORE = "AudioPlayer Restoration from docked player";

    /**
     * Serialized MediaItem to play on a fresh start. onCreate dereferences it with no null check,
     * so a launch without it fails at once.
     */
    public static final String EXTRA_ITEM = "Video player activity extra media item";

    @BindView(R.id.video_container) FrameLayout videoContainer;
    @BindView(R.id.video_full_screen_button) ImageView fullScreenButton;
    @BindView(R.id.audioControlsContainer) ConstraintLayout audioControlsContainer;
    @BindView(R.id.video_playing_title) TextView videoPlayingTitle;

    @BindView(R.id.audioSeekBar) SeekBar audioSeekbar;
    private TextView elapsedTime;
    private TextView remainingTime;

    @BindView(R.id.audioAdvanceButton) ImageView audioAdvanceButton;
    @BindView(R.id.audioRewindButton) ImageView audioRewindButton;
    @BindView(R.id.audioPlayPauseButton) ImageView audioPlayPauseButton;
    @BindView(R.id.audioTimeElapsed) TextView audioTimeElapsed;
    @BindView(R.id.audioTimeRemaining) TextView audioTimeRemaining;
    @BindView(R.id.audioInfoPageControl) PageControl pageControl;

    /**
     * Only the client for the current item's kind is non-null after a setUp call. A setUp method
     * reuses its client when that client already exists and builds a new fragment only when it is
     * null.
     */
    private AudioPlayerClientInterface audioPlayerClient;
    private VideoPlayerClientInterface playerClient;
    private VideoPlayerClientInterface kalturaPlayerClient;
    private VideoPlayerClientInterface dorisPlayerClient;
    private Fragment audioPlayerFragment;

    /**
     * Set only in adjustVideoSize from the new orientation. The full-screen buttons read it to
     * decide which orientation to request next.
     */
    private boolean isFullScreen;
    /**
     * Session id handed to the players and to DockedMediaPlayer. It is kept across autoplay
     * advances and replaced by a new UUID when the user picks an item.
     */
    private String cid;

    @BindView(com.belravel.fa.totar.R.id.ad_container) ViewGroup adContainer;
    @BindView(R.id.ad_view_container) ViewGroup adViewContainer;
    @BindView(R.id.ad_image) ImageView adImage;
    /**
     * Starts true so adjustVideoSize keeps the ad hidden in portrait until loadInlineAd has
     * received at least one ad.
     */
    private boolean noAds = true;
    /**
     * Read only from the intent; passed to the audio fragment when it is created.
     */
    private boolean audioRestore = false;

    /**
     * Fragment tags used in the replace transactions on video_container.
     */
    private static final String KALTURA_FRAGMENT = "kalturafragment";
    private static final String DORIS_FRAGMENT = "dorisfragment";
    private static final String VIDEO_FRAGMENT = "videofragment";
    private static final String AUDIO_FRAGMENT = "audiofragment";

    private String analyticsMajorRes;
    private String analyticsMinorRes;

    /**
     * Saved-state keys. Only the index and the item are saved, because the lists live in static
     * fields.
     */
    private static final String KEY_CURRENT_ITEM_IDX = "saved current item index";
    private static final String KEY_CURRENT_MEDIA_ITEM = "saved current media item";

    //    ---------- VIDEO Q stuff --------
    @BindView(R.id.upNextRv) RecyclerView upNextRecyclerView;
    /**
     * Row in originalVideoList of the item now playing. It defaults to -1 when neither saved state
     * nor the intent gives one, and maintainCurrentPlayingState later replaces it with the row
     * where the item is found.
     */
    private int currentItemIdx;
    /**
     * Static, so one list is shared by every instance and outlives a recreation. setupUpNextList
     * reuses it when it is non-empty instead of fetching again, and onDestroy clears it. Row 0 is
     * a header, followed by queued items when there are any.
     */
    private static List<MediaItem> originalVideoList = Collections.emptyList();
    /**
     * Queued items in the same order as their rows. While it is non-empty, queued item i sits at
     * row i + 1, after the queue header at row 0.
     */
    private static List<MediaItem> mediaQueueList = Collections.emptyList();
    /**
     * Holds the ad and list loads. It is unsubscribed only in onDestroy, so results can still
     * arrive while the activity is stopped.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Bus handlers are added in onStart and cleared in onStop, so a started activity has one set
     * registered.
     */
    private CompositeSubscription busSubscriptions = new CompositeSubscription();
    private MediaRecyclerViewAdapter mediaRecyclerViewAdapter = null;
    @BindView(R.id.cancelButtonIcon) ImageView cancelButtonIcon;
    @BindView(R.id.cancelButtonText) TextView cancelButtonText;
    @BindView(R.id.shareButtonIcon) ImageView shareButtonIcon;
    @BindView(R.id.shareButtonText) TextView shareButtonText;
    @BindView(R.id.addToQueueIcon) ImageView addToQueueIcon;
    @BindView(R.id.addToQueueText) TextView addToQueueText;
    @BindView(R.id.mediaPlayerOptionsContainer) ConstraintLayout mediaPlayerOptionsContainer;
    @BindView(R.id.shareButtonOptionsIcon) ImageView shareButtonOptionsIcon;

    @BindView(com.belravel.vrplayer.R.id.main_layout) ConstraintLayout mainLayout;
    @BindView(R.id.minimizeButton) ImageView minimizeButton;
    /**
     * Set by setUpDockedPlayer before finish(). onStop then shows a docked player instead of
     * hiding it, and onDestroy skips audio cleanup.
     */
    private boolean isMinimized = false;

    /**
     * The row item whose options sheet is open. The option buttons act on it, while the main share
     * icon acts on mediaItem.
     */
    private MediaItem optionsMediaItem;
    /**
     * Row that onNextVideoRequested and onNextAudioRequested will play. It is set wherever an
     * isPlayingNext flag is raised.
     */
    private int nextItemIdx;
    private MediaItem mediaItem;
    private boolean newCreation = true;

    /**
     * Public and static, so it is shared by all instances. It is read from saved state in
     * onCreate.
     */
    public static int positionRightNow = -1;

//------------------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so these calls come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_auto_player_activity_ima_preroll);
        // Binding needs the inflated layout, so it must follow setContentView; every @BindView
        // field is null before this.
        ButterKnife.bind(this);
        final Intent intent = getIntent();

        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);

        // The extra is read only when present, so audioRestore otherwise keeps its false default.
        if (intent.hasExtra(EXTRA_AUDIO_RESTORE))
            audioRestore = intent.getBooleanExtra(EXTRA_AUDIO_RESTORE, false);

        // On recreation the saved item and index take priority over the intent's, so a restored
        // activity resumes the item it was on rather than the one it was launched with.
        if (savedInstanceState != null)
        {
            newCreation = false;
            mediaItem = (MediaItem) savedInstanceState.getSerializable(KEY_CURRENT_MEDIA_ITEM);
            positionRightNow = savedInstanceState.getInt("CURRENT_POSITION");
            Log.d("Vid_Debug", "Got Value as : " +positionRightNow );
            // Falls back to -1 when the key is absent, the same default as the intent path.
            currentItemIdx = savedInstanceState.getInt(KEY_CURRENT_ITEM_IDX, -1);
        } else {
            newCreation = true;
            mediaItem = (MediaItem) intent.getSerializableExtra(EXTRA_ITEM);
            currentItemIdx = intent.getIntExtra(EXTRA_CURRENT_ITEM_IDX, -1);
        }

        if (intent.hasExtra(EXTRA_DICE_MEDIA_CID)) {
            cid = intent.getStringExtra(EXTRA_DICE_MEDIA_CID);
        } else {
            cid = UUID.randomUUID().toString();
        }

        // The static DockedMediaPlayer fields are filled from the start so that a minimize, which
        // finishes this activity, still leaves the docked player with the item, session id and
        // list path.
        DockedMediaPlayer.dockedMediaItem = mediaItem;
        DockedMediaPlayer.cid = cid;
        DockedMediaPlayer.sourceListPath = mediaItem.sourceListPath;

        MediaQueueCache.getInstance(this);

        loadInlineAd();

//      ------ SETUP VIDEO QUEUE -------
        setupUpNextList();

        // Share controls are shown or hidden together, following the starting item's shareable
        // flag.
        if (!mediaItem.social.isShareable){
            shareButtonIcon.setVisibility(View.GONE);
            shareButtonText.setVisibility(View.GONE);
            shareButtonOptionsIcon.setVisibility(View.GONE);
        } else {
            shareButtonIcon.setVisibility(View.VISIBLE);
            shareButtonText.setVisibility(View.VISIBLE);
            shareButtonOptionsIcon.setVisibility(View.VISIBLE);
        }

        // The main share icon always shares the item now playing, read from mediaItem at click
        // time.
        shareButtonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareButtonAction(mediaItem);
            }
        });

        shareButtonOptionsIcon.setOnClickListener(view -> shareButtonAction(optionsMediaItem));
        shareButtonText.setOnClickListener(view -> shareButtonAction(optionsMediaItem));
        cancelButtonIcon.setOnClickListener(view -> closeMediaOptions());
        cancelButtonText.setOnClickListener(view -> closeMediaOptions());
        // A tap on the dimmed options container outside its buttons also closes the sheet.
        mediaPlayerOptionsContainer.setOnClickListener(view -> closeMediaOptions());
        addToQueueIcon.setOnClickListener(view -> addToQueueAction(optionsMediaItem));
        addToQueueText.setOnClickListener(view -> addToQueueAction(optionsMediaItem));

        // The minimize button and a downward swipe on the main layout both go to
        // setUpDockedPlayer.
        minimizeButton.setOnClickListener(view -> setUpDockedPlayer());
        mainLayout.setOnTouchListener(new OnSwipeTouchListener(ImaVideoAutoPlayerActivity.this) {
            @Override
            public void onSwipeBottom() {
                super.onSwipeBottom();
                setUpDockedPlayer();
            }
        });
    }

    /**
     * Shows the docked player that matches the item and closes this screen. It uses the same order
     * of checks as onStart, so the dock always matches the fragment that was playing. isMinimized
     * is set before finish() because onStop and onDestroy read it.
     */
    private void setUpDockedPlayer(){
        isMinimized = true;
        if(mediaItem.video_type == MediaItem.VideoType.ENDEAVOR) {
            DockedMediaPlayer.INSTANCE.showDiceDockedPlayer(true);
        } else if (mediaItem.video_type == MediaItem.VideoType.KALTURA) {
            DockedMediaPlayer.INSTANCE.showKalturaDockedPlayer(true);
        } else if (mediaItem.type == MediaItem.Type.AUDIO) {
            DockedMediaPlayer.INSTANCE.showAudioDockedPlayer(true);
        } else {
            DockedMediaPlayer.INSTANCE.showVideoDockedPlayer(true);
        }
        finish();
        // Replaces the default close animation with a slide down.
        overridePendingTransition(R.anim.nothing,R.anim.bottom_down);
    }

    /**
     * Builds the audio fragment and wires the audio controls on the first call. Later calls keep
     * the fragment and pass the new item id, with autoPlay true only when called during an
     * automatic advance.
     */
    private void setUpAudioPlayerClient(boolean autoPlay) {
        fullScreenButton.setVisibility(View.GONE);
        // Portrait is requested first and NOSENSOR right after, so the screen settles in portrait
        // and then stops following the device sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Two dots for the audio info pages; updateInfoPager selects one of them.
        pageControl.setNumberOfDots(2);
        pageControl.updateStyling(getResources().getColor(R.color.cards_tint_primary_color),
                getResources().getColor(R.color.cards_secondary_text_color));
        pageControl.setVisibility(View.VISIBLE);

        // The other clients are cleaned up before replace, so their cleanup runs before the new
        // fragment takes the container.
        if (audioPlayerClient == null) {
            if (playerClient != null) {
                cleanUpVideoPlayer();
            }
            if (kalturaPlayerClient != null) {
                cleanUpKalturaPlayer();
            }
            if (dorisPlayerClient != null) {
                cleanUpDorisPlayer();
            }

            // The fragment gets the item id rather than the item, along with the analytics strings
            // and the restore flag.
            audioPlayerClient = RedesignAudioPlayerFragment.newInstance(analyticsMajorRes, analyticsMinorRes, mediaItem.id, audioRestore);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.video_container, (Fragment) audioPlayerClient, AUDIO_FRAGMENT)
                    .commit();

            audioControlsContainer.setVisibility(View.VISIBLE);
            videoPlayingTitle.setText(mediaItem.title);

            // The listeners read the audioPlayerClient field when clicked, so they keep working if
            // that field is later reassigned.
            audioPlayPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    audioPlayerClient.playPauseAudio();
                }
            });

            audioRewindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    audioPlayerClient.rewindAudio();
                }
            });

            audioAdvanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    audioPlayerClient.forwardAudio();
                }
            });
        } else {
            // Existing audio fragment: it switches to the new id instead of being rebuilt.
            audioPlayerClient.playNextAudio(mediaItem.id, autoPlay);
        }
    }

    /**
     * Sets up the generic video fragment, or plays the new item on the existing one. The audio
     * dock is suspended first so two players don't play at once.
     */
    private void setUpVideoPlayerClient() {
        pageControl.setVisibility(View.GONE);
        DockedMediaPlayer.INSTANCE.suspendAudioPlayer();
        // SENSOR lets the screen rotate; onConfigurationChanged then resizes the container for the
        // new orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        videoContainer.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.VISIBLE);
        audioControlsContainer.setVisibility(View.GONE);
        videoPlayingTitle.setText(mediaItem.title);


        if (playerClient == null) {
            if (audioPlayerClient != null) {
                cleanUpAudioPlayer();
            }
            if (kalturaPlayerClient != null) {
                cleanUpKalturaPlayer();
            }
            if (dorisPlayerClient != null) {
                cleanUpDorisPlayer();
            }

            playerClient = VideoPlayerFragment.newInstance(analyticsMajorRes, analyticsMinorRes, mediaItem);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.video_container, (Fragment) playerClient, VIDEO_FRAGMENT)
                    .commit();

            // The button only requests an orientation. isFullScreen and the icon change later,
            // when adjustVideoSize handles the resulting configuration change.
            fullScreenButton.setOnClickListener(view -> {
                if (!isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        } else {
            // Reuse path: the same fragment plays the new item under the current cid.
            playerClient.playMedia(mediaItem,cid);
        }
    }

    /**
     * Same flow as setUpVideoPlayerClient, except that the full-screen button stays hidden and no
     * click handler is set for it.
     */
    private void setUpKalturaVideoPlayerClient() {
        pageControl.setVisibility(View.GONE);
        DockedMediaPlayer.INSTANCE.suspendAudioPlayer();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        videoContainer.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.GONE);
        audioControlsContainer.setVisibility(View.GONE);
        videoPlayingTitle.setText(mediaItem.title);


        if (kalturaPlayerClient == null) {
            if (audioPlayerClient != null) {
                cleanUpAudioPlayer();
            }
            if (playerClient != null) {
                cleanUpVideoPlayer();
            }
            if (dorisPlayerClient != null) {
                cleanUpDorisPlayer();
            }

            kalturaPlayerClient = KalturaPlayerFragment.newInstance(analyticsMajorRes, analyticsMinorRes, mediaItem);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.video_container, (Fragment) kalturaPlayerClient, KALTURA_FRAGMENT)
                    .commit();
        } else {
            kalturaPlayerClient.playMedia(mediaItem,cid);
        }
    }

    /**
     * Same flow as the other video setups, and it also passes cid and the activity's minimize
     * button to the new fragment.
     */
    private void setUpDorisVideoPlayerClient() {
        pageControl.setVisibility(View.GONE);
        DockedMediaPlayer.INSTANCE.suspendAudioPlayer();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        videoContainer.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.VISIBLE);
        audioControlsContainer.setVisibility(View.GONE);
        videoPlayingTitle.setText(mediaItem.title);


        if (dorisPlayerClient == null) {
            if (audioPlayerClient != null) {
                cleanUpAudioPlayer();
            }
            if (playerClient != null) {
                cleanUpVideoPlayer();
            }
            if (kalturaPlayerClient != null) {
                cleanUpKalturaPlayer();
            }

            dorisPlayerClient = DicePlayerFragment.newInstance(analyticsMajorRes, analyticsMinorRes, mediaItem,cid);
            ((DicePlayerFragment)dorisPlayerClient).setMinimizeButton(minimizeButton);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.video_container, (Fragment) dorisPlayerClient, DORIS_FRAGMENT)
                    .commit();

            // This full-screen handler replaces any handler set earlier by setUpVideoPlayerClient,
            // since a view keeps one click listener.
            fullScreenButton.setOnClickListener(view -> {
                if (!isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        } else {
            dorisPlayerClient.playMedia(mediaItem,cid);
        }
    }

    /**
     * The client's cleanup runs before its fragment is removed, and the field is nulled so the
     * matching setUp method builds a new fragment next time. commitAllowingStateLoss lets the
     * removal go through even after state has been saved.
     */
    private void cleanUpVideoPlayer() {
        playerClient.cleanup();
        getSupportFragmentManager()
                .beginTransaction()
                .remove((Fragment)playerClient)
                .commitAllowingStateLoss();
        playerClient = null;
    }

    private void cleanUpKalturaPlayer() {
        kalturaPlayerClient.cleanup();
        getSupportFragmentManager()
                .beginTransaction()
                .remove((Fragment)kalturaPlayerClient)
                .commitAllowingStateLoss();
        kalturaPlayerClient = null;
    }

    private void cleanUpDorisPlayer() {
        dorisPlayerClient.cleanup();
        getSupportFragmentManager()
                .beginTransaction()
                .remove((Fragment)dorisPlayerClient)
                .commitAllowingStateLoss();
        dorisPlayerClient = null;
    }

    /**
     * Same pattern as the video cleanups, but it calls playerCleanup on the audio client.
     */
    private void cleanUpAudioPlayer() {
        audioPlayerClient.playerCleanup();
        getSupportFragmentManager()
                .beginTransaction()
                .remove((Fragment)audioPlayerClient)
                .commitAllowingStateLoss();
        audioPlayerClient = null;
    }

    /**
     * Builds the adapter when the static list already has items; otherwise it starts
     * loadShortList, whose callback calls this method again. On that second call the list holds at
     * least one header, so the first branch runs.
     */
    private void setupUpNextList() {

        if (!originalVideoList.isEmpty()) {
            // Fixes currentItemIdx, nextItemIdx and the isPlayingNext flags before the adapter
            // first binds the rows.
            maintainCurrentPlayingState();
            mediaRecyclerViewAdapter = new MediaRecyclerViewAdapter();
            mediaRecyclerViewAdapter.setItems(originalVideoList);
            upNextRecyclerView.setLayoutManager(new LinearLayoutManager(ImaVideoAutoPlayerActivity.this));
            upNextRecyclerView.setAdapter(mediaRecyclerViewAdapter);

            // Scrolls the row after the current item to the top, but only when nothing is queued.
            // With a queue, the queue rows are already at the top. For example, with current row 2
            // in a 6-row list, row 3 is scrolled into place.
            if (currentItemIdx + 1 < originalVideoList.size() && mediaQueueList.isEmpty()) {
                ((LinearLayoutManager) Objects.requireNonNull(upNextRecyclerView.getLayoutManager()))
                        .scrollToPositionWithOffset(currentItemIdx + 1, 0);
            }

        } else {
            loadShortList();
        }

    }

    /**
     * Fetches inline ads on the io scheduler and applies the result on the main thread. Only the
     * first ad is used: its image when image_url is set, otherwise a banner AdView when it has a
     * doubleclick_id.
     */
    private void loadInlineAd() {
        subscriptions.add(AdService.getInlineAdsObservable(analyticsMajorRes, analyticsMinorRes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ads -> {
                    // With no ads the container stays hidden and noAds stays true, so portrait
                    // layouts keep it hidden too.
                    if (ads.ads.length > 0) {
                        noAds = false;
                        adContainer.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(ads.ads[0].image_url)) {
                            adImage.setVisibility(View.VISIBLE);
                            adViewContainer.setVisibility(View.GONE);
                            Picasso.get().load(ads.ads[0].image_url).into(adImage);

                            // Each tap is recorded with the ad id before any navigation happens.
                            adContainer.setOnClickListener(v -> {
                                AnalyticsManager.registerInlineClickEvent(analyticsMajorRes, analyticsMinorRes, ads.ads[0].id,
                                        getString(R.string.app_id));
                                if (!TextUtils.isEmpty(ads.ads[0].clickthrough_url)) {
                                    Intent intent;
                                    // Links starting with "http" open in WebActivity. Any other
                                    // link goes through YCUrlResolver to get an intent, with
                                    // launching left to startActivity here.
                                    if (ads.ads[0].clickthrough_url.startsWith("http")) {
                                        intent = new Intent(this, WebActivity.class);
                                        intent.putExtra("Web activity extra url", ads.ads[0].clickthrough_url);
                                        intent.putExtra("Web activity extra title", ads.ads[0].title);
                                        intent.putExtra("Web activity extra analytics major res", "AD_WEB");
                                        intent.putExtra("Web activity extra analytics minor res", ads.ads[0].id);
                                    } else {
                                        intent = YCUrlResolver.get().intentForUrl(ads.ads[0].clickthrough_url, this, URLResolver.LaunchType.DO_NOT_LAUNCH);
                                    }
                                    startActivity(intent);
                                }
                            });
                        } else if (ads.ads[0].doubleclick_id != null) {
                            adImage.setVisibility(View.GONE);
                            // Old views are removed first, so repeated loads never stack banners
                            // in the container.
                            adViewContainer.removeAllViews();
                            AdView adView = new AdView(this);
                            adView.setAdSize(AdSize.BANNER);
                            adView.setAdUnitId(ads.ads[0].doubleclick_id);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            );

                            adViewContainer.addView(adView, params);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                    .build();
                            adView.loadAd(adRequest);
                            adViewContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noAds = true;
                        adContainer.setVisibility(View.GONE);
                    }
                }, throwable -> Log.e(TAG, "Inline ad load failed", throwable))
        );
    }

    /**
     * Rebuilds the playing and next state from mediaItem. With queue [A, B] and A playing, B is
     * flagged and nextItemIdx is 2, its row. In any other queued case the first queued item is
     * flagged and nextItemIdx is 1. The loop has no break, so currentItemIdx ends at the last row
     * holding the item's id. For example, in [header, X, Y, Z] with Y playing, currentItemIdx
     * becomes 2 and, with no queue, Z is flagged and nextItemIdx becomes 3.
     */
    private void maintainCurrentPlayingState() {
        if (mediaItem != null) {
            if (!mediaQueueList.isEmpty()) {
                if (mediaQueueList.get(0).id.equals(mediaItem.id) && mediaQueueList.size() > 1) {
                    mediaQueueList.get(1).isPlayingNext = true;
                    nextItemIdx = 2;
                } else {
                    mediaQueueList.get(0).isPlayingNext = true;
                    nextItemIdx = 1;
                }
            }
            for (int i = 0; i < originalVideoList.size(); i++) {
                if (originalVideoList.get(i).id.equals(mediaItem.id)) {
                    currentItemIdx = i;
                    if ((currentItemIdx + 1) < originalVideoList.size() && mediaQueueList.isEmpty()) {
                        originalVideoList.get(i + 1).isPlayingNext = true;
                        nextItemIdx = i + 1;
                    }
                }
            }
        }

    }

    /**
     * Landscape anchors the container's bottom to the parent and uses "W,16:9", so the width is
     * derived from the height and the video fills the screen. Portrait clears that bottom
     * constraint and uses "H,16:9", so the height follows the width; for example, a 1080 px width
     * gives a 607 px height. The title and ad are hidden in landscape, and the ad returns in
     * portrait only when noAds is false.
     */
    private void adjustVideoSize(int orientation) {
        ConstraintSet constraintset = new ConstraintSet();
        constraintset.clone(mainLayout);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            constraintset.connect(R.id.video_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintset.setDimensionRatio(R.id.video_container, "W,16:9");
            videoPlayingTitle.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            Picasso.get().load(R.drawable.icon_fullscreen_exit_nfl).into(fullScreenButton);
        } else {
            isFullScreen = false;
            constraintset.setDimensionRatio(R.id.video_container, "H,16:9");
            constraintset.clear(R.id.video_container, ConstraintSet.BOTTOM);
            videoPlayingTitle.setVisibility(View.VISIBLE);
            if (!noAds) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
            }
            Picasso.get().load(R.drawable.icon_fullscreen_enter_nfl).into(fullScreenButton);
        }
        // The ConstraintSet is cloned from the current layout and applied back, so constraints not
        // touched here are kept.
        constraintset.applyTo(mainLayout);
    }

    /**
     * Player setup runs on every start, not only in onCreate. When a client already exists, its
     * setUp method makes it play mediaItem again under the current cid.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (mediaItem.video_type == MediaItem.VideoType.ENDEAVOR){
            setUpDorisVideoPlayerClient();
        } else if (mediaItem.video_type == MediaItem.VideoType.KALTURA){
            setUpKalturaVideoPlayerClient();
        } else if (mediaItem.type == MediaItem.Type.AUDIO){
            setUpAudioPlayerClient(false);
        } else {
            setUpVideoPlayerClient();
        }

//      VIDEO Q stuff
        busSubscriptions.add(RxBus.getNamedInstance("VIDEO_Q_BUS").register(VideoClickedEvent.class,
                new Action1<VideoClickedEvent>() {
                    @Override
                    public void call(VideoClickedEvent videoClickedEvent) {
                        // index is a row of originalVideoList. A user pick passes isAutoPlay
                        // false, so playVideoAtIndex creates a new cid for it.
                        RxBus.getNamedInstance("VIDEO_Q_BUS").removeLastStickyEvent();
                        playVideoAtIndex(videoClickedEvent.index, false);
                    }
                }));

        busSubscriptions.add(RxBus.getNamedInstance("MEDIA_PLAYER_OPTIONS").register(
                MediaOptionClickEvent.class,
                new Action1<MediaOptionClickEvent>() {
                    @Override
                    public void call(MediaOptionClickEvent mediaOptionClickEvent) {
                        RxBus.getNamedInstance("MEDIA_PLAYER_OPTIONS").removeLastStickyEvent();
                        // Opens the options sheet for the tapped row's item.
                        showMediaOptions(mediaOptionClickEvent.item);
                    }
                }));

        busSubscriptions.add(RxBus.getNamedInstance("MEDIA_PLAYER_QUEUE_CLEAR").register(MediaQueueCacheClearEvent.class,
                new Action1<MediaQueueCacheClearEvent>() {
                    @Override
                    public void call(MediaQueueCacheClearEvent mediaQueueCacheClearEvent) {
                        RxBus.getNamedInstance("MEDIA_PLAYER_QUEUE_CLEAR").removeLastStickyEvent();
                        // Clears the cached queue and removes the queue rows from the list.
                        clearQueue();
                    }
                }));

    }

    /**
     * Empties the persisted queue, then removes header row 0 and the queued rows. Once the header
     * is gone, the queued rows start at 0. For example, [header, A, B, header2, X] becomes [A, B,
     * header2, X] and then [header2, X].
     */
    private void clearQueue() {
        MediaQueueCache.getInstance(ImaVideoAutoPlayerActivity.this).clearMediaQueue(this);
        if (!mediaQueueList.isEmpty()) {
            // Drop the queue header and the queued items at the top of the list
            originalVideoList.remove(0);
            if (mediaQueueList.size() > 0) {
                originalVideoList.subList(0, mediaQueueList.size()).clear();
            }
            mediaQueueList.clear();
            mediaRecyclerViewAdapter.setItems(originalVideoList);
            mediaRecyclerViewAdapter.notifyDataSetChanged();
            if ((getDuplicateMediaIndex() + 1) > originalVideoList.size()) {
                originalVideoList.get(getDuplicateMediaIndex() + 1).isPlayingNext = true;
                mediaRecyclerViewAdapter.notifyItemChanged(getDuplicateMediaIndex() + 1);
            }
        }
    }

    /**
     * Two paths. For an autoplay advance with a queue, the finished item leaves the queue if it
     * was queued, and row 1, the first queued item, plays directly. In every other case
     * playFromUpcomingList plays the row, moving past a header row to the row after it. The
     * matching player is then set up for the new item, and a page view is logged.
     */
    void playVideoAtIndex(int index, boolean isAutoPlay) {

        if (isAutoPlay && !mediaQueueList.isEmpty()) {
            if (mediaItem.isMediaQueued) {
                // This can empty the queue. Removing the last queued item also drops the queue
                // header, which is why the check below is repeated.
                removeFromMediaQueue(mediaItem); //Removes the currently playing video from the queue
            }
            if (!mediaQueueList.isEmpty()) {
                currentItemIdx = 1;
                mediaItem = originalVideoList.get(currentItemIdx);
                mediaItem.isPlayingNext = false;

                if (!mediaItem.social.isShareable) {
                    shareButtonIcon.setVisibility(View.GONE);
                } else {
                    shareButtonIcon.setVisibility(View.VISIBLE);
                }

                // The docked player's item follows the new current item. cid is left unchanged
                // because this is an automatic advance.
                DockedMediaPlayer.dockedMediaItem = mediaItem;

//              Advance the UI to next playing video index with the check if the next video is mediaListHeader or not
                if (originalVideoList.get(currentItemIdx + 1).isMediaListHeader && (currentItemIdx + 2 < originalVideoList.size())) {
                    if (getDuplicateMediaIndex() >= 0 && currentItemIdx != getDuplicateMediaIndex()
                            && (getDuplicateMediaIndex() + 1) < originalVideoList.size()) {
                        originalVideoList.get(currentItemIdx).isPlayingNext = false;
                        if ((getDuplicateMediaIndex() + 1) < originalVideoList.size()) {
                            originalVideoList.get(getDuplicateMediaIndex() + 1).isPlayingNext = true;
                            nextItemIdx = getDuplicateMediaIndex() + 1;
                            mediaRecyclerViewAdapter.notifyItemChanged(getDuplicateMediaIndex() + 1);
                        }
                        originalVideoList.get(getDuplicateMediaIndex()).isPlayingNext = false;
                        mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx);
                        mediaRecyclerViewAdapter.notifyItemChanged(getDuplicateMediaIndex());
                    } else {
                        originalVideoList.get(currentItemIdx).isPlayingNext = false;
                        if ((currentItemIdx + 2) < originalVideoList.size()) {
                            originalVideoList.get(currentItemIdx + 2).isPlayingNext = true;
                            nextItemIdx = currentItemIdx + 2;
                            mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx + 2);
                        }
                        mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx);
                    }
                } else {
                    originalVideoList.get(currentItemIdx).isPlayingNext = false;
                    originalVideoList.get(currentItemIdx + 1).isPlayingNext = true;
                    mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx);
                    mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx + 1);
                    nextItemIdx = currentItemIdx + 1;
                }
            } else {
                // The queue was emptied just above. Its header row and the removed item's row were
                // both above index, so the rows below it moved up by two.
                playFromUpcomingList(index - 2);
            }
        } else {
            if(!isAutoPlay){
                cid = UUID.randomUUID().toString();
            }

            // A tapped header is not playable, so the row just after it plays.
            if (originalVideoList.get(index).isMediaListHeader) {
                playFromUpcomingList(index + 1);
            } else {
                playFromUpcomingList(index);
            }
        }

        // The same checks as onStart pick the player for the new item.
        if(mediaItem.video_type == MediaItem.VideoType.ENDEAVOR) {
            setUpDorisVideoPlayerClient();
        } else if (mediaItem.video_type == MediaItem.VideoType.KALTURA) {
            setUpKalturaVideoPlayerClient();
        } else if (mediaItem.type == MediaItem.Type.AUDIO){
            setUpAudioPlayerClient(isAutoPlay);
        } else {
            setUpVideoPlayerClient();
        }

        videoPlayingTitle.setText(mediaItem.title);

//      Register analytics
        if (AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.registerAction(AnalyticsManager.currentSession.getEvent(
                    AnalyticsAction.ActionType.PAGE_VIEW, analyticsMajorRes, mediaItem.getId(), null,null));

        }
    }

    /**
     * Returns the last row whose id matches mediaItem, or -1 when there is none. Because the loop
     * does not stop at the first match, a copy in the main list wins over the same item's queued
     * row. For example, in [header, A, header2, X, A] it returns 4.
     */
    private int getDuplicateMediaIndex() {
        int index = -1;
        for (int i = 0; i < originalVideoList.size(); i++) {
            if (mediaItem.id.equals(originalVideoList.get(i).id)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * First clears the flag on the row that was shown as next. Then it makes index the current
     * row, updates the static docked fields and flags the new next row.
     */
    private void playFromUpcomingList(int index) {
        Log.d(TAG, "playFromUpcomingList() called with: index = [" + index + "]");

        //Check for the item to be no longer playing if it is in the upcoming list
        if ((currentItemIdx + 1) < originalVideoList.size()) {
            // When the row after the current one is a header, the flag being cleared belongs to
            // the row after the item's later copy, which is the same row the autoplay path flags.
            if (originalVideoList.get(currentItemIdx + 1).isMediaListHeader && (currentItemIdx + 2 < originalVideoList.size())) {
                if ((getDuplicateMediaIndex()) >= 0 && currentItemIdx != getDuplicateMediaIndex()) {
                    if ((getDuplicateMediaIndex() + 1) < originalVideoList.size()) {
                        originalVideoList.get(getDuplicateMediaIndex() + 1).isPlayingNext = false;
                        mediaRecyclerViewAdapter.notifyItemChanged(getDuplicateMediaIndex() + 1);
                    }
                }
            } else {
                originalVideoList.get(currentItemIdx + 1).isPlayingNext = false;
                mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx + 1);
            }
        }

        // The target row's own flag is cleared so it isn't shown as both playing and next. Row 0
        // is skipped here because it is always the header.
        if (index > 0) {
            originalVideoList.get(index).isPlayingNext = false;
            mediaRecyclerViewAdapter.notifyItemChanged(index);
        }

        currentItemIdx = index;
        mediaItem = originalVideoList.get(currentItemIdx);
        DockedMediaPlayer.dockedMediaItem = mediaItem;
        DockedMediaPlayer.cid = cid;

        if (!mediaItem.social.isShareable) {
            shareButtonIcon.setVisibility(View.GONE);
        } else {
            shareButtonIcon.setVisibility(View.VISIBLE);
        }

//      Advance the UI to next playing video index with the check if the next video is mediaListHeader or not
        if ((currentItemIdx + 1 < originalVideoList.size()) && mediaQueueList.isEmpty()) {
            if (originalVideoList.get(currentItemIdx + 1).isMediaListHeader && (currentItemIdx + 2 < originalVideoList.size())) {
                originalVideoList.get(currentItemIdx + 2).isPlayingNext = true;
                nextItemIdx = currentItemIdx + 2;
                mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx + 2);
            } else {
                originalVideoList.get(currentItemIdx + 1).isPlayingNext = true;
                nextItemIdx = currentItemIdx + 1;
                mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx + 1);
            }
            ((LinearLayoutManager) Objects.requireNonNull(upNextRecyclerView.getLayoutManager()))
                    .scrollToPositionWithOffset(currentItemIdx + 1, 0);
        } else if (!mediaQueueList.isEmpty()) {
            originalVideoList.get(1).isPlayingNext = true;
            nextItemIdx = 1;
            mediaRecyclerViewAdapter.notifyItemChanged(nextItemIdx);
        }
    }

    /**
     * Only the index and the item are written. The static lists survive for as long as the process
     * does.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_ITEM_IDX, currentItemIdx);
        outState.putSerializable(KEY_CURRENT_MEDIA_ITEM, mediaItem);
        super.onSaveInstanceState(outState);
    }

    /**
     * Orientation changes reach this method only when the activity handles them itself, so the
     * layout is resized here instead of the activity being rebuilt. Items whose type is not VIDEO
     * are held in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mediaItem != null && mediaItem.type == MediaItem.Type.VIDEO) {
            DLog.v(TAG, "onConfig changed:" + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait"));
            adjustVideoSize(newConfig.orientation);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The full player is on screen, so every docked player is hidden, and the screen is kept awake
     * while it plays.
     */
    @Override
    protected void onResume() {
        DockedMediaPlayer.INSTANCE.showVideoDockedPlayer(false);
        DockedMediaPlayer.INSTANCE.showAudioDockedPlayer(false);
        DockedMediaPlayer.INSTANCE.showKalturaDockedPlayer(false);
        DockedMediaPlayer.INSTANCE.showDiceDockedPlayer(false);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Clears the keep-awake flag so it stays set only while the activity is resumed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();

    }

    @Override
    protected void onStop() {
        // A normal exit hides the docked player. After minimize, the one for the item's provider
        // is shown. Audio items get the audio dock, as in setUpDockedPlayer.
        if (!isMinimized) {
            // This branch hides only the dock for the item's kind and never hides the audio dock.
            if (mediaItem.video_type == MediaItem.VideoType.ENDEAVOR) {
                DockedMediaPlayer.INSTANCE.showDiceDockedPlayer(false);
            } else if (mediaItem.video_type == MediaItem.VideoType.KALTURA) {
                DockedMediaPlayer.INSTANCE.showKalturaDockedPlayer(false);
            } else {
                DockedMediaPlayer.INSTANCE.showVideoDockedPlayer(false);
            }
        } else {
            if(mediaItem.video_type == MediaItem.VideoType.ENDEAVOR) {
                DockedMediaPlayer.INSTANCE.showDiceDockedPlayer(true);
            } else if (mediaItem.video_type == MediaItem.VideoType.KALTURA) {
                DockedMediaPlayer.INSTANCE.showKalturaDockedPlayer(true);
            } else if (mediaItem.type == MediaItem.Type.AUDIO) {
                DockedMediaPlayer.INSTANCE.showAudioDockedPlayer(true);
            } else{
                DockedMediaPlayer.INSTANCE.showVideoDockedPlayer(true);
            }
        }
        // clear unsubscribes the bus handlers but keeps the composite usable, so the next onStart
        // can add them again.
        busSubscriptions.clear();
        super.onStop();
    }

    /**
     * Removes any player fragments still attached. The three video clients are removed without
     * their cleanup method. The audio client's playerCleanup is skipped after a minimize, so only
     * its fragment is removed.
     */
    @Override
    protected void onDestroy() {
        if (playerClient != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove((Fragment) playerClient)
                    .commitAllowingStateLoss();
        }
        if (kalturaPlayerClient != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove((Fragment)kalturaPlayerClient)
                    .commitAllowingStateLoss();
        }

        if (dorisPlayerClient != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove((Fragment)dorisPlayerClient)
                    .commitAllowingStateLoss();
        }

        if (audioPlayerClient != null) {
            if (!isMinimized) {
                audioPlayerClient.playerCleanup();
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove((Fragment) audioPlayerClient)
                    .commitAllowingStateLoss();
        }

        // Empties the shared list, so the next launch takes the loadShortList path again.
        originalVideoList.clear();

        if (subscriptions != null) {
            // unsubscribe, unlike clear, leaves the composite unusable, which is acceptable
            // because the activity is being destroyed.
            subscriptions.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public String getAnalyticsMajorString() {
        return analyticsMajorRes;
    }

    @Override
    public String getAnalyticsMinorString() {
        return analyticsMinorRes;
    }

    /**
     * Uses the item's title when there is an item, and otherwise the analytics minor string.
     */
    @Override
    public String getMParticleMinorString() {
        if (mediaItem != null) {
            return mediaItem.title;
        } else {
            return getAnalyticsMinorString();
        }
    }


//----------- SHARE ACTION ----------------

    private void shareButtonAction(MediaItem item) {

        ShareLauncher shareLauncher = new ShareLauncher(
                ImaVideoAutoPlayerActivity.this,
                mediaItem.getResourceMajor(),
                mediaItem.getResourceMinor());
        shareLauncher.setShareData(item);
        shareLauncher.systemShare();

        //      MPART_EVENT REGISTER
        MParticleAttributes mParticleAttributes = new MParticleAttributes(getAnalyticsMajorString(), getAnalyticsMinorString());
        mParticleAttributes.contentID = item.id;
        mParticleAttributes.contentTitle = item.title;
        MParticleManager.trackSocialEvent(mParticleAttributes);
        closeMediaOptions();
    }

    private void closeMediaOptions() {
        mediaPlayerOptionsContainer.setVisibility(View.GONE);
    }

    /**
     * Toggles the item's queue membership in both the persisted cache and the visible list, then
     * closes the sheet.
     */
    private void addToQueueAction(MediaItem item) {
        if (item.isMediaQueued) {
            removeFromMediaQueue(item);
            MediaQueueCache.getInstance(ImaVideoAutoPlayerActivity.this).removeMediaItem(item.id, this);
        } else {
            item.isMediaQueued = false;
            MediaQueueCache.getInstance(ImaVideoAutoPlayerActivity.this).storeMediaQueue(item, this);
            addToMediaQueue(item);
        }
        closeMediaOptions();

    }

    /**
     * The first queued item inserts a header at row 0 and itself at row 1, and becomes next. Each
     * later item is appended after the existing queued rows: after the add, the queue size n
     * points at the row just below queued row n - 1. For example, adding C to [header, A, B,
     * header2] gives size 3 and [header, A, B, C, header2].
     */
    private void addToMediaQueue(MediaItem item) {
        item.isMediaQueued = true;
        if (mediaQueueList.isEmpty()) {
            originalVideoList.get(nextItemIdx).isPlayingNext = false;
            originalVideoList.add(0, getHeaderItem(true));
            originalVideoList.add(1, item);
            item.isPlayingNext = true;
            mediaQueueList.add(item);
        } else {
            // Only a next row past row 2 is unflagged here; rows 1 and 2 are left as they are.
            if (nextItemIdx > 2 ) {
                originalVideoList.get(nextItemIdx).isPlayingNext = false;
                mediaRecyclerViewAdapter.notifyItemChanged(nextItemIdx);
            }
            mediaQueueList.add(item);
            if (mediaQueueList.size() > 1) {
                if (mediaQueueList.get(0).id.equals(mediaItem.id)) {
                    mediaQueueList.get(1).isPlayingNext = true;
                    nextItemIdx = 2;
                }
            }
            originalVideoList.add(mediaQueueList.size(), item);
        }
        mediaRecyclerViewAdapter.setItems(originalVideoList);
        mediaRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Queue position i maps to row i + 1 because of the header at row 0. When the queue empties,
     * the header is removed too, so the main list starts at row 0 again. An id that is not queued
     * changes no rows, but the item's flags are still reset and the adapter is still refreshed.
     */
    private void removeFromMediaQueue(MediaItem item) {
        item.isMediaQueued = false;
        item.isPlayingNext = false;
        int index = getQueuedIndex(item.id);
        MediaQueueCache.getInstance(ImaVideoAutoPlayerActivity.this).removeMediaItem(item.id, ImaVideoAutoPlayerActivity.this);
        if (index >= 0) {
            mediaQueueList.remove(index);
            originalVideoList.remove(index + 1);
            if (mediaQueueList.isEmpty()) {
                originalVideoList.remove(0);
            }
        }
        mediaRecyclerViewAdapter.setItems(originalVideoList);
        mediaRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Returns -1 when the id is not queued.
     */
    private int getQueuedIndex(String id) {
        for (int i = 0; i < mediaQueueList.size(); i++) {
            if (mediaQueueList.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Syncs the item's queued flag from the cache, then sets up the sheet. The queue option is
     * hidden for the item now playing, and its icon and text switch between add and remove.
     */
    private void showMediaOptions(MediaItem item) {

        optionsMediaItem = item;
        if (isMediaQueued(item.id)) {
            item.isMediaQueued = true;
        }
        if(item.id.equals(mediaItem.id)){
            addToQueueText.setVisibility(View.GONE);
            addToQueueIcon.setVisibility(View.GONE);
        } else {
            addToQueueText.setVisibility(View.VISIBLE);
            addToQueueIcon.setVisibility(View.VISIBLE);
        }
        if (item.isMediaQueued) {
            Picasso.get().load(R.drawable.icon_remove_queue).into(addToQueueIcon);
            addToQueueText.setText(getString(R.string.remove_from_queue));
        } else {
            Picasso.get().load(R.drawable.icon_add_to_queue).into(addToQueueIcon);
            addToQueueText.setText(getString(R.string.add_to_queue));
        }
        mediaPlayerOptionsContainer.setVisibility(View.VISIBLE);

    }

    private boolean isMediaQueued(String mediaId) {
        final MediaQueueCache mediaQueueCache = MediaQueueCache.getInstance(ImaVideoAutoPlayerActivity.this);
        return mediaQueueCache.isMediaItemQueued(mediaId);
    }

    /**
     * Falls back to an empty string when there is no item.
     */
    @Override
    protected String getAdobePageDetail() {
        return mediaItem == null ? "" : mediaItem.title;
    }

    @Override
    public Object getAnalyticsExtraDataObject() {
        return mediaItem;
    }
    //------------------ VideoPlayerHostInterface methods--------------------------

    @Override
    public boolean onMediaCompleted() {
        return (currentItemIdx+1 < originalVideoList.size());
    }

    /**
     * Plays whichever row was last flagged as next, as an autoplay advance that keeps the current
     * cid.
     */
    @Override
    public void onNextVideoRequested() {
        playVideoAtIndex(nextItemIdx, true);
    }

    /**
     * Only requests the orientation; the layout change follows through onConfigurationChanged.
     */
    @Override
    public void fullScreenAction(Boolean fullScreen) {
        if(fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Unlike the video callback, this one advances only when nextItemIdx is still inside the list.
     */
    @Override
    public void onNextAudioRequested() {
        if (nextItemIdx < originalVideoList.size()) {
            playVideoAtIndex(nextItemIdx, true);
        }
    }

//------------------- QUEUED VIDEOS STUFF---------------

    private void getQueuedMediaList() {
        originalVideoList = new ArrayList<>();
        mediaQueueList = MediaQueueCache.getInstance(ImaVideoAutoPlayerActivity.this).getMediaQueueList();
        for (MediaItem item : mediaQueueList) {
            item.isPlayingNext = false;
        }

        if (!mediaQueueList.isEmpty()) {
            addHeaderItem(true);
            originalVideoList.addAll(mediaQueueList);
        }
        addHeaderItem(false);
    }

    private void addHeaderItem(boolean hasHeaderAction) {
        originalVideoList.add(getHeaderItem(hasHeaderAction));
    }

    /**
     * A header is a MediaItem built from an empty Node and marked with isMediaListHeader, so the
     * list code can tell it apart from playable rows.
     */
    private MediaItem getHeaderItem(boolean hasHeaderAction) {
        MediaItem headerItem = new MediaItem(new Node());
        headerItem.isMediaListHeader = true;
        headerItem.hasHeaderAction = hasHeaderAction;
        return headerItem;
    }

    /**
     * Fetches the source list off the main thread, then rebuilds the list on the main thread.
     * Queue rows and headers come first, followed by only the VIDEO and AUDIO items, each marked
     * as autoplay items. setupUpNextList runs last, and because the list is now non-empty it
     * builds the adapter.
     */
    private void loadShortList() {
        subscriptions.add(getShortListObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MediaData>() {
                    @Override
                    public void call(MediaData mediaData) {
                        getQueuedMediaList();
                        for (MediaGroup mediaGroup : mediaData) {
                            for (MediaItem item : mediaGroup) {
                                if (item.type == MediaItem.Type.VIDEO || item.type == MediaItem.Type.AUDIO) {
                                    item.isMediaAutoplayItem = true;
                                    originalVideoList.add(item);
                                }
                            }
                        }
                        setupUpNextList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error only the message is logged; the list stays empty and no adapter
                        // is set.
                        Log.e(TAG, throwable.getMessage());
                    }
                })
        );
    }

    /**
     * Runs a blocking OkHttp call inside map, which is why loadShortList subscribes on the io
     * scheduler. A failed response, an IOException or an IllegalStateException all produce
     * MediaData over an empty Node, so the subscriber still runs and gets only the header rows.
     */
    private Observable<MediaData> getShortListObservable() {
        return getFullUrlObservable().map(new Func1<String, MediaData>() {
            @Override
            public MediaData call(String url) {
                OkHttpClient mClient = OkConnectionFactory.getCachedClient();
                Request req = new Request.Builder()
                        .url(url)
                        .headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS))
                        .build();
                try {
                    DLog.v("RxLoad", "Requesting: " + req.url().toString());
                    Response resp = mClient.newCall(req).execute();
                    if (resp.isSuccessful()) {
                        // The response is closed only after the body bytes have been read and
                        // parsed.
                        MediaData result = new MediaData(NodeFactory.nodeFromBytes(resp.body().bytes()));
                        resp.close();
                        return result;
                    }
                } catch (IOException | IllegalStateException ex) {
                    // Ignore, fall back to empty data
                }
                return new MediaData(new Node());

            }
        });
    }

    /**
     * The base URL is joined with the item's sourceListPath, or with the default video filter path
     * when that is empty. Default, additional and geo query parameters are then added in that
     * order. Each zipped source emits one value, so the result is a single URL. The protected
     * methods let a subclass change the extra parameters or turn off geo.
     */
    protected Observable<String> getFullUrlObservable() {
        final String path = getString(R.string.LOADING_PATH_FILTER_VIDEO) + "media-type/V";
        // The default path ends in "media-type/V", which is appended to the string resource.
        String sourcePath = mediaItem != null && !TextUtils.isEmpty(mediaItem.sourceListPath) ? mediaItem.sourceListPath : path;
        return Observable.just(BaseConfig.getBaseUrl() + sourcePath)
                .zipWith(getDefaultParametersMapObservable(), new Func2<String, Map<String, String>, String>() {
                    @Override
                    public String call(String url, Map<String, String> params) {
                        return ConnectionFactory.addQueryParameters(url, params);
                    }
                })
                .zipWith(getAdditionalParametersMapObservable(), new Func2<String, Map<String, String>, String>() {
                    @Override
                    public String call(String url, Map<String, String> params) {
                        return ConnectionFactory.addQueryParameters(url, params);
                    }
                })
                .zipWith(getShouldAddGeoParametersObservable(), new Func2<String, Boolean, String>() {
                    @Override
                    public String call(String url, Boolean shouldAddGeoParameters) {
                        return shouldAddGeoParameters ? ConnectionFactory.addQueryParameters(url, ConnectionFactory.getGeoParameters()) : url;
                    }
                });
    }

    private Observable<? extends Map<String, String>> getDefaultParametersMapObservable() {
        return Observable.just(ConnectionFactory.DEFAULT_PARAMETERS);
    }

    /**
     * Always true in this class, so the geo parameters are always added unless a subclass
     * overrides this.
     */
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.just(true);
    }

    /**
     * fromCallable defers building the map until subscription, so the preview flag is read at load
     * time rather than when the observable is created.
     */
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                final HashMap<String, String> parametersMap = new HashMap<>();
                // Adds "preview=true" only while the hidden settings preview mode is on; otherwise
                // the map is empty and no parameter is added.
                if (HiddenSettingsActivity.isInPreviewMode) {
                    parametersMap.put("preview", "true");
                }
                return parametersMap;
            }
        });
    }

    /**
     * The audio fragment installs its own seek listener, so seeking is handled by the player
     * rather than by this activity.
     */
    @Override
    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        audioSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Audio host callbacks: the fragment pushes formatted times, progress and the maximum, and
     * this activity only copies them into the bound views.
     */
    @Override
    public void updatePlayerElapsedTime(String time) {
        audioTimeElapsed.setText(time);
    }

    @Override
    public void updatePlayerRemainingTime(String time) {
        audioTimeRemaining.setText(time);
    }

    @Override
    public void updatePlayerProgress(int progress) {
        audioSeekbar.setProgress(progress);
    }

    @Override
    public void updatePlayerSeekBarMax(int max) {
        audioSeekbar.setMax(max);
    }

    /**
     * Changes the play and pause button's image and its accessibility text together, keeping the
     * two in step.
     */
    @Override
    public void setPlayPauseState(boolean playing) {
        if (playing) {
            Picasso.get().load(R.drawable.icon_play_large).into(audioPlayPauseButton);
            audioPlayPauseButton.setContentDescription(getString(R.string.acc_audio_activity_play));
        } else {
            Picasso.get().load(R.drawable.icon_pause_small).into(audioPlayPauseButton);
            audioPlayPauseButton.setContentDescription(getString(R.string.acc_audio_actiivty_pause));
        }
    }

    /**
     * Selects one of the two dots set up in setUpAudioPlayerClient.
     */
    @Override
    public void updateInfoPager(int position) {
        pageControl.setSelected(position);
    }

    /**
     * Returns null, so no extra Adobe variables are sent for this screen.
     */
    @Override
    public HashMap<String, Object> getLoadedAdobeExtraVars() {
        return null;
    }
}

/*
 * Connects the audio screens to one YCAudioManager, by default the YCAudioPlayer object.
 * startAudioPlayback is its only real work: it shows the spinner, downloads and parses the item on
 * a background thread, and posts it into the manager's item LiveData. Every other method forwards
 * to the manager unchanged. All state therefore lives in the manager, and every view model built
 * with the default constructor drives the same player.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel;

import android.app.Application;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.media.audio.redesignaudio.manager.YCAudioManager;
import com.belravel.nba.mobile.media.audio.redesignaudio.manager.YCAudioPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import uk.co.spurs.official.R;

/**
 * The audio screens' view of the app's audio player: it looks up the item to play by its id and
 * hands it to the player, and passes the player's LiveData and default callbacks through.
 */
public class RedesignAudioViewModel extends AndroidViewModel {

    private final YCAudioManager audioManager;

    public RedesignAudioViewModel(@NonNull Application application) {
        // YCAudioPlayer is a Kotlin object, so INSTANCE is its single instance. ViewModelFactory
        // always uses this constructor.
        this(application, YCAudioPlayer.INSTANCE);
    }

    /**
     * Accepts any YCAudioManager, so another implementation can take the shared player's place.
     */
    public RedesignAudioViewModel(@NonNull Application application, YCAudioManager audioManager) {
        super(application);
        this.audioManager = audioManager;
    }

    /**
     * Fetches the media item with this id (the media item feed, one Item node) off the main thread
     * and posts it as the item to play; the screens start playing once it arrives.
     */
    public void startAudioPlayback(final String mediaId) {
        // Shown before the request. It is hidden here only on failure; a successful load leaves it
        // as it is.
        audioManager.showSpinner().postValue(true);
        // The id is appended directly after the path string with no separator. For id 123, the url
        // ends with the path followed by 123.
        final String url = BaseConfig.getBaseUrl(null)
                + getApplication().getString(R.string.LOADING_PATH_MEDIA_ITEM) + mediaId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request blocks, which is why it runs on its own thread rather than the
                // caller's.
                Connection conn = ConnectionFactory.getConnectionNoParameters(url);
                if (conn.code == 200 && conn.data != null) {
                    Node root = NodeFactory.nodeFromBytes(conn.data);
                    // Accepts either a response whose root is the Item node or one that wraps an
                    // Item child. Any other shape falls through to the failure branch.
                    Node itemNode = "Item".equals(root.name) ? root : root.getChildWithName("Item");
                    if (itemNode != null) {
                        // postValue is LiveData's way to publish from a background thread. The
                        // return skips the failure log and the spinner reset.
                        audioManager.getAudioMediaItem().postValue(new MediaItem(itemNode));
                        return;
                    }
                }
                // Reached on a non-200 code, empty data or no Item node. It logs the code and
                // hides the spinner so the screen is not left waiting.
                DLog.v("Could not load audio item " + mediaId + " [" + conn.code + "]");
                audioManager.showSpinner().postValue(false);
            }
        }, "RedesignAudioViewModel").start();
    }

    public void play() {
        audioManager.play(getApplication());
    }

    public void playPauseAction() {
        audioManager.playPauseDefaultAction();
    }

    public void advanceMediaPlayer(int seconds) {
        audioManager.advanceMediaPlayer(seconds);
    }

    public void rewindMediaPlayer(int seconds) {
        audioManager.rewindMediaPlayer(seconds);
    }

    /**
     * Forwards the flag unchanged; what a completed playback changes is decided by the manager.
     */
    public void stopAudioPlayBackAndReleaseResources(boolean isAudioPlaybackComplete) {
        audioManager.stopAudioPlayBackAndReleaseResources(isAudioPlaybackComplete);
    }

    public void restoreDockedMediaItem() {
        audioManager.restoreDockedMediaItem();
    }

    public void restoreLastPlayedMediaItem() {
        audioManager.restoreLastPlayedMediaItem();
    }

    public void setAnalyticsMajor(String major) {
        audioManager.setAnalyticsMajor(major);
    }

    /**
     * Passed through from the manager, so observers here see the manager's state.
     */
    public MutableLiveData<MediaItem> getAudioMediaItem() {
        return audioManager.getAudioMediaItem();
    }

    public MutableLiveData<MediaPlayer> getAudioMediaPlayer() {
        return audioManager.getAudioMediaPlayer();
    }

    public MutableLiveData<String> getAudioMediaPlayerElapsedTime() {
        return audioManager.getAudioMediaPlayerElapsedTime();
    }

    public MutableLiveData<String> getAudioMediaPlayerRemainingTime() {
        return audioManager.getAudioMediaPlayerRemainingTime();
    }

    public MutableLiveData<Integer> getAudioProgress() {
        return audioManager.getAudioProgress();
    }

    public MutableLiveData<Boolean> showSpinner() {
        return audioManager.showSpinner();
    }

    public MutableLiveData<Integer> getAudioSeekBarMaxVal() {
        return audioManager.getAudioSeekBarMaxVal();
    }

    public MutableLiveData<Boolean> getPlayPauseState() {
        return audioManager.getPlayPauseState();
    }

    /**
     * The listener comes from the manager, so seeking acts on the shared player.
     */
    public SeekBar.OnSeekBarChangeListener getOnAudioSeekBarChangeListener() {
        return audioManager.getOnAudioSeekBarChangeListener();
    }

    /**
     * The manager's Kotlin function properties appear in Java as Function1, Function2 and
     * Function3, with Unit or boxed returns. These getters hand them on unchanged.
     */
    public Function1<MediaPlayer, Unit> getAudioMediaPlayerOnPreparedDefaultAction() {
        return audioManager.getAudioMediaPlayerOnPreparedDefaultAction();
    }

    public Function3<MediaPlayer, Integer, Integer, Boolean> getAudioMediaPlayerOnErrorDefaultAction() {
        return audioManager.getAudioMediaPlayerOnErrorDefaultAction();
    }

    public Function1<MediaPlayer, Unit> getAudioMediaPlayerOnSeekCompleteDefaultAction() {
        return audioManager.getAudioMediaPlayerOnSeekCompleteDefaultAction();
    }

    public Function1<MediaPlayer, Unit> getAudioMediaPlayerOnCompletionDefaultAction() {
        return audioManager.getAudioMediaPlayerOnCompletionDefaultAction();
    }

    public Function3<MediaPlayer, Integer, Integer, Boolean> getAudioMediaPlayerOnInfoDefaultAction() {
        return audioManager.getAudioMediaPlayerOnInfoDefaultAction();
    }

    public Function2<MediaPlayer, Integer, Unit> getOnBufferingUpdateDefaultAction() {
        return audioManager.getOnBufferingUpdateDefaultAction();
    }
}

/*
 * The player pushes its state to the host through these update calls. It calls
 * onNextAudioRequested so the host picks what plays next.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.view;

import android.widget.SeekBar;

/**
 * The screen that hosts the audio player fragment: it draws the player's controls (seek bar,
 * times, play/pause, info pager) and is asked for the next item when one ends.
 */
public interface AudioPlayerHostInterface {

    void onNextAudioRequested();

    void setSeekBarListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener);

    void updatePlayerElapsedTime(String time);

    void updatePlayerRemainingTime(String time);

    void updatePlayerProgress(int progress);

    void updatePlayerSeekBarMax(int max);

    void setPlayPauseState(boolean playing);

    /**
     * position is a page index of the info pager, whose pages are the artwork and description
     * views.
     */
    void updateInfoPager(int position);
}

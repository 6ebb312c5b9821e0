/*
 * Receives the stream that YinzMenuActivity.radioClicked hands over when IS_KALTURA_RADIO is set.
 */
package com.belravel.common.android.ui.menu;

import com.belravel.common.android.radio.Stream;

/** Plays a radio stream through the Kaltura player instead of the radio service. */
public interface KalturaRadioListener {
    void setKalturaRadioStream(Stream stream);
}

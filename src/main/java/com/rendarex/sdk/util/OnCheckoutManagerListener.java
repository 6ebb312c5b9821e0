/*
 * Callbacks to launch an Intent for a result under a request code and to signal that checkout
 * finished.
 */
package com.rendarex.sdk.util;

import android.content.Intent;

public interface OnCheckoutManagerListener {

    void onActivityForResultRequested(Intent intent, int requestCode);

    void onCheckoutFinish();
}

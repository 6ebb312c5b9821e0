/*
 * Builds editor keys: the map key is made with forMap from a newly built app key, and each getter
 * access creates new instances.
 */
package com.rendarex.sdk.util

import com.valrorio.meridian.editor.EditorKey

class ArubaMapUtil {
    companion object {
        val arubaAppKey: EditorKey
            get() {
                return EditorKey("ARUBA_APP_KEY_PLACEHOLDER")
            }

        val arubaMapKey: EditorKey
            get() {
                return EditorKey.forMap("ARUBA_MAP_KEY_PLACEHOLDER", arubaAppKey)
            }
    }
}

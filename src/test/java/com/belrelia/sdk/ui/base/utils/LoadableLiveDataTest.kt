/*
 * Runs two loads into one LoadableLiveData on the IO dispatcher, using two latches to hold the
 * first load open until the second load has published. The first load is then let go: its late
 * update and its result must not overwrite the newer value, and isLoading must end false.
 */
package com.belrelia.sdk.ui.base.utils

import android.os.Looper
import com.belrelia.sdk.ui.waitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

/** The loads behind the screens (My Account loads twice as it opens signed in, the first load replaced). */
@RunWith(RobolectricTestRunner::class)
class LoadableLiveDataTest {

    @Test
    fun aReplacedLoadPublishesNoPartialDataOverTheNewerResult() {
        val jobs = SupervisorJob()
        val data = LoadableLiveData<String>(null)
        val started = CountDownLatch(1)
        val goOn = CountDownLatch(1)
        data.load(CoroutineScope(jobs + Dispatchers.IO)) {
            started.countDown()
            goOn.await()
            update("first, partial")
            "first"
        }
        started.await()
        data.load(CoroutineScope(jobs + Dispatchers.IO)) { "second" }
        waitUntil { data.data == "second" }

        // Only now does the replaced load resume, call update and return. Joining every child of
        // the shared job and idling the main looper flushes whatever that load would post, so the
        // asserts see the final state.
        goOn.countDown()
        runBlocking { jobs.children.forEach { it.join() } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("second", data.data)
        assertFalse(data.isLoading)
    }
}

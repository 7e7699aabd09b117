/*
 * Helpers for Robolectric tests: each test gets a fresh FleetBackend, and the main looper is
 * driven while the test waits for asynchronous results.
 */
package com.ixlevio

import android.os.Looper
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.stubs.FleetBackend
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Starts a fresh stub backend and makes the app's next DI component talk to it. */
fun startBackend(): FleetBackend = (FleetBackend().start() as FleetBackend).also { AppInjector.getInstance().release() }

/** Runs the main looper (where Retrofit delivers its callbacks) until [done] holds. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // The condition is checked after each idle, so work just run on the looper is seen. The
        // timeout ends the loop by failing the test, and the 20 ms sleep lets background threads
        // progress.
        if (done()) return
        if (System.currentTimeMillis() > end) fail("condition not reached in $timeoutMs ms")
        Thread.sleep(20)
    }
}

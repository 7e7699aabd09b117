/*
 * Runs as one test. startBackend comes first, so the injected component talks to the fresh
 * FleetBackend, and use closes that backend when the test ends, even on failure. Activity setup,
 * looper idling and drawing all happen on the test thread.
 */
package com.ixlevio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ixlevio.landing.LandingActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: plays the host's part on Robolectric. It starts the stub backend, launches the
 * app through its launcher, prints the texts on the first screen and writes target/landing-screen.png.
 * Run by name: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() = startBackend().use { backend ->
        println("Stub backend: ${backend.baseUrl}")
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // Tabs appear only after the looper has run pending work, so the test idles it until at
        // least one tab exists.
        idleUntil { tabs.tabCount > 0 }
        val root = activity.window.decorView
        println("Tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)?.text ?: "" })
        println("Texts on screen:")
        fun walk(v: View) {
            // A hidden view hides its whole subtree, so the walk stops there. A text is printed
            // only if it also has a visible on-screen rectangle.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank() && v.getGlobalVisibleRect(Rect())) println("  " + v.text)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        // Native graphics mode makes this draw real pixels. PNG ignores the quality of 100 because
        // it is lossless.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The path is resolved against the process working directory.
        val file = File("target/landing-screen.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}

/*
 * Runs the app's start end to end. It starts VideoService, boots through AppHost, draws the
 * window's decor view into an ARGB bitmap and writes it as a PNG under the screenshot.dir
 * property, which defaults to target. NATIVE graphics mode makes draw render real pixels. The test
 * prints the current fragment's class name and the file path, then tears down.
 */
package com.privenia.app.videodownloader

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start in its host (README: `mvn -B test -Dtest=StartApp`): Robolectric creates
 * VideoDownloaderApp, launches MainActivity, the splash gives way to the home screen, and a
 * screenshot of that screen is left in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        videoservice.VideoService.start()
        val controller = AppHost.start()
        val decor = controller.get().window.decorView
        // The bitmap takes the decor view's laid-out size; setup has already measured it.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot.dir", "target"), "start-screen.png")
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Home screen reached: ${AppHost.currentFragment(controller.get())?.javaClass?.simpleName}")
        println("Screenshot: ${file.absolutePath}")
        AppHost.finish(controller)
    }
}

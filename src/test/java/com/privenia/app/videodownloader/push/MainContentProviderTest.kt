/*
 * Tests the app's content provider as other apps reach it: calls run on a background executor,
 * rows are seeded through the Room DAO taken from the Hilt entry point, and then they are read
 * back through the ContentResolver. Providers are installed before each test and the app is torn
 * down after it. Writes through the provider are expected to be refused, and unknown paths to
 * answer null.
 */
package com.privenia.app.videodownloader.push

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.privenia.app.videodownloader.AppHost
import com.privenia.app.videodownloader.MainContentProvider
import com.privenia.app.videodownloader.model.Download
import com.privenia.app.videodownloader.model.Video
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Other apps query the provider from binder threads; Room refuses the main thread. */
@RunWith(RobolectricTestRunner::class)
class MainContentProviderTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val resolver get() = app.contentResolver
    private fun uri(path: String) = Uri.parse("content://com.privenia.app.videodownloader.provider/$path")
    /**
     * Each call runs its block on a new single thread and waits up to 10 s. A failure in the block
     * comes back wrapped in an ExecutionException.
     */
    private fun <T> onBinder(block: () -> T): T =
        Executors.newSingleThreadExecutor().submit(block).get(10, TimeUnit.SECONDS)

    /**
     * Reads one named column from every row in the cursor's order. It throws if the provider
     * answers null or the column is missing.
     */
    private fun column(path: String, name: String) = onBinder {
        resolver.query(uri(path), null, null, null, null)!!.use { c ->
            List(c.count) { c.moveToNext(); c.getString(c.getColumnIndexOrThrow(name)) }
        }
    }

    @Before
    fun setUp() = AppHost.installProviders()

    @After
    fun tearDown() = AppHost.finish(null)

    @Test
    fun videosAndDownloadsAnswerTheDatabaseRowsAndWritesAreRefused() {
        val dao = EntryPointAccessors.fromApplication(app, MainContentProvider.AppContentProviderEntryPoint::class.java)
            .videoAndDownloadDao()
        // Seeds two videos and one download off the main thread, because Room refuses main-thread
        // access.
        onBinder {
            dao.add(Video("v1", "Alpha", "A", "", "", "", 60))
            dao.add(Video("v2", "Beta", "B", "", "", "", 90))
            dao.add(Download("v1", "360p", status = 3))
        }
        // The provider refuses writes: insert answers null, and update and delete answer -1 with
        // the database left unchanged.
        assertNull(resolver.insert(uri("videos"), ContentValues().apply { put("video_id", "v3") }))
        assertEquals(-1, resolver.update(uri("videos"), ContentValues().apply { put("title", "X") }, null, null))
        assertEquals(-1, resolver.delete(uri("video_downloads"), null, null))

        // The videos come back in the reverse of their insertion order.
        assertEquals(listOf("Beta", "Alpha"), column("videos", "title"))
        assertEquals(listOf("360p"), column("video_downloads", "quality"))
        // Directory MIME types join the provider authority and the table name.
        assertEquals("vnd.android.cursor.dir/vnd.com.privenia.app.videodownloader.provider.videos", resolver.getType(uri("videos")))
        assertEquals("vnd.android.cursor.dir/vnd.com.privenia.app.videodownloader.provider.video_downloads",
            resolver.getType(uri("video_downloads")))
    }

    @Test
    fun unknownUriAnswersNull() {
        assertNull(resolver.getType(uri("other")))
        // An unknown path has no MIME type and gives no cursor.
        assertNull(onBinder { resolver.query(uri("other"), null, null, null, null) })
    }
}

/*
 * Robolectric tests of downloads end to end. The quality dialog starts DownloadService, which
 * fetches from a local VideoService or a slow server. It writes the file into the media store kept
 * by MediaStoreHost and records the row in Room. The Downloads and Videos pages then list, play
 * and delete those rows. Each test installs the providers before starting. It polls with until
 * while pumping the main looper, because the service and Room work off the main thread.
 * AppHost.finish tears it down.
 */
package com.privenia.app.videodownloader.downloads

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.app.RemoteAction
import android.app.NotificationManager
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.database.MatrixCursor
import android.graphics.drawable.Icon
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.contentValuesOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.privenia.app.videodownloader.AppHost
import com.privenia.app.videodownloader.MainActivity
import com.privenia.app.videodownloader.MainContentProvider
import com.privenia.app.videodownloader.MainNavDirections
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.data.file.DeviceVideoDatabase
import com.privenia.app.videodownloader.downloader.DownloadService
import com.privenia.app.videodownloader.extensions.updateContentValuesOrError
import com.privenia.app.videodownloader.model.Download
import com.privenia.app.videodownloader.model.Link
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.ui.download.DownloadFragment
import com.privenia.app.videodownloader.ui.quality.QualityFragment
import com.privenia.app.videodownloader.ui.videos.VideosFragment
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import mediastore.MediaStoreHost
import videoservice.VideoService
import java.io.File
import java.time.Duration
import java.util.concurrent.CompletableFuture

/** The quality dialog's download path, the download service, the downloads page and the videos page. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Fetched through the application's entry point on each use; its Room calls go through io.
     */
    private val dao get() = EntryPointAccessors.fromApplication(app, MainContentProvider.AppContentProviderEntryPoint::class.java).videoAndDownloadDao()
    /**
     * The video collection of the external_primary volume, where downloads and the test's own rows
     * are written.
     */
    private val media = MediaStore.Video.Media.getContentUri("external_primary")

    @Before
    fun setUp() = AppHost.installProviders()

    @After
    fun tearDown() = AppHost.finish(controller)

    /** Room refuses the main thread, which is the test's. */
    private fun <T> io(block: () -> T): T = CompletableFuture.supplyAsync(block).get()

    private fun until(what: String, check: () -> Boolean) {
        // Polls for up to 15 s of real time. Each round advances the looper 50 ms and sleeps 20 ms
        // so background threads progress. On time-out, check throws with the label.
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            AppHost.idle(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun video(id: String, url: String = "http://v/$id") = Video(id, "Title $id", "Artist", "", "", url, 65_000)
    private fun intent(v: Video, link: Link) = Intent(app, DownloadService::class.java).putExtra("type", "download")
        .putExtra("video", v).putExtra("link", link).putExtra("quality", "144p")
    /**
     * Builds a fresh DownloadService, creates it and delivers the download intent as start id 1.
     */
    private fun start(v: Video, link: Link) = Robolectric.buildService(DownloadService::class.java, intent(v, link)).create().startCommand(0, 1)
    private fun row(v: Video, quality: String = "144p") = io { dao.getDownloadByIdAndQuality(v.id, quality) }
    /**
     * Reads the saved file back through the content resolver from the row's file_uri; throws if
     * the row or its uri is missing.
     */
    private fun bytes(v: Video, quality: String = "144p") = app.contentResolver.openInputStream(row(v, quality)!!.file_uri!!)!!.use { it.readBytes() }
    private fun mediaRows() = app.contentResolver.query(media, null, null, null, null)!!.count
    private fun notes() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getString(Notification.EXTRA_TEXT) }
    /**
     * Drains the recorded started services until one targets DownloadService, skipping any other.
     * If none does, first throws NoSuchElementException.
     */
    private fun startedDownload() = generateSequence { shadowOf(app).nextStartedService }
        .first { it.component?.className == DownloadService::class.java.name }

    private fun <T> FragmentManager.find(c: Class<T>): T? =
        fragments.firstNotNullOfOrNull { if (c.isInstance(it)) c.cast(it) else it.childFragmentManager.find(c) }
    /**
     * Navigates to the quality dialog, runs the looper so the dialog is added, then finds it
     * anywhere in the fragment tree.
     */
    private fun dialog(v: Video) = activity.findNavController(R.id.main_nav_host).navigate(MainNavDirections.actionGlobalQualityDialog(v, "download"))
        .also { AppHost.idle() }.let { activity.supportFragmentManager.find(QualityFragment::class.java)!! }
    private fun openList(menuItem: Int, page: Class<*>): RecyclerView {
        controller = AppHost.start()
        return showList(menuItem, page)
    }
    private fun showList(menuItem: Int, page: Class<*>): RecyclerView {
        activity.findViewById<BottomNavigationView>(R.id.home_bottom_menu).selectedItemId = menuItem
        AppHost.idle()
        // Throws if the page is not showing. The cast lets page be any fragment class.
        return (activity.supportFragmentManager.find(page) as Fragment).requireView().findViewById(R.id.recycler_view)
    }
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Only rows attached as children count, including a placeholder such as the empty view's No
     * items row.
     */
    private fun RecyclerView.titles() = children.mapNotNull { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() }.toList()
    /**
     * Presses OK on the latest AlertDialog, which is the delete confirmation.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    /**
     * The uri of the player's current item, or null when nothing is loaded.
     */
    private fun playing() = activity.videoPlayer.exoPlayer.currentMediaItem?.localConfiguration?.uri

    @Test
    fun qualityDialogDownloadMergesVideoAndAudioIntoTheMediaStoreFile() {
        // VideoService.start returns the server's base url, which is used to build the video's
        // watch url.
        val base = VideoService.start()
        controller = AppHost.start()
        // Picks a catalogue entry that offers 360p, so that quality can be chosen.
        val item = VideoService.catalogue.first { "360p" in it.qualities }
        val v = Video(item.id, item.title, item.uploader, "", "", "$base/watch?v=${item.id}", 1000)
        fun download(quality: String) {
            val view = dialog(v).requireView()
            val group = view.findViewById<RadioGroup>(R.id.quality_group)
            // The group fills once extraction finishes, with one button per quality.
            until("qualities") { group.childCount == item.qualities.size }
            group.children.map { it as RadioButton }.single { it.text == quality }.performClick()
            view.findViewById<View>(R.id.btn_ok).performClick()

            val started = startedDownload()
            assertEquals(quality, started.getStringExtra("quality"))
            // Robolectric only records started services, so the recorded intent is delivered to a
            // new service by hand.
            Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
            // Status 3 marks a saved download.
            until("saved") { row(v, quality)?.status == 3 }
        }
        download("360p")
        // ISO-8859-1 maps each byte to one char, so the MP4 handler names can be searched as text.
        // Finding both vide and soun shows the video and audio were merged.
        val mp4 = String(bytes(v, "360p"), Charsets.ISO_8859_1)
        assertTrue(mp4.contains("vide") && mp4.contains("soun"))
        assertEquals(listOf("Download success - 360p"), notes())

        // the media scanner's size and duration show it on the Videos page
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        val list = showList(R.id.videos_nav, VideosFragment::class.java)
        until("listed") { list.titles() == listOf("${item.title} - ${item.uploader}") }
        // The expected size comes from the saved byte count through the same formatter, so the
        // check does not depend on the formatter's rounding.
        val size = DeviceVideoDatabase.formatBytes(bytes(v, "360p").size.toLong())
        assertEquals(listOf(size, "0:01"), listOf(R.id.tv_size, R.id.tv_duration).map { list.row(0).findViewById<TextView>(it).text })

        // a second quality of the same video is a file of its own, listed first (date_added counts seconds)
        Thread.sleep(1000)
        download("144p")
        until("both listed") { list.titles().size == 2 }
        val sizes = listOf("144p", "360p").map { bytes(v, it).size.toLong() }
        // Different byte counts show that the two qualities were fetched as separate streams.
        assertTrue("$sizes", sizes[0] != sizes[1])
        // Rows are ordered newest first, so 144p, saved a second later, is row 0.
        assertEquals(sizes.map { DeviceVideoDatabase.formatBytes(it) }, List(2) { list.row(it).findViewById<TextView>(R.id.tv_size).text })
    }

    @Test
    fun aSingleStreamIsCopiedAsItIsWithProgressAtMostOnceASecond() {
        val v = video("s")
        // The slow server's path number is the chunk count: 25 chunks of 8192 bytes, 204800 in
        // all.
        start(v, Link(v.id, "$slowServer/25"))
        val seen = mutableSetOf<Long>()
        val t0 = System.currentTimeMillis()
        // Collects each progress value seen while the status is 1, running.
        until("saved") { row(v)?.also { if (it.status == 1) seen += it.progress }?.status == 3 }
        // Over 3.4 s elapsed, for example, at most 3 + 1 = 4 distinct progress values may be seen.
        assertTrue("$seen", seen.size in 1..(System.currentTimeMillis() - t0) / 1000 + 1)
        assertEquals(25 * 8192, bytes(v).size)
        assertEquals(listOf("Download success - 144p"), notes())
    }

    @Test
    fun cancelAndDestroyingTheServiceFailTheirDownloadsAndDeleteTheFiles() {
        val a = video("a")
        val b = video("b")
        // Two 100-chunk downloads run in one service, a as start id 1 and b as 2. Both are long
        // enough to still be running when stopped.
        val service = start(a, Link(a.id, "$slowServer/100"))
        service.get().onStartCommand(intent(b, Link(b.id, "$slowServer/100")), 0, 2)
        until("running") { row(a)?.status == 1 && row(b)?.status == 1 }
        // The cancel intent names the download by video, quality and file uri.
        service.get().onStartCommand(Intent().putExtra("type", "cancel").putExtra("video", a).putExtra("quality", "144p")
            .putExtra("file_uri", row(a)!!.file_uri.toString()), 0, 3)
        // Destroying the service must also fail b, which is still running.
        service.destroy()
        until("failed") { row(a)!!.status == 4 && row(b)!!.status == 4 }
        // The extra 1.5 s shows that nothing moves either row out of status 4 afterwards.
        Thread.sleep(1500)
        assertEquals(listOf(4, 4), listOf(row(a)!!.status, row(b)!!.status))
        // Both partial files are gone from the media store.
        assertEquals(0, mediaRows())
        assertEquals(listOf("Download error - 144p", "Download error - 144p"), notes())
    }

    @Test
    fun aFailedDownloadOrMergeEndsAtStatus4WithoutItsFile() {
        // The base url of the media folder of a catalogue entry that has 360p.
        val files = VideoService.start() + "/media/" + VideoService.catalogue.first { "360p" in it.qualities }.id
        val a = video("a")
        val b = video("b")
        // a's link points at none.mp4, and the test expects that fetch to fail.
        val service = start(a, Link(a.id, "$files/none.mp4"))
        // b pairs the slow server's two chunks with the real 360p file, so both fetches work and
        // the merge is left to fail.
        val zerosAsAudio = Link(b.id, "$slowServer/2", "$files/360p.mp4", null, null, null, null, null, null, null)
        service.get().onStartCommand(intent(b, zerosAsAudio), 0, 2)
        until("failed") { row(a)?.status == 4 && row(b)?.status == 4 }
        assertEquals(0, mediaRows())
    }

    @Test
    fun belowApi29AFileNameInUseGetsANumber() {
        val v = Video("n", "Song: One", "Band", "", "", "", 0)
        // Under SDK 28 the values carry a DATA path. The three results show the colon dropped and
        // (2) and (3) added to the repeated names.
        val names = AppHost.onSdk(28) {
            List(3) { ContentValues().also { v.updateContentValuesOrError(it) }.getAsString(MediaStore.Video.Media.DATA) }
        }
        assertEquals(listOf("Song One - Band.mp4", "Song One - Band (2).mp4", "Song One - Band (3).mp4"), names.map { File(it).name })
    }

    @Test
    fun downloadsPageRowsShowProgressStopRetryDeleteAndPlayTheFile() {
        val list = openList(R.id.download_nav, DownloadFragment::class.java)
        until("empty view") { list.titles() == listOf("No items") }
        // A real media store row, so the finished download has a file uri to play and delete.
        val uri = app.contentResolver.insert(media, contentValuesOf("_display_name" to "d", "relative_path" to "Movies/VideoDownloader"))!!
        val videos = listOf("d", "r", "f").map { video(it) }
        // Three downloads cover the row states. d is finished (3) with the file, r is running (1)
        // with max 200 and progress 50, and f has failed (4).
        io {
            videos.forEach { dao.add(it) }
            dao.add(Download("d", "360p", 3, file_uri = uri))
            dao.add(Download("r", "144p", 1, 200, 50))
            dao.add(Download("f", "720p", 4))
        }
        until("rows") { list.titles() == listOf("Title d", "Title r", "Title f") }
        val progress = list.row(1).findViewById<CircularProgressIndicator>(R.id.download_progress)
        assertEquals(listOf(View.VISIBLE, 200, 50), listOf(progress.visibility, progress.max, progress.progress))
        // Each row shows the button for its state: delete on the finished row, stop on the running
        // one, and error on the failed one.
        val buttons = listOf(R.id.btn_delete, R.id.btn_stop, R.id.btn_error).mapIndexed { i, id -> list.row(i).findViewById<View>(id) }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), buttons.map { it.visibility })

        // Clicking the finished row plays its file, with all three videos queued.
        list.row(0).performClick()
        until("playing the file") { playing() == uri }
        assertEquals(videos, activity.videoPlayer.queue.value)

        // Stop sends a cancel intent for r at 144p.
        buttons[1].performClick()
        val cancel = startedDownload()
        assertEquals(listOf("cancel", video("r"), "144p"), listOf(cancel.getStringExtra("type"), cancel.getSerializableExtra("video"), cancel.getStringExtra("quality")))
        // While r is still marked running, reopening its dialog shows the processing error instead
        // of starting it again.
        val again = dialog(video("r"))
        until("refused") { again.requireView().findViewById<TextView>(R.id.tv_error).text == app.getString(R.string.error_download_processing) }
        again.dismiss()
        AppHost.idle()

        // The failed row's error button reopens the quality dialog for f.
        buttons[2].performClick()
        AppHost.idle()
        val retry = activity.supportFragmentManager.find(QualityFragment::class.java)!!
        assertEquals("Title f", retry.requireView().findViewById<TextView>(R.id.tv_title).text)
        retry.dismiss()

        // Once confirmed, delete removes the row and asks the media store to delete the file.
        buttons[0].performClick()
        confirm()
        until("row deleted") { list.titles() == listOf("Title r", "Title f") }
        assertEquals(listOf(uri), MediaStoreHost.deleteRequests)
        // The delete left an intent sender request on the activity, and the check at the end
        // requires a different one.
        val request = shadowOf(activity).lastIntentSenderRequest
        assertNotNull(request)

        // on Android 10 a file that another app owns asks the user for access
        val other = app.contentResolver.insert(media, contentValuesOf("_display_name" to "o", "relative_path" to "Movies/VideoDownloader"))!!
        io { dao.add(video("o")); dao.add(Download("o", "360p", 3, file_uri = other)) }
        until("row o") { "Title o" in list.titles() }
        // Registering OwnedElsewhere at the media authority replaces MediaStoreHost, so deletes
        // now throw RecoverableSecurityException.
        Robolectric.buildContentProvider(OwnedElsewhere::class.java).create(MediaStore.AUTHORITY)
        // Under SDK 29 the confirmed delete must start a new intent sender request for the user's
        // consent.
        AppHost.onSdk(29) {
            list.row(list.titles().indexOf("Title o")).findViewById<View>(R.id.btn_delete).performClick()
            confirm()
            AppHost.idle()
        }
        assertNotSame(request, shadowOf(activity).lastIntentSenderRequest)
    }

    /** The media store when another app owns the file: deleting asks for the user's consent. */
    class OwnedElsewhere : MediaStoreHost() {
        /**
         * The RemoteAction's PendingIntent is the action that asks the user for consent.
         */
        override fun delete(uri: Uri, s: String?, a: Array<String>?): Int = throw RecoverableSecurityException(SecurityException(), "owned",
            RemoteAction(Icon.createWithData(ByteArray(0), 0, 0), "Allow", "Allow", PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)))
    }

    /** An older package's provider: one video and its download. */
    class OldApp(private val pkg: String) : MediaStoreHost() {
        /**
         * Counts every query, of videos or of downloads, so a test can tell how often the restore
         * read this provider.
         */
        var queries = 0
        /**
         * A uri ending in videos gets the one video row, keyed by the package name. Any other uri
         * gets a finished 360p download for it, with no file.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = when (uri.lastPathSegment) {
            "videos" -> MatrixCursor(arrayOf("video_id", "url", "title", "artist", "artist_url", "thumb", "duration"))
                .apply { addRow(arrayOf(pkg, "http://v/$pkg", "Old $pkg", "A", "", "", 1000L)) }
            else -> MatrixCursor(arrayOf("video_id", "resolution", "status", "max", "progress", "file_uri", "created_at", "updated_at"))
                .apply { addRow(arrayOf(pkg, "360p", 3, 0, 0, null, 1L, 1L)) }
        }.also { queries++ }
    }

    @Test
    fun theOlderPackagesAreRestoredOnce() {
        val packages = listOf("com.androidtools.app.videodownloader", "com.mobiletoolsjsc.app.videodownloader")
        val old = packages.map { pkg ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; enabled = true }
            })
            // Each provider sits at its package's .provider authority.
            OldApp(pkg).also { ShadowContentResolver.registerProviderInternal("$pkg.provider", it) }
        }
        val titles = packages.map { "Old $it" }
        var list = openList(R.id.download_nav, DownloadFragment::class.java)
        // The first start copies both old packages' rows into the Downloads list.
        until("restored") { list.titles() == titles }
        AppHost.finish(controller)
        // A second start shows the same rows again.
        list = openList(R.id.download_nav, DownloadFragment::class.java)
        until("shown again") { list.titles() == titles }
        // Two queries per package, videos and downloads, all from the first start: the second
        // start does not read them again.
        assertEquals(listOf(2, 2), old.map { it.queries })
    }

    /**
     * Inserts a 65-second media row, shown as 1:05, in Movies/album with the given date_added in
     * seconds and the given size.
     */
    private fun add(title: String, album: String, added: Long, size: Long) = app.contentResolver.insert(media, contentValuesOf("title" to title,
        "_display_name" to title, "relative_path" to "Movies/$album", "date_added" to added, "_size" to size, "duration" to 65_000L))!!

    @Test
    fun videosPageListsTheAlbumNewestFirstReloadsOnChangePlaysAndDeletes() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        // Only VideoDownloader rows with a size should list: camera is in another album and empty
        // has size 0.
        add("old", "VideoDownloader", 1, 2048)
        add("new", "VideoDownloader", 2, 3 * 1048576)
        add("camera", "Camera", 3, 100)
        add("empty", "VideoDownloader", 4, 0)
        val list = openList(R.id.videos_nav, VideosFragment::class.java)
        // Newest first by date_added: new (2) comes before old (1).
        until("rows") { list.titles() == listOf("new", "old") }
        // 3 × 1048576 bytes formats as 3.00 MB.
        assertEquals(listOf("3.00 MB", "1:05"), listOf(R.id.tv_size, R.id.tv_duration).map { list.row(0).findViewById<TextView>(it).text })

        // The new row must appear without any action from the test.
        val uri = add("newest", "VideoDownloader", 5, 1)
        until("reloaded") { list.titles() == listOf("newest", "new", "old") }
        list.row(0).performClick()
        until("playing") { playing() == uri }
        // Clicking a row queues the whole list in its order.
        assertEquals(listOf("newest", "new", "old"), activity.videoPlayer.queue.value!!.map { it.title })

        // A download row that points at the same file, to check that deleting the file also drops
        // this row.
        io { dao.add(video("x")); dao.add(Download("x", "144p", 3, file_uri = uri)) }
        list.row(0).findViewById<View>(R.id.btn_delete).performClick()
        confirm()
        until("download row deleted") { row(video("x")) == null }
        assertEquals(listOf(uri), MediaStoreHost.deleteRequests)
    }

    @Test
    fun videosPageAsksForThePermissionAndAfterADenialForGoodOffersTheSettings() {
        // No permission is granted, so opening the page requests READ_EXTERNAL_STORAGE.
        add("new", "VideoDownloader", 2, 2048)
        val list = openList(R.id.videos_nav, VideosFragment::class.java)
        assertTrue(READ_EXTERNAL_STORAGE in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        fun answer(result: Int, rationale: Boolean) {
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, rationale)
            activity.onRequestPermissionsResult(10, arrayOf(READ_EXTERNAL_STORAGE), intArrayOf(result))
            AppHost.idle()
        }
        // A denial while the rationale is still allowed shows no dialog.
        answer(PERMISSION_DENIED, true)
        assertNull(ShadowDialog.getLatestDialog())
        // A denial without the rationale means denied for good, so a dialog offering the settings
        // shows.
        answer(PERMISSION_DENIED, false)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        // Once the permission is granted, the page loads its list.
        answer(PERMISSION_GRANTED, false)
        until("rows") { list.titles() == listOf("new") }
    }
}

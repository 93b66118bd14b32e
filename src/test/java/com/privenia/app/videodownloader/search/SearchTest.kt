/*
 * Drives the app's search screen and its video repository under Robolectric, against the service
 * at the address VideoService.start() returns. UI tests start MainActivity with open(), reach
 * SearchDetailFragment through detail(), and submit queries with search(). They then poll with
 * waitFor() until the adapter, the player or a dialog shows the expected state. The system
 * property videoservice.url is shared by all tests: some point it at a /gone path to make requests
 * fail, and tearDown puts it back. Repository tests call VideoRepositoryImpl directly and take the
 * single emission of each flow it returns.
 */
package com.privenia.app.videodownloader.search

import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.android.material.chip.ChipGroup
import com.privenia.app.videodownloader.*
import com.privenia.app.videodownloader.data.DataState
import com.privenia.app.videodownloader.data.cache.VideoCacheImpl
import com.privenia.app.videodownloader.data.file.DeviceVideoDatabase
import com.privenia.app.videodownloader.data.repository.VideoRepositoryImpl
import com.privenia.app.videodownloader.extractor.DownloaderImpl
import com.privenia.app.videodownloader.model.*
import com.privenia.app.videodownloader.ui.quality.QualityFragment
import com.privenia.app.videodownloader.ui.search.SearchDetailFragment
import com.privenia.app.videodownloader.utils.StringUtils
import com.sun.net.httpserver.HttpServer
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException
import videoservice.VideoService
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Address of the video service; video() builds watch URLs on it and tearDown writes it back
     * into videoservice.url.
     */
    private val base = VideoService.start()
    private var controller: ActivityController<MainActivity>? = null
    private lateinit var a: MainActivity

    @After
    fun tearDown() {
        // Undoes any /gone redirection a test left behind, so the next test in the same JVM sees
        // the working service.
        System.setProperty("videoservice.url", base)
        AppHost.finish(controller)
    }

    private fun waitFor(cond: () -> Boolean) {
        // Polls at most 300 times: each round asks AppHost to idle 50 ms, checks cond, then sleeps
        // 30 ms of real time so background work can finish; the sleeps alone give at least 9 s
        // (300 × 30 ms) before the test fails.
        repeat(300) { AppHost.idle(Duration.ofMillis(50)); if (cond()) return; Thread.sleep(30) }
        fail("timed out")
    }

    private fun open() {
        controller = AppHost.start()
        a = controller!!.get()
        // Cleared after start-up so entries cached by an earlier test cannot answer in place of
        // the service.
        CacheDiskStaticUtils.clear()
    }

    /**
     * Depth first, each fragment followed by everything in its child manager, so nested fragments
     * are found too.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    private inline fun <reified T> find() = all(a.supportFragmentManager).filterIsInstance<T>().firstOrNull()
    private fun List<ItemWithAds>.titles() = map { (it as? Video)?.title ?: "ad" }
    private fun SearchDetailFragment.rows() = searchAdapter.data.filterIsInstance<Video>().map { it.title }
    /**
     * A view holder exists only for a row that is laid out, so an off-screen position throws here;
     * callers scroll and idle first.
     */
    private fun SearchDetailFragment.row(i: Int) = binding.recyclerView.findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * A missing media item becomes the string "null" rather than throwing, so waitFor keeps
     * polling until playback starts.
     */
    private fun uri() = a.videoPlayer.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString()

    private fun detail(): SearchDetailFragment {
        // Opens the detail screen only when none is shown, so repeated calls reuse the same
        // fragment.
        if (find<SearchDetailFragment>() == null) a.findViewById<View>(R.id.search_hint_container).performClick()
        AppHost.idle()
        return find()!!
    }

    private fun SearchDetailFragment.search(text: String, until: SearchDetailFragment.() -> Boolean) = apply {
        binding.edtSearch.setText(text)
        binding.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { until() }
    }

    @Test
    fun chipOpensDetailWithItsTextAfterStoragePermissionBelowApi29() {
        open()
        // On SDK 28, tapping the Night chip first requests the storage permission, and no detail
        // screen may exist yet.
        AppHost.onSdk(28) {
            val chips = a.findViewById<ChipGroup>(R.id.search_chip_group)
            (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.first { it.text == "Night" }.performClick()
            AppHost.idle()
            assertNull(find<SearchDetailFragment>())
            val request = shadowOf(a).lastRequestedPermission
            // Answers the last request with 0, which is PackageManager.PERMISSION_GRANTED.
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        }
        AppHost.idle()
        val d = find<SearchDetailFragment>()!!
        // The detail screen opens with the chip's text in the search field and runs that search.
        assertEquals("Night", d.binding.edtSearch.text.toString())
        waitFor { d.rows() == listOf("The Sky Tonight", "Night City Drive") }
    }

    @Test
    fun detailPagesWithAdsPlaysTappedVideoWithResultsAsQueueClearsAndGoesBack() {
        open()
        AppHost.idle(Duration.ofSeconds(31))
        val d = detail()
        val pages = mutableListOf<List<String>>()
        // Records every list the view model publishes, so pages[0] is the first page before any
        // load-more.
        d.viewModel.videoList.observeForever { pages += it.content.titles() }
        d.search("sky") {
            // Scrolling to the last item on every round lets the adapter ask for the next page;
            // the loop ends once load-more reports End.
            binding.recyclerView.scrollToPosition(searchAdapter.itemCount - 1)
            searchAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
        }
        assertEquals(listOf("The Sky Tonight", "Fly To Sky", "ad"), pages[0])
        assertEquals(listOf("The Sky Tonight", "Fly To Sky", "ad", "Blue Sky Drone", "ad"), d.searchAdapter.data.titles())

        // Row 0 may have scrolled away while paging; it must be laid out again before row() can
        // find it.
        d.binding.recyclerView.scrollToPosition(0)
        AppHost.idle(Duration.ofMillis(50))
        d.row(0).performClick()
        waitFor { uri().endsWith("/media/s1/144p.mp4") }
        // The play queue holds only the videos, in list order, with both ads left out.
        assertEquals(listOf("The Sky Tonight", "Fly To Sky", "Blue Sky Drone"), a.videoPlayer.queue.value!!.map { it.title })

        d.binding.btnClear.performClick()
        assertEquals("", d.binding.edtSearch.text.toString())
        d.binding.btnBack.performClick()
        AppHost.idle()
        assertNull(find<SearchDetailFragment>())
    }

    @Test
    fun detailShowsEmptyErrorAndNextPageFailure() {
        open()
        fun SearchDetailFragment.shown() = searchAdapter.emptyLayout?.findViewById<TextView>(R.id.tv_title)?.text.toString()
        // An empty result shows no_items in the adapter's empty view and leaves the loading
        // indicator hidden.
        val d = detail().search("zzz") { shown() == a.getString(R.string.no_items) }
        assertEquals(View.GONE, d.binding.loadingProgress.visibility)

        System.setProperty("videoservice.url", "$base/gone")
        d.search("sky") { shown() == a.getString(R.string.something_wrong) }
        // Tapping the error view's first child empties the search field.
        d.searchAdapter.emptyLayout!!.getChildAt(0).performClick()
        assertEquals("", d.binding.edtSearch.text.toString())

        System.setProperty("videoservice.url", base)
        // Every list published from here on points the property at /gone, so the first page of
        // "sky" still comes from the service while the load-more that follows fails, leaving only
        // the two first-page rows.
        d.viewModel.videoList.observeForever { System.setProperty("videoservice.url", "$base/gone") }
        d.search("sky") { searchAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        assertEquals(listOf("The Sky Tonight", "Fly To Sky"), d.rows())
    }

    @Test
    fun qualityDialogPlaysChosenQualityAndShowsLinkError() {
        open()
        val d = detail().search("sky") { rows().isNotEmpty() }
        d.row(1).performClick()
        waitFor { uri().endsWith("/media/s2/144p.mp4") }
        a.findViewById<View>(R.id.tv_quality).performClick()
        AppHost.idle()
        var dialog = find<QualityFragment>()!!.requireView()
        val group = dialog.findViewById<RadioGroup>(R.id.quality_group)
        // The qualities arrive after the dialog opens, so the test waits for the radio buttons; OK
        // stays disabled until one is picked.
        waitFor { group.childCount > 0 }
        assertEquals(listOf("144p", "360p", "720p (HD)"), (0 until group.childCount).map { (group.getChildAt(it) as TextView).text })
        val ok = dialog.findViewById<View>(R.id.btn_ok)
        assertFalse(ok.isEnabled)
        group.getChildAt(2).performClick()
        ok.performClick()
        AppHost.idle()
        assertNull(find<QualityFragment>())
        assertTrue(uri().endsWith("/media/s2/720p.mp4"))
        // Choosing "720p (HD)" sets the player's quality to the plain "720p".
        assertEquals("720p", a.videoPlayer.quality.value)

        d.search("blue") { rows() == listOf("Blue Sky Drone") }.row(0).findViewById<View>(R.id.btn_download).performClick()
        AppHost.idle()
        dialog = find<QualityFragment>()!!.requireView()
        val error = dialog.findViewById<TextView>(R.id.tv_error)
        // For this video, the download dialog shows the common link error.
        waitFor { error.text == a.getString(R.string.error_get_link_common) }
        dialog.findViewById<View>(R.id.btn_cancel).performClick()
        AppHost.idle()
        assertNull(find<QualityFragment>())
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The DAO from the app's Hilt graph, so rows added here are the ones the repository reads.
     */
    private val dao = EntryPointAccessors.fromApplication(app, MainContentProvider.AppContentProviderEntryPoint::class.java).videoAndDownloadDao()
    private val repo = VideoRepositoryImpl(VideoCacheImpl(), StringUtils(app), dao, DeviceVideoDatabase(app))
    /**
     * flow.single() fails if the flow emits nothing or more than one value, so every repository
     * call must emit exactly one DataState.
     */
    private fun <T> get(flow: Flow<DataState<T>>) = runBlocking(Dispatchers.IO) { flow.single() }
    /**
     * An Error state fails the test here with a cast exception.
     */
    private fun titles(s: DataState<List<Video>>) = (s as DataState.Success).data.map { it.title }
    private fun link(v: Video, download: Boolean = false) = (get(repo.extractLink(v, download, "144p")) as DataState.Success).data
    private fun error(v: Video, id: Int, download: Boolean = false) =
        assertEquals(DataState.Error<Link>(app.getString(id)), get(repo.extractLink(v, download, "144p")))
    /**
     * Blank metadata; by default the URL is a watch link on the service for that id.
     */
    private fun video(id: String, url: String = "$base/watch?v=$id") = Video(id, "", "", "", "", url, 0)

    @Test
    fun nextPagesUseStoredQueryWithoutLiveItemsUntilEnd() {
        // Only the first call (true) gives the query; the later calls pass false and "flowers" yet
        // get "sky"'s second page and then an empty list.
        assertEquals(listOf("The Sky Tonight", "Fly To Sky"), titles(get(repo.searchVideos("sky", true))))
        assertEquals(listOf("Blue Sky Drone"), titles(get(repo.searchVideos("flowers", false))))
        assertEquals(listOf<String>(), titles(get(repo.searchVideos("flowers", false))))
    }

    @Test
    fun extractLinkRulesInOrder() {
        CacheDiskStaticUtils.clear()
        val v = video("s1")
        // A 144p download of s1 with status 1 makes a download request answer
        // error_download_processing.
        runBlocking(Dispatchers.IO) { dao.add(v); dao.add(Download(v.id, "144p", status = 1)) }
        error(v, R.string.error_download_processing, true)
        // With status 3 and a file URI, a plain request gets that content URI as link_144p, and a
        // video whose own URL is a content URI gets it back unchanged.
        runBlocking(Dispatchers.IO) { dao.add(Download(v.id, "144p", status = 3, file_uri = Uri.parse("content://media/1"))) }
        assertEquals("content://media/1", link(v).link_144p)
        assertEquals("content://media/2", link(video("x", "content://media/2")).link_144p)

        val l = link(v, true)
        val m = "$base/media/s1"
        // A download request goes to the service: audio, 144p, 360p and 720p from s1's media
        // folder, with 240p and 1080p null.
        assertEquals(listOf("$m/audio.m4a", "$m/144p.mp4", null, "$m/360p.mp4", "$m/720p.mp4", null),
            listOf(l.audio, l.link_144p, l.link_240p, l.link_360p, l.link_720p, l.link_1080p))
        System.setProperty("videoservice.url", "$base/gone")
        // With the service failing, s1 still yields the same 720p link, while s2, never fetched
        // before, gets the common error.
        assertEquals(l.link_720p, link(v, true).link_720p)
        error(video("s2"), R.string.error_get_link_common)

        System.setProperty("videoservice.url", base)
        // With the service back, s3 must give the live-stream error and s4 the common one.
        error(video("s3"), R.string.error_get_link_live_stream)
        error(video("s4"), R.string.error_get_link_common)
    }

    @Test
    fun downloaderTurns429IntoReCaptchaWsIntoHttpAndReadsBomCharset() {
        // Port 0 lets the system pick a free port on the loopback address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            val body = byteArrayOf(-2, -1) + "Grüße".toByteArray(Charsets.UTF_16BE)
            ex.responseHeaders.add("Content-Type", "text/plain; charset=ISO-8859-1")
            // A length of -1 sends the 429 with no body.
            if (ex.requestURI.path == "/busy") ex.sendResponseHeaders(429, -1)
            else { ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body) }
            ex.close()
        }
        server.start()
        // Starts with "//" so prefixing "ws:" or "http:" makes a full URL.
        val host = "//${server.address.address.hostAddress}:${server.address.port}"
        try {
            val downloader = DownloaderImpl(OkHttpClient.Builder())
            val response = downloader.execute(Request("GET", "ws:$host/text", emptyMap(), null))
            assertEquals("Grüße", response.responseBody)
            // The ws: request is sent as HTTP, and latestUrl reports the http: URL.
            assertEquals("http:$host/text", response.latestUrl)
            assertThrows(ReCaptchaException::class.java) { downloader.execute(Request("GET", "http:$host/busy", emptyMap(), null)) }
        } finally {
            // Runs even when an assertion fails, stopping with no delay.
            server.stop(0)
        }
    }
}

/*
 * Robolectric tests that drive MainActivity through a search for "ight", tap the first video
 * result and then check the player sheet, its ExoPlayer, the queue and the sheet's controls. Each
 * test but the last starts with searchAndTapFirst, which fills the shared activity, sheet and
 * controller and attaches a listener that appends to played the URI of every playlist-change
 * transition. Tests count those entries to tell replays and moves along the queue apart. waitFor
 * is the only way they wait for the player and the looper: it polls a condition while advancing
 * the main looper and giving background threads real time. The last test builds its own
 * VideoPlayer with no activity.
 */
package com.privenia.app.videodownloader.playing

import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.privenia.app.videodownloader.AppHost
import com.privenia.app.videodownloader.MainActivity
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.adapters.QueueAdapter
import com.privenia.app.videodownloader.model.Link
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.ui.playing.PlayingFragment
import com.privenia.app.videodownloader.ui.playing.VideoPlayer
import com.privenia.app.videodownloader.ui.quality.QualityFragment
import com.privenia.app.videodownloader.ui.search.SearchDetailFragment
import com.privenia.app.videodownloader.ui.search.SearchFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import videoservice.VideoService
import java.io.File
import java.net.URL
import java.time.Duration

/** Auto-play, the player sheet and its queue after searching "ight": The Sky Tonight, Night City Drive. */
@RunWith(RobolectricTestRunner::class)
class PlayerSheetTest {
    /**
     * Stays null until searchAndTapFirst runs, and AppHost.finish accepts null, so tearDown also
     * works for the test that never starts an activity.
     */
    private var controller: ActivityController<MainActivity>? = null
    private lateinit var a: MainActivity
    private lateinit var sheet: PlayingFragment
    /**
     * A getter, so every read goes back to the activity's current player instead of holding one
     * instance.
     */
    private val exo get() = a.videoPlayer.exoPlayer
    /**
     * In transition order, e.g. [s1, s1, n1] when the first clip is replayed once and then the
     * queue moves on.
     */
    private val played = mutableListOf<String>()

    @After
    fun tearDown() = AppHost.finish(controller)

    private fun waitFor(cond: () -> Boolean) {
        // The condition is checked before each round, so one that already holds returns at once.
        // Otherwise there are up to 1000 rounds of 10 ms of looper time plus 10 ms of real sleep,
        // so the test gives up after at least 10 s of wall time.
        repeat(1000) { if (cond()) return; AppHost.idle(Duration.ofMillis(10)); Thread.sleep(10) }
        fail("timed out")
    }

    /**
     * With no current item the URI is null and its toString is "null", so endsWith checks on it
     * fail as assertions instead of throwing.
     */
    private fun uri(p: Player = exo) = p.currentMediaItem?.localConfiguration?.uri.toString()
    private fun <T : View> v(id: Int): T = sheet.requireView().findViewById(id)
    /**
     * Idles after the click so work the click posts has run before the caller asserts.
     */
    private fun click(id: Int) = v<View>(id).performClick().also { AppHost.idle() }
    /**
     * Infix and binds tighter than !=, so this masks the window flags first and then tests the
     * keep-screen-on bit.
     */
    private fun keepOn() = a.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0
    private fun queue() = sheet.childFragmentManager.findFragmentById(R.id.fragment_queue)!!.requireView()
        .findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Returns the adapter positions whose row background is the playing colour, e.g. [0] while the
     * first row plays. It throws if a row has no laid-out view holder or its background is not a
     * ColorDrawable.
     */
    private fun highlighted() = queue().let { l -> (0 until l.adapter!!.itemCount).filter {
        (l.findViewHolderForAdapterPosition(it)!!.itemView.background as ColorDrawable).color == a.getColor(R.color.gray_dark_7) } }

    /**
     * wait is idle time on the looper after the results arrive and before the tap, so that delayed
     * work on the looper can run first.
     */
    private fun searchAndTapFirst(wait: Duration = Duration.ZERO) {
        VideoService.start()
        controller = AppHost.start()
        a = controller!!.get()
        val home = AppHost.currentFragment(a)!!
        sheet = home.childFragmentManager.findFragmentById(R.id.fragment_playing) as PlayingFragment
        a.findViewById<View>(R.id.search_hint_container).performClick()
        AppHost.idle()
        // The page tagged f0 in the home fragment holds its own navigation, whose current
        // destination is the search detail screen opened by the hint tap.
        val d = home.childFragmentManager.findFragmentByTag("f0")!!.childFragmentManager.primaryNavigationFragment as SearchDetailFragment
        d.binding.edtSearch.setText("ight")
        d.binding.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Counts only Video entries, because the adapter can also hold rows of other types.
        waitFor { d.searchAdapter.data.count { it is Video } == 2 }
        AppHost.idle(wait)
        // The sheet is fully hidden, with peek height 0, as long as nothing has been played.
        assertEquals(0, sheet.bottomSheetBehavior.peekHeight)
        // Added before the tap, so the first playlist set is recorded and played holds one entry
        // once searchAndTapFirst returns.
        exo.addListener(object : Player.Listener {
            override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
                if (item != null && reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) played += uri()
            }
        })
        // Taps the row of the first Video, skipping any rows of other types before it.
        d.binding.recyclerView.findViewHolderForAdapterPosition(d.searchAdapter.data.indexOfFirst { it is Video })!!.itemView.performClick()
        // Returns once an item is set, which can be before it is prepared or playing.
        waitFor { exo.currentMediaItem != null }
    }

    @Test
    fun tappedResultAutoPlaysAt144pWithAudioAndKeepsTheScreenOn() {
        searchAndTapFirst()
        // The first result is s1, and playback starts at the lowest quality, so its path ends in
        // the 144p file.
        assertTrue(uri().endsWith("/s1/144p.mp4"))
        assertEquals("144p", a.videoPlayer.quality.value)
        waitFor { exo.isPlaying && keepOn() }
        // The streamed item carries both a video and an audio track group, unlike the local file
        // in the last test.
        assertEquals(setOf(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO), exo.currentTracks.groups.map { it.type }.toSet())
        // back leaves search detail; on the first page while playing it enters picture-in-picture
        a.onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        assertTrue(AppHost.currentFragment(a)!!.childFragmentManager.findFragmentByTag("f0")!!.childFragmentManager.primaryNavigationFragment is SearchFragment)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isInPictureInPictureMode && !a.isFinishing)
        // Closing from the sheet clears keep-screen-on. The flag change may only land after later
        // looper work, hence the wait.
        click(R.id.btn_close)
        waitFor { !keepOn() }
    }

    @Test
    fun sheetShowsTheVideoQualityDialogFullScreenBackPipAndClose() {
        // The wait of 4 minutes on the looper runs before the tap. The sheet is then checked to
        // peek, and the interstitial ad is checked to be ready near the end of the test.
        searchAndTapFirst(Duration.ofMinutes(4))
        val behavior = sheet.bottomSheetBehavior
        // After the tap the sheet peeks above the page, unlike the 0 checked in searchAndTapFirst.
        assertTrue(behavior.peekHeight > 0)
        assertEquals("The Sky Tonight", v<TextView>(R.id.tv_title).text)
        assertEquals("Nature Lens", v<TextView>(R.id.tv_artist).text)
        assertEquals(1f, v<View>(R.id.btn_download).alpha)
        // the clip is 1 s long, and Robolectric's audio track takes audio as fast as it is written: the clip can end
        // at any idle, and the queue then moves on. The controls are tapped as soon as the sheet is open and a video
        // plays, and the rewind's seek is read before the looper hands the position back to the playback thread,
        // which moves it on after an end (paused past the end, or the next video playing).
        waitFor { exo.isPlaying }
        // Tapping the peeking sheet expands it and shows the player controls.
        sheet.requireView().performClick()
        waitFor { behavior.state == STATE_EXPANDED && exo.isPlaying }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE),
            listOf(R.id.exo_pause, R.id.exo_play, R.id.exo_rew, R.id.exo_ffwd).map { v<View>(it).visibility })
        click(R.id.exo_pause)
        assertFalse(exo.playWhenReady)
        assertEquals(View.VISIBLE, v<View>(R.id.exo_play).visibility)
        // Rewinding from 800 ms must land on 0, so any back step of 800 ms or more is expected to
        // clamp at the start of the clip.
        exo.seekTo(800)
        v<View>(R.id.exo_rew).performClick()
        assertEquals(0, exo.currentPosition)
        AppHost.idle()
        click(R.id.exo_play)
        assertTrue(exo.playWhenReady)
        val nav = a.findNavController(R.id.main_nav_host)
        // The quality label and the download button each open a destination whose "type" argument
        // tells the two apart. Popping it after each one returns to the sheet before the next tap.
        for ((id, type) in listOf(R.id.tv_quality to "play", R.id.btn_download to "download")) {
            click(id)
            assertEquals(type, nav.currentBackStackEntry!!.arguments!!.getString("type"))
            nav.popBackStack()
        }

        click(R.id.btn_full_screen_enter)
        // A lambda, so the expanded constraint set is read again after each full-screen toggle.
        val height = { (sheet.requireView() as MotionLayout).getConstraintSet(R.id.end).getHeight(R.id.player_view) }
        val screen = a.resources.displayMetrics
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        assertTrue(a.window.attributes.flags and FLAG_FULLSCREEN != 0 && !behavior.swipeEnabled)
        // In landscape full screen the player's height in the expanded set is the shorter screen
        // side, e.g. 480 on an 800×480 display.
        assertEquals(minOf(screen.widthPixels, screen.heightPixels), height())
        click(R.id.btn_full_screen_exit)
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
        // Leaving full screen restores portrait, the window flags and swiping, and sets the height
        // back to 0, which in a ConstraintSet means the height follows the constraints.
        assertTrue(a.window.attributes.flags and FLAG_FULLSCREEN == 0 && behavior.swipeEnabled && height() == 0)

        // Back on an expanded sheet collapses it instead of leaving the screen.
        a.onBackPressedDispatcher.onBackPressed()
        AppHost.idle(Duration.ofSeconds(1))
        assertEquals(STATE_COLLAPSED, behavior.state)
        a.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        // The mode-change callback is called directly so the activity and the sheet react to
        // picture-in-picture.
        a.onPictureInPictureModeChanged(true, a.resources.configuration)
        AppHost.idle(Duration.ofSeconds(1))
        // In picture-in-picture the player hides its controller, and the title and artist are
        // gone.
        assertFalse(sheet._binding!!.playerView.useController)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.tv_title, R.id.tv_artist).map { v<View>(it).visibility })

        val ad = a.appLovinAdManager.adInAppInterstitial!!.interstitialAd!!
        assertTrue(ad.isReady)
        // Close empties the player's playlist, hides the sheet again and leaves the interstitial
        // no longer ready.
        click(R.id.btn_close)
        assertEquals(0, exo.mediaItemCount)
        assertEquals(0, behavior.peekHeight)
        assertFalse(ad.isReady)
    }

    @Test
    fun queueHighlightsThePlayingRowAndATapPlaysThatRow() {
        searchAndTapFirst()
        // A short idle lets the queue bind and lay out its rows, so their view holders exist.
        AppHost.idle(Duration.ofMillis(100))
        // The queue keeps the order of the search results.
        assertEquals(listOf("The Sky Tonight", "Night City Drive"), (queue().adapter as QueueAdapter).data.map { it.title })
        assertEquals(listOf(0), highlighted())
        queue().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { uri().endsWith("/n1/144p.mp4") }
        // The row highlight updates on later looper work, so the test idles before reading it.
        AppHost.idle(Duration.ofMillis(100))
        assertEquals(listOf(1), highlighted())
    }

    @Test
    fun aChosenQualityTheNextVideoLacksFallsBackTo144p() {
        searchAndTapFirst()
        // Expands the sheet so the quality label can be tapped.
        sheet.requireView().performClick()
        click(R.id.tv_quality)
        // The quality dialog is looked up among the fragments of the home fragment's parent
        // manager, and exactly one is expected.
        val dialog = AppHost.currentFragment(a)!!.parentFragmentManager.fragments.filterIsInstance<QualityFragment>().single().requireView()
        val group = dialog.findViewById<ViewGroup>(R.id.quality_group)
        // s1 offers three qualities once its options have loaded.
        waitFor { group.childCount == 3 }
        // Only the first transition has happened, so the first clip is still current when the new
        // quality is chosen.
        assertEquals(1, played.size)
        (0 until group.childCount).map { group.getChildAt(it) as TextView }.single { it.text == "720p (HD)" }.performClick()
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        // Confirming switches the current item to the 720p file of s1 at once.
        assertTrue(uri().endsWith("/s1/720p.mp4"))
        click(R.id.exo_next)
        waitFor { uri().endsWith("/n1/144p.mp4") }
        // n1 has no 720p, so the next video drops back to 144p and the shown quality follows.
        assertEquals("144p", a.videoPlayer.quality.value)
    }

    @Test
    fun previousAtTheFirstReplaysItAnEndedVideoMovesOnAndNextAtTheLastDoesNothing() {
        searchAndTapFirst()
        // Previous on the first item restarts it, which counts as a second playlist change with
        // the same URI.
        click(R.id.exo_prev)
        waitFor { played.size == 2 }
        assertTrue(played.all { it.endsWith("/s1/144p.mp4") })
        // When the replay ends, the queue moves on by itself, which adds the third entry.
        waitFor { played.size == 3 }
        assertEquals("Night City Drive", a.videoPlayer.video.value!!.title)
        click(R.id.exo_next)
        // Next on the last item must add no transition even after 300 ms, and the button is shown
        // disabled.
        AppHost.idle(Duration.ofMillis(300))
        assertEquals(3, played.size)
        assertFalse(v<View>(R.id.exo_next).isEnabled)
    }

    @Test
    fun draggingThePlayingRowReordersTheQueueAndTheHighlightFollows() {
        searchAndTapFirst()
        AppHost.idle(Duration.ofMillis(100))
        val list = queue()
        // The drag helper's callback is driven directly, in place of touch events.
        val drag = (list.adapter as QueueAdapter).draggableModule.itemTouchHelperCallback
        val row = list.findViewHolderForAdapterPosition(0)!!
        drag.onSelectedChanged(row, ItemTouchHelper.ACTION_STATE_DRAG)
        // Select, move from 0 to 1 and release make up one full drag of the playing row onto the
        // second slot.
        drag.onMoved(list, row, 0, list.findViewHolderForAdapterPosition(1)!!, 1, 0, 0)
        drag.clearView(list, row)
        AppHost.idle(Duration.ofMillis(100))
        // The player's own queue takes the new order, and the highlight moves with the playing row
        // to index 1.
        assertEquals(listOf("Night City Drive", "The Sky Tonight"), a.videoPlayer.queue.value!!.map { it.title })
        assertEquals(listOf(1), highlighted())
    }

    @Test
    fun anOfflineLinkPlaysOneFileAndNoLinkPlaysTheVideosOwnUrl() {
        // start returns the base URL of the video service, which also serves the media files.
        val base = VideoService.start()
        // Copies the s1 144p clip from the service into a temporary file to act as an offline
        // download.
        val file = File.createTempFile("clip", ".mp4").apply { writeBytes(URL("$base/media/s1/144p.mp4").readBytes()) }
        // A player with no activity, built from a plain ExoPlayer and data source factory.
        val player = VideoPlayer(ExoPlayer.Builder(getApplicationContext()).build(), DefaultDataSource.Factory(getApplicationContext()))
        val video = Video("s1", "The Sky Tonight", "Nature Lens", "", "", "$base/watch?v=s1", 95)
        // With a link, the player plays the link's file path even though 720p is asked for.
        player.play(video, Link("s1", file.path), "720p")
        waitFor { player.exoPlayer.playbackState == Player.STATE_READY }
        assertEquals(file.path, uri(player.exoPlayer))
        // The local file yields only a video track group, unlike the streamed item in the first
        // test.
        assertEquals(listOf(C.TRACK_TYPE_VIDEO), player.exoPlayer.currentTracks.groups.map { it.type })
        // Without a link it plays the video's own URL, and the quality falls back to 144p even
        // though 360p is asked for.
        player.play(video, null, "360p")
        AppHost.idle()
        assertEquals(video.url, uri(player.exoPlayer))
        assertEquals("144p", player.quality.value)
        // Released by hand, because no activity owns this player.
        player.exoPlayer.release()
    }
}

/*
 * Hosts the video player inside a bottom-sheet panel and keeps that panel in step with the shared
 * player and the link-extraction state. onCreateView takes the sheet's behavior from the container
 * and attaches a state callback. onViewCreated then binds the injected player to the PlayerView,
 * finds the control buttons and observes the player's and the view models' LiveData. Sheet states
 * decide whether controls show, whether back presses are handled here and whether the keyboard is
 * hidden, and slide offsets drive the root layout's progress. Full screen edits window flags,
 * orientation, sheet swiping and the root layout's end constraint set, and exitFullScreen reverses
 * each step.
 */
package com.privenia.app.videodownloader.ui.playing

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.privenia.app.videodownloader.MainNavDirections
import com.privenia.app.videodownloader.R
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.databinding.PlayingFragmentBinding
import com.privenia.app.videodownloader.extensions.goByActivity
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel
import com.privenia.app.videodownloader.ui.quality.LoadingState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PlayingFragment : Hilt_PlayingFragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter throws outside that
     * span, so code that may run later reads _binding instead.
     */
    var _binding: PlayingFragmentBinding? = null
    private val binding get() = _binding!!

    lateinit var tvVideoQuality: TextView
    lateinit var btnFullScreenEnter: ImageButton
    lateinit var btnFullScreenExit: ImageButton
    lateinit var btnNext: ImageButton

    /**
     * Set in onCreateView before any other use; the cast fails if the container's behavior is a
     * plain BottomSheetBehavior.
     */
    lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<ViewGroup>
    /**
     * Non-null exactly while registered with the activity's dispatcher; each registration checks
     * for null first, so at most one listener is added.
     */
    var backPressedCallback: BackPressedListener? = null
    lateinit var bottomSheetCallback: PlayerPanelAsBottomSheet

    @Inject
    lateinit var appLovinAdManager: AppLovinAdManager

    @Inject
    lateinit var videoPlayer: VideoPlayer

    private val viewModel: PlayingViewModel by viewModels()
    private val extractLinkViewModel: ExtractLinkViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.playing_fragment, container, false)

        _binding = PlayingFragmentBinding.bind(rootView)
        // The container must be non-null and must carry a bottom-sheet behavior in its layout
        // params, or BottomSheetBehavior.from throws.
        bottomSheetBehavior = BottomSheetBehavior.from(container!!) as LockableBottomSheetBehavior<ViewGroup>
        bottomSheetCallback = PlayerPanelAsBottomSheet()
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)

        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The injected player outlives this view, so it is detached here to stop it from holding
        // the destroyed PlayerView.
        binding.playerView.player = null
        // Without this, a later state change would reach a callback whose fragment has no binding.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        // The back callback is registered with the activity, which also outlives this view.
        backPressedCallback?.remove()
        backPressedCallback = null
        _binding = null
    }

    /**
     * The CREATED check means the activity has stopped while leaving picture-in-picture, so the
     * activity finishes instead of restoring the UI. Entering the mode expands the panel without
     * controls. Returning to full size restores controls and UI and registers the back listener,
     * which the expanded handler skips in picture-in-picture.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        if (activity?.lifecycle?.currentState == Lifecycle.State.CREATED && !isInPictureInPictureMode) {
            activity?.finishAfterTransition()
        } else if (isInPictureInPictureMode) {
            show()
            togglePlayerControlVisible(false)
        } else {
            togglePlayerControlVisible(true)
            toggleUIVisible(true)
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED && backPressedCallback == null) {
                backPressedCallback = BackPressedListener()
                requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback!!)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.playerView.apply {
            player = videoPlayer.exoPlayer
            setShowFastForwardButton(true)
            setShowRewindButton(true)
        }

        // Observers fire only once the view lifecycle starts, after onViewCreated has assigned
        // btnNext and tvVideoQuality, so the lateinit fields are ready by then.
        videoPlayer._video.observe(viewLifecycleOwner) { video ->
            binding.tvTitle.text = video.title
            binding.tvArtist.text = video.artist
        }

        // A non-null next video is played at once and enables the button; null disables it and
        // dims it to half opacity.
        videoPlayer._nextVideo.observe(viewLifecycleOwner) { video ->
            if (video != null) {
                playVideo(video)
                btnNext.isEnabled = true
                btnNext.alpha = 1f
            } else {
                btnNext.isEnabled = false
                btnNext.alpha = 0.5f
            }
        }

        // Observe video player state
        videoPlayer._playerState.observe(viewLifecycleOwner) { loadingState ->
            when (loadingState) {
                // Only ReadyState hides the loading spinner; ErrorState shows a toast and leaves
                // its visibility unchanged.
                ReadyState -> binding.loadingProgress.visibility = View.GONE
                ErrorState -> ToastUtils.showShort("Can not play this video. Please try again.")
                else -> {}
            }
        }

        extractLinkViewModel._uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                // The spinner shown here for a link request is hidden by the player's ReadyState.
                LoadingState -> binding.loadingProgress.visibility = View.VISIBLE
                else -> {}
            }

            // Every UI state emission restores the peek height if the close button set it to zero,
            // so the collapsed panel becomes visible again. For example, a resource value of 60 at
            // density 3.0 gives 180 px.
            val peekHeight = bottomSheetBehavior.peekHeight
            if (peekHeight == 0) {
                val peekHeightDp = requireContext().resources.getInteger(R.integer.playing_peek_height)
                bottomSheetBehavior.peekHeight = SizeUtils.dp2px(peekHeightDp.toFloat())
            }
        }

        // Repeats the peek-height restore when the view is created while playback is already
        // buffering or playing.
        if (videoPlayer.isBufferingOrPlaying()) {
            val peekHeight = bottomSheetBehavior.peekHeight
            if (peekHeight == 0) {
                val peekHeightDp = requireContext().resources.getInteger(R.integer.playing_peek_height)
                bottomSheetBehavior.peekHeight = SizeUtils.dp2px(peekHeightDp.toFloat())
            }
        }

        extractLinkViewModel._videoAndLink.observe(viewLifecycleOwner) { videoAndLink ->
            val link = videoAndLink.link
            // The quality label shows only for online links.
            tvVideoQuality.isVisible = !link.isOffline

            // Download opacity follows only the link of the video now in the player; a link for
            // another video leaves it unchanged.
            if (videoAndLink.video.id == videoPlayer._video.value?.id) {
                if (link.isOffline) binding.btnDownload.alpha = 0f else binding.btnDownload.alpha = 1f
            }
        }

        // The download and quality buttons open the same dialog with the mode strings "download"
        // and "play"; with no current video they do nothing.
        binding.btnDownload.setOnClickListener {
            val video = videoPlayer._video.value
            if (video != null) {
                val action = MainNavDirections.actionGlobalQualityDialog(video, "download")
                goByActivity(action)
            }
        }

        tvVideoQuality = binding.playerView.findViewById(R.id.tv_quality)
        tvVideoQuality.setOnClickListener {
            val video = videoPlayer._video.value
            if (video != null) {
                val action = MainNavDirections.actionGlobalQualityDialog(video, "play")
                goByActivity(action)
            }
        }
        videoPlayer._quality.observe(viewLifecycleOwner) { quality ->
            tvVideoQuality.text = quality
        }

        val btnClose = binding.playerView.findViewById<ImageButton>(R.id.btn_close)
        // Closing stops playback. From full screen it only leaves full screen; otherwise it zeroes
        // the peek height so that collapsing hides the panel fully. The interstitial is shown in
        // both cases.
        btnClose.setOnClickListener {
            videoPlayer.stop()

            if (ScreenUtils.isFullScreen(requireActivity())) exitFullScreen()
            else {
                bottomSheetBehavior.peekHeight = 0
                hide()
            }

            // Show an interstitial ad after closing the player
            appLovinAdManager.showInAppInterstitialAd(requireActivity(), videoPlayer)
        }

        btnNext = binding.playerView.findViewById(R.id.exo_next)
        btnNext.setOnClickListener {
            // A null next video leaves the button with no effect.
            videoPlayer.getNextVideo()?.also { video -> playVideo(video) }
        }

        val btnPrev = binding.playerView.findViewById<ImageButton>(R.id.exo_prev)
        btnPrev.setOnClickListener {
            // Finds the current video in the queue by id. In queue [A, B, C] with C playing, index
            // 2 gives B; index 0 replays A; a missing video or queue gives no action.
            val currentIndex = videoPlayer._queue.value?.indexOfFirst { it.id == videoPlayer._video.value?.id }
            val previousVideo =
                if (currentIndex != null && currentIndex >= 0) {
                    if (currentIndex == 0) videoPlayer._queue.value?.get(0)
                    else videoPlayer._queue.value?.get(currentIndex - 1)
                } else null
            if (previousVideo != null) playVideo(previousVideo)
        }

        // Captured once per view, so full screen hides and restores the navigation bar only if it
        // was visible at this point.
        viewModel.isNavBarEnable = BarUtils.isNavBarVisible(requireActivity().window)

        btnFullScreenEnter = binding.playerView.findViewById(R.id.btn_full_screen_enter)
        btnFullScreenEnter.setOnClickListener {
            btnFullScreenEnter.visibility = View.GONE
            btnFullScreenExit.visibility = View.VISIBLE

            if (viewModel.isNavBarEnable) BarUtils.setNavBarVisibility(requireActivity(), false)

            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            // Swiping is locked so the sheet cannot be dragged while in full screen.
            bottomSheetBehavior.swipeEnabled = false

            val set = ConstraintSet().apply {
                clone(binding.rootView.getConstraintSet(R.id.end))
                clear(R.id.player_view)
                constrainWidth(R.id.player_view, 0)
                // Width 0 with start and end tied to the parent fills the width; height is the
                // shorter screen side, for example 1080 on a 1080 by 2340 screen.
                constrainHeight(R.id.player_view, if (ScreenUtils.getAppScreenHeight() < ScreenUtils.getAppScreenWidth()) ScreenUtils.getAppScreenHeight() else ScreenUtils.getAppScreenWidth())
                connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
            // Only the end set is replaced, so the expanded layout changes and the collapsed one
            // stays as it was.
            binding.rootView.updateState(R.id.end, set)
        }
        btnFullScreenExit = binding.playerView.findViewById(R.id.btn_full_screen_exit)
        btnFullScreenExit.setOnClickListener {
            exitFullScreen()
        }

        binding.rootView.setOnClickListener {
            this.show()
        }
    }

    /**
     * Undoes each full-screen step. Height 0 with a 16:9 ratio takes the height from the width, so
     * 1080 px wide gives about 608 px tall.
     */
    fun exitFullScreen() {
        btnFullScreenExit.visibility = View.GONE
        btnFullScreenEnter.visibility = View.VISIBLE

        if (viewModel.isNavBarEnable) BarUtils.setNavBarVisibility(requireActivity(), true)

        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        bottomSheetBehavior.swipeEnabled = true

        val set = ConstraintSet().apply {
            clone(binding.rootView.getConstraintSet(R.id.end))
            clear(R.id.player_view)
            constrainWidth(R.id.player_view, 0)
            constrainHeight(R.id.player_view, 0)
            setDimensionRatio(R.id.player_view, "16:9")
            connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
        binding.rootView.updateState(R.id.end, set)
    }

    fun playVideo(video: Video) {
        // Stops current playback and sets the queue before fetching the new link with auto-play (a
        // link for another video than the player's is ignored). Without a queue only the link is
        // fetched.
        videoPlayer.stop()

        val queue = videoPlayer._queue.value
        if (queue != null) videoPlayer.changeQueue(queue, video)
        extractLinkViewModel.getLink(video = video, playAfterGetLink = true, downloadAfterGetLink = false)
    }

    /**
     * Also the back-press action: full screen takes precedence over collapsing, and a sheet in any
     * other state is left alone.
     */
    fun hide() {
        when {
            // If in full screen mode, change to portrait mode
            ScreenUtils.isFullScreen(requireActivity()) -> {
                exitFullScreen()
            }
            // If not in full screen mode, collapse the bottom sheet
            bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Only a collapsed sheet is expanded; dragging, settling or hidden states are ignored.
     */
    fun show() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * With useController false the controls are hidden and cannot be brought up by touch; true
     * shows them at once.
     */
    fun togglePlayerControlVisible(visible: Boolean) {
        binding.playerView.apply {
            useController = visible
            if (visible) showController()
        }
    }

    fun toggleUIVisible(visible: Boolean) {
        binding.apply {
            tvTitle.isVisible = visible
            tvArtist.isVisible = visible
            btnDownload.isVisible = visible
            fragmentQueue.isVisible = visible
        }

        if (visible) {
            val videoUrl = videoPlayer._video.value?.url
            // The earlier line is overridden so download shows only for URLs starting with "http";
            // for example, a local file path keeps it hidden.
            binding.btnDownload.isVisible = (videoUrl != null && videoUrl.startsWith("http"))
        }
    }

    /**
     * Collapsing removes the back listener, so back presses reach the activity again. Expanding in
     * picture-in-picture pins the layout progress at 1 and hides the UI, then returns before
     * registering a listener. Any other expansion shows controls, hides the keyboard and registers
     * the listener.
     */
    inner class PlayerPanelAsBottomSheet : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    backPressedCallback?.remove()
                    backPressedCallback = null
                    togglePlayerControlVisible(false)
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    if (activity != null) {
                        // isInPictureInPictureMode exists only from API 24, so older devices skip
                        // this branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (requireActivity().isInPictureInPictureMode) {
                                binding.rootView.setProgress(1f)
                                toggleUIVisible(false)
                                return
                            }
                        }

                        togglePlayerControlVisible(true)

                        // Hide the soft keyboard if it is showing
                        if (KeyboardUtils.isSoftInputVisible(requireActivity())) {
                            val window = requireActivity().window
                            // Hiding the keyboard needs a focused view. When nothing has focus, an
                            // EditText tagged "keyboardTagView" is reused, or added to the decor
                            // view at zero size if absent, and focused first.
                            var viewToHideKeyboard: View?
                            if (window.currentFocus != null) {
                                viewToHideKeyboard = window.currentFocus
                            } else {
                                val decorView = window.decorView
                                viewToHideKeyboard = decorView.findViewWithTag("keyboardTagView")
                                if (viewToHideKeyboard == null) {
                                    viewToHideKeyboard = EditText(window.context)
                                    viewToHideKeyboard.tag = "keyboardTagView"
                                    (decorView as ViewGroup).addView(viewToHideKeyboard, 0, 0)
                                }
                                viewToHideKeyboard.requestFocus()
                            }
                            KeyboardUtils.hideSoftInput(viewToHideKeyboard)
                        }

                        if (backPressedCallback == null) {
                            backPressedCallback = BackPressedListener()
                            requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback!!)
                        }
                    }
                }
                else -> {
                    togglePlayerControlVisible(false)
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Progress runs from 0 when collapsed to 1 when expanded; the update is skipped once
            // the binding is cleared.
            _binding?.rootView?.setProgress(slideOffset)
        }
    }

    /**
     * Enabled from construction, so while registered it takes back presses before the activity and
     * calls hide.
     */
    inner class BackPressedListener : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            hide()
        }
    }
}

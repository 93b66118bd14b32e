/*
 * Shows a dialog that lists a video's available qualities as radio buttons, then plays the chosen
 * quality or hands it to a download service. When the view is created it starts loading a download
 * interstitial and fills in the title and artist from the navigation arguments. It then observes
 * the activity-scoped ExtractLinkViewModel and finally calls getLink. Each videoAndLink emission
 * rebuilds the radio group for the matching video and rewires the OK button. Radio button ids are
 * the hash codes of the quality keys, and getSelectedQuality maps them back to keys.
 */
package com.privenia.app.videodownloader.ui.quality

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.databinding.QualityFragmentBinding
import com.privenia.app.videodownloader.downloader.DownloadService
import com.privenia.app.videodownloader.extensions.logScreenName
import com.privenia.app.videodownloader.ui.playing.VideoPlayer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class QualityFragment : Hilt_QualityFragment() {
    /**
     * Scoped to the activity, so emissions can come from links requested for other videos; the id
     * check in the videoAndLink observer filters them.
     */
    private val extractLinkViewModel: ExtractLinkViewModel by activityViewModels()
    @Inject
    lateinit var videoPlayer: VideoPlayer
    @Inject
    lateinit var appLovinAdManager: AppLovinAdManager

    private val args: QualityFragmentArgs by navArgs()
    
    private var _binding: QualityFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Skips null or empty links, so only qualities with a usable link get a button. The label
     * gains a suffix for some keys, for example "1080p" becomes "1080p (HD)" and "2160p" becomes
     * "2160p (4K)".
     */
    private fun checkThenAddQuality(linkValue: String?, qualityKey: String) {
        if (linkValue?.isNotEmpty() == true) {
            val radioButton = RadioButton(requireContext()).apply {
                // getSelectedQuality matches checked ids against these same hash codes, so the key
                // strings in both places must agree.
                id = qualityKey.hashCode() // ID derived from the quality key
                val labeledKey = when (qualityKey) {
                    "720p", "1080p", "1440p" -> "$qualityKey (HD)"
                    "2160p" -> "$qualityKey (4K)"
                    else -> qualityKey
                }
                text = labeledKey
            }
            binding.qualityGroup.addView(radioButton)
        }
    }

    // Radio button IDs are the hash codes of the quality keys
    private fun getSelectedQuality(): String {
        // When no button is checked the id matches no branch, so the result falls back to "144p".
        return when (binding.qualityGroup.checkedRadioButtonId) {
            "144p".hashCode() -> "144p"
            "240p".hashCode() -> "240p"
            "360p".hashCode() -> "360p"
            "480p".hashCode() -> "480p"
            "720p".hashCode() -> "720p"
            "1080p".hashCode() -> "1080p"
            "1440p".hashCode() -> "1440p"
            "2160p".hashCode() -> "2160p"
            else -> "144p"
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature has to be requested before the window gets content, so it is set on the
        // freshly created dialog.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // Replaces the default dialog background so only the inflated layout's own visuals show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = QualityFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        Firebase.analytics.logScreenName("QualityFragment")
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loading starts as the view appears so the ad has time to become ready before OK is
        // pressed in the download path.
        appLovinAdManager.loadDownloadInterstitialAd(requireActivity())
        binding.run {
            tvTitle.text = args.video.title
            tvInfo.text = args.video.artist
        }

        extractLinkViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                // Only the progress bar is shown here; the error text and the quality group keep
                // their previous visibility.
                LoadingState -> {
                    binding.loadingProgress.visibility = View.VISIBLE
                }
                ContentState -> {
                    binding.loadingProgress.visibility = View.GONE
                    binding.tvError.visibility = View.GONE
                    binding.qualityGroup.visibility = View.VISIBLE
                }

                is ErrorState -> {
                    binding.qualityGroup.visibility = View.GONE
                    binding.loadingProgress.visibility = View.GONE
                    binding.tvError.visibility = View.VISIBLE
                    binding.tvError.text = uiState.message
                }
            }
        }
        // Buttons are cleared before the id check, so an emission for another video still leaves
        // the group empty.
        extractLinkViewModel.videoAndLink.observe(viewLifecycleOwner) { videoAndLink ->
            binding.qualityGroup.removeAllViews()
            if (videoAndLink.video.id == args.video.id) {
                val link = videoAndLink.link

                checkThenAddQuality(link.link_144p, "144p")
                checkThenAddQuality(link.link_240p, "240p")
                checkThenAddQuality(link.link_360p, "360p")
                checkThenAddQuality(link.link_480p, "480p")
                checkThenAddQuality(link.link_720p, "720p")
                checkThenAddQuality(link.link_1080p, "1080p")

                // Re-set on every matching emission, so the click uses the latest link captured
                // here.
                binding.btnOk.setOnClickListener {
                    when (args.type) {
                        "play" -> {
                            videoPlayer.play(args.video, link, getSelectedQuality())
                        }

                        "download" -> {
                            // The service reads these four extras under these exact keys.
                            val intent = Intent(requireContext(), DownloadService::class.java).apply {
                                putExtra("type", "download")
                                putExtra("video", args.video)
                                putExtra("link", link)
                                putExtra("quality", getSelectedQuality())
                            }
                            requireActivity().startService(intent)
                            // The service is started first, so the download begins whether or not
                            // an ad is shown.
                            appLovinAdManager.adDownloadInterstitial?.let { downloadAd ->
                                if (downloadAd.interstitialAd?.isReady == true) {
                                    // Playback is paused so it does not keep playing behind the
                                    // full-screen ad.
                                    videoPlayer.exoPlayer.pause()
                                    downloadAd.interstitialAd?.showAd()
                                    LogUtils.d("show download ad")
                                } else {
                                    // Ad not ready: reload it for the next download
                                    LogUtils.d("download ad is not ready")
                                    // The old ad object is destroyed before a new load, so the
                                    // next download can find a ready ad.
                                    downloadAd.destroyDownloadInterstitialAd()
                                    downloadAd.loadDownloadInterstitialAd(requireActivity())
                                }
                            }
                        }
                    }
                    // Runs after either branch, and also when args.type matches neither branch.
                    dismiss()
                }
            }
        }

        // Called after both observers are registered, so its results reach them. Only the
        // "download" type sets downloadAfterGetLink.
        extractLinkViewModel.getLink(
            video = args.video,
            playAfterGetLink = false,
            downloadAfterGetLink = args.type == "download"
        )
        binding.run {
            // Checking any quality enables OK.
            qualityGroup.setOnCheckedChangeListener { _, _ ->
                btnOk.isEnabled = true
            }
            btnCancel.setOnClickListener { dismiss() }
        }
    }
}

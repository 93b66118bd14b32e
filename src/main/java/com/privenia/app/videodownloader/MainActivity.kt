/*
 * Hosts the app's main screen: on creation it caches a "package" launch extra, starts the ad SDK,
 * inflates the layout, fetches remote config and wires two observers. Extracted links from
 * ExtractLinkViewModel start playback only when they belong to the video the injected VideoPlayer
 * currently holds, and the player's playing state drives keep-screen-on. Leaving the app while
 * buffering or playing enters picture-in-picture when checkPIP allows, and leaving
 * picture-in-picture while backgrounded stops playback and finishes. onDestroy resets the ad
 * manager's flags, handlers and ad holders, then stops the player.
 */
package com.privenia.app.videodownloader

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.databinding.ActivityMainBinding
import com.privenia.app.videodownloader.extensions.checkPIP
import com.privenia.app.videodownloader.ui.playing.VideoPlayer
import com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel
import com.vmadalin.easypermissions.EasyPermissions
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : BaseActivity() {
    private val extractLinkViewModel: ExtractLinkViewModel by viewModels()

    @Inject
    lateinit var appLovinAdManager: AppLovinAdManager

    @Inject
    lateinit var videoPlayer: VideoPlayer

    /**
     * Receivers passed to EasyPermissions on every permission result; the list is public so other
     * code can add to it, and this class never removes entries.
     */
    val permissionReceivers = arrayListOf<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pkg = intent.getStringExtra("package")
        // Written only when the extra is present, so a launch without it leaves the previously
        // cached value in place.
        if (pkg != null) {
            CacheDiskStaticUtils.put("package", pkg)
        }

        appLovinAdManager.initSdk(this)

        setContentView(ActivityMainBinding.inflate(layoutInflater).root)

        // The result is not awaited, so fetched values activate asynchronously after setup
        // continues.
        Firebase.remoteConfig.fetchAndActivate()

        extractLinkViewModel.videoAndLink.observe(this) {
            // A link result for video 5 that arrives after the player switched to video 7 fails
            // this id check and is ignored.
            if (it.video.id == videoPlayer.video.value?.id) {
                if (it.playAfterGetLink) {
                    // Falls back to "144p" when the player has no quality set yet.
                    videoPlayer.play(it.video, it.link, videoPlayer.quality.value ?: "144p")
                }
            }
        }
        videoPlayer.isPlaying.observe(this) {
            if (it) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // release the ad SDK state and every loaded ad unit
        appLovinAdManager.run {
            isSdkInit = false
            isSdkInitializing = false
            initListener = null
            // Pending callbacks are removed before the handler is dropped so queued ad work does
            // not run after this activity is gone.
            adHandler?.removeCallbacksAndMessages(null)
            adHandler = null
            actionLoadExitNativeAd = null
            actionLoadRecyclerNativeAd = null
            actionLoadDownloadInterstitialAd = null
            adDownloadInterstitial?.destroyDownloadInterstitialAd()
            adDownloadInterstitial = null
            adExitNative?.run {
                LogUtils.d("destroy exit native ad")
                // The loaded ad is destroyed through its loader first, because the loader is
                // destroyed and nulled right after.
                maxAd?.let { maxNativeAdLoader?.destroy(it) }
                maxAd = null
                maxNativeAdLoader?.destroy()
                maxNativeAdLoader = null
            }
            adExitNative = null
            adInAppInterstitial?.destroyInAppInterstitialAd()
            adInAppInterstitial = null
            adRecyclerNative?.run {
                autoRefreshAdHandler?.removeCallbacksAndMessages(null)
                autoRefreshAdHandler = null
                actionRefreshRecyclerNativeAd = null
                // Each of the three ad lists is destroyed through maxNativeAdLoader before that
                // loader itself is destroyed, since these loops need it.
                recyclerNativeAds?.forEach { maxNativeAdLoader?.destroy(it) }
                recyclerNativeAds?.clear()
                recyclerNativeAds = null
                recyclerBackupNativeAds?.forEach { maxNativeAdLoader?.destroy(it) }
                recyclerBackupNativeAds?.clear()
                recyclerBackupNativeAds = null
                recyclerAllLoadedNativeAds?.forEach { maxNativeAdLoader?.destroy(it) }
                recyclerAllLoadedNativeAds?.clear()
                recyclerAllLoadedNativeAds = null
                cachedNativeAds?.clear()
                cachedNativeAds = null
                maxNativeAdLoader?.destroy()
                maxNativeAdLoader = null
            }
            adRecyclerNative = null
            adSearchNative?.run {
                LogUtils.d("destroy search native ad")
                maxAd?.let { maxNativeAdLoader?.destroy(it) }
                maxAd = null
                maxNativeAdLoader?.destroy()
                maxNativeAdLoader = null
                _liveSearchNativeAd = null
            }
            adSearchNative = null
            adOpenInterstitial?.destroyOpenInterstitialAd()
            adOpenInterstitial = null
        }
        videoPlayer.stop()
    }

    override fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(inPictureInPictureMode)
        // Picture-in-picture ended while the app is not in the foreground, so playback stops and
        // the activity closes rather than lingering in the background.
        if (!inPictureInPictureMode && !AppUtils.isAppForeground()) {
            videoPlayer.stop()
            finishAfterTransition()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets EasyPermissions dispatch the result to every registered receiver.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            *permissionReceivers.toTypedArray()
        )
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // No picture-in-picture while an external dialog is showing.
        if (extractLinkViewModel.isShowExternalDialog) {
            return
        }
        if (videoPlayer.isBufferingOrPlaying()) {
            if (checkPIP()) {
                try {
                    // If enterPictureInPictureMode throws IllegalStateException, the activity
                    // finishes instead of staying behind without picture-in-picture.
                    enterPictureInPictureMode()
                } catch (e: IllegalStateException) {
                    finishAfterTransition()
                }
            }
        }
    }
}

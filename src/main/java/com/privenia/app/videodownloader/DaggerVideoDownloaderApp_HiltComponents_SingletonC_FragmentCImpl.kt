/*
 * Fills the injectable fields of each fragment from the parent components. The VideoPlayer comes
 * from the activity component's cached provider, while the ad manager and file manager come from
 * the singleton component. Adapters are created new on every injection call, each wrapping a
 * shared ad manager or video player. View model factory lookup is delegated to the activity
 * component.
 */
package com.privenia.app.videodownloader

import com.privenia.app.videodownloader.adapters.DownloadAdapter
import com.privenia.app.videodownloader.adapters.QueueAdapter
import com.privenia.app.videodownloader.adapters.SearchAdapter
import com.privenia.app.videodownloader.adapters.VideosAdapter
import com.privenia.app.videodownloader.ads.ExitNativeAdMaxFragment
import com.privenia.app.videodownloader.ads.SearchMaxNativeAdFragment
import com.privenia.app.videodownloader.ui.download.DownloadFragment
import com.privenia.app.videodownloader.ui.home.HomeFragment
import com.privenia.app.videodownloader.ui.playing.PlayingFragment
import com.privenia.app.videodownloader.ui.quality.QualityFragment
import com.privenia.app.videodownloader.ui.queue.QueueFragment
import com.privenia.app.videodownloader.ui.search.SearchDetailFragment
import com.privenia.app.videodownloader.ui.search.SearchFragment
import com.privenia.app.videodownloader.ui.videos.VideosFragment

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$FragmentCImpl`(
  val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`,
  val activityCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityCImpl`
) : `VideoDownloaderApp_HiltComponents$FragmentC`() {
  /**
   * Delegates so fragments use the same view model name set as their activity.
   */
  public override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
      activityCImpl.getHiltInternalFactoryFactory()

  public override fun injectDownloadFragment(downloadFragment: DownloadFragment) {
    // This is the same VideoPlayer instance that MainActivity and the activity's other fragments
    // get, because the activity provider is memoized.
    downloadFragment.videoPlayer = activityCImpl.providesVideoPlayerProvider.get()
    // Each injection creates a new DownloadAdapter; only the ad manager inside it is shared.
    downloadFragment.downloadAdapter =
        DownloadAdapter(singletonCImpl.providesAppLovinManagerProvider.get())
    downloadFragment.fileManager = singletonCImpl.providesFileManagerProvider.get()
  }

  public override fun injectExitNativeAdMaxFragment(exitNativeAdMaxFragment: ExitNativeAdMaxFragment) {
    exitNativeAdMaxFragment.videoPlayer = activityCImpl.providesVideoPlayerProvider.get()
    exitNativeAdMaxFragment.appLovinAdManager =
        singletonCImpl.providesAppLovinManagerProvider.get()
  }

  public override fun injectHomeFragment(homeFragment: HomeFragment) {
    homeFragment.videoPlayer = activityCImpl.providesVideoPlayerProvider.get()
    homeFragment.appLovinAdManager = singletonCImpl.providesAppLovinManagerProvider.get()
  }

  public override fun injectPlayingFragment(playingFragment: PlayingFragment) {
    playingFragment.videoPlayer = activityCImpl.providesVideoPlayerProvider.get()
    playingFragment.appLovinAdManager = singletonCImpl.providesAppLovinManagerProvider.get()
  }

  public override fun injectQualityFragment(qualityFragment: QualityFragment) {
    qualityFragment.videoPlayer = activityCImpl.providesVideoPlayerProvider.get()
    qualityFragment.appLovinAdManager = singletonCImpl.providesAppLovinManagerProvider.get()
  }

  public override fun injectQueueFragment(queueFragment: QueueFragment) {
    queueFragment.videoPlayer = activityCImpl.providesVideoPlayerProvider.get()
    // Both fields hold the same VideoPlayer, so the adapter and the fragment act on one player.
    queueFragment.queueAdapter = QueueAdapter(activityCImpl.providesVideoPlayerProvider.get())
  }

  public override fun injectSearchDetailFragment(searchDetailFragment: SearchDetailFragment) {
    searchDetailFragment.videoPlayer = activityCImpl.providesVideoPlayerProvider.get()
    // The adapter and the fragment receive the same singleton ad manager.
    searchDetailFragment.searchAdapter =
        SearchAdapter(singletonCImpl.providesAppLovinManagerProvider.get())
    searchDetailFragment.appLovinAdManager = singletonCImpl.providesAppLovinManagerProvider.get()
  }

  public override fun injectSearchFragment(searchFragment: SearchFragment) {
    searchFragment.videoPlayer = activityCImpl.providesVideoPlayerProvider.get()
    searchFragment.appLovinAdManager = singletonCImpl.providesAppLovinManagerProvider.get()
  }

  public override fun injectSearchMaxNativeAdFragment(searchMaxNativeAdFragment:
      SearchMaxNativeAdFragment) {
    // Only the ad manager is injected; this fragment gets no video player.
    searchMaxNativeAdFragment.appLovinAdManager =
        singletonCImpl.providesAppLovinManagerProvider.get()
  }

  public override fun injectVideosFragment(videosFragment: VideosFragment) {
    videosFragment.videoPlayer = activityCImpl.providesVideoPlayerProvider.get()
    videosFragment.fileManager = singletonCImpl.providesFileManagerProvider.get()
    // A new VideosAdapter per injection, wrapping the shared ad manager.
    videosFragment.videosAdapter =
        VideosAdapter(singletonCImpl.providesAppLovinManagerProvider.get())
  }

  /**
   * SplashFragment has no injected fields, so nothing is set here.
   */
  public override fun injectSplashFragment() {
  }
}

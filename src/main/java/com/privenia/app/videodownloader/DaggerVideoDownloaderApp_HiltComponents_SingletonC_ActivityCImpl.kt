/*
 * Holds the per-activity object graph: an ExoPlayer, a DefaultDataSource.Factory and the
 * VideoPlayer built from them, plus builders for child fragment components and the view model
 * factory. Each of the three providers wraps a SwitchingProvider whose id chooses what get()
 * creates. DoubleCheck caches the first result, so within one activity component every caller
 * receives the same VideoPlayer and the same underlying ExoPlayer. MainActivity is filled from
 * these providers and from the singleton component's ad manager.
 */
package com.privenia.app.videodownloader

import android.app.Activity

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.common.collect.ImmutableSet
import com.privenia.app.videodownloader.ui.playing.VideoPlayer

import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.internal.DoubleCheck

import javax.inject.Provider

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityCImpl`(
  val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`,
  val activityRetainedCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  val activity: Activity
) : `VideoDownloaderApp_HiltComponents$ActivityC`() {
  val activityCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityCImpl` = this

  /**
   * Id 1 builds the ExoPlayer. DoubleCheck makes the first get() create it and every later call
   * return that same instance.
   */
  var providesExoPlayerProvider: Provider<ExoPlayer> = DoubleCheck.provider(SwitchingProvider<ExoPlayer>(this, 1))

  var providesDefaultDataSourceProvider: Provider<DefaultDataSource.Factory> =
      DoubleCheck.provider(SwitchingProvider<DefaultDataSource.Factory>(this, 2))

  /**
   * Id 0 reads the two providers above only when get() runs, so the VideoPlayer shares the cached
   * ExoPlayer and factory rather than making new ones.
   */
  var providesVideoPlayerProvider: Provider<VideoPlayer> =
      DoubleCheck.provider(SwitchingProvider<VideoPlayer>(this, 0))

  public override fun fragmentComponentBuilder(): FragmentComponentBuilder =
      `DaggerVideoDownloaderApp_HiltComponents_SingletonC$FragmentCBuilder`(singletonCImpl,
      activityRetainedCImpl, activityCImpl)

  /**
   * These names are the same keys that ViewModelCImpl.getHiltViewModelMap uses. The
   * ViewModelCBuilder is handed only the singleton and activity-retained parents.
   */
  public override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
      DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableSet.of<String>(
      "com.privenia.app.videodownloader.ui.download.DownloadViewModel",
      "com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel",
      "com.privenia.app.videodownloader.ui.home.HomeViewModel",
      "com.privenia.app.videodownloader.ui.playing.PlayingViewModel",
      "com.privenia.app.videodownloader.ui.queue.QueueViewModel",
      "com.privenia.app.videodownloader.ui.search.SearchDetailViewModel",
      "com.privenia.app.videodownloader.ui.search.SearchViewModel",
      "com.privenia.app.videodownloader.ui.splash.SplashViewModel",
      "com.privenia.app.videodownloader.ui.videos.VideosViewModel"),
      `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ViewModelCBuilder`(singletonCImpl,
      activityRetainedCImpl))

  /**
   * The video player is the activity-scoped instance that the fragments of this activity also
   * receive. The ad manager comes from the singleton component.
   */
  public override fun injectMainActivity(mainActivity: MainActivity) {
    mainActivity.videoPlayer = providesVideoPlayerProvider.get()
    mainActivity.appLovinAdManager = singletonCImpl.providesAppLovinManagerProvider.get()
  }

  class SwitchingProvider<T : Any>(
    val activityCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityCImpl`,
    val id: Int
  ) : Provider<T> {
    public override fun `get`(): T {
      // Ids 0 to 2 match the providers declared above; any other id throws AssertionError.
      val result: Any = when(id) {
        0 -> {
          val exoPlayer : ExoPlayer = activityCImpl.providesExoPlayerProvider.get()
          val dataSource : DefaultDataSource.Factory = activityCImpl.providesDefaultDataSourceProvider.get()
          VideoPlayer(
              exoPlayer, dataSource
          )
        }
        1 -> {
          // Both seek increments are 10000 ms, so seeking forward or back moves ten seconds.
          ExoPlayer.Builder(activityCImpl.activity)
              .setSeekForwardIncrementMs(10000)
              .setSeekBackIncrementMs(10000)
              .build()
              .apply {
                  val audioAttributes = AudioAttributes.Builder()
                      .setContentType(C.CONTENT_TYPE_MUSIC)
                      .setUsage(C.USAGE_MEDIA)
                      .build()
                  // Passing true lets the player manage audio focus for these attributes.
                  setAudioAttributes(audioAttributes, true)
                  // Playback pauses when audio output becomes noisy, such as when headphones are
                  // unplugged.
                  setHandleAudioBecomingNoisy(true)
                  // Repeats the whole playlist and starts playing as soon as media is ready.
                  repeatMode = Player.REPEAT_MODE_ALL
                  playWhenReady = true
              }
        }
        2 -> {
          DefaultDataSource.Factory(activityCImpl.activity)
        }
        else -> throw AssertionError(id)
      }
     // Unchecked cast: the T requested must match the id's type, for example id 2 with
     // DefaultDataSource.Factory.
     return result as T    }
  }
}

/*
 * Creates the app's view models for Hilt, keyed by their fully qualified class names in
 * getHiltViewModelMap. A single SwitchingProvider class builds everything by id: ids 0, 2 and 4 to
 * 10 are view models, and ids 1 and 3 are the download and video repository implementations. The
 * two repository bindings are wrapped in DoubleCheck, so all view models from one component share
 * one DownloadRepository and one VideoRepository. The view model providers are not wrapped, so
 * each get() builds a new instance, and use cases are created new around the shared repositories.
 */
package com.privenia.app.videodownloader

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.google.common.collect.ImmutableMap
import com.privenia.app.videodownloader.data.cache.VideoCacheImpl
import com.privenia.app.videodownloader.data.file.DeviceVideoDatabase
import com.privenia.app.videodownloader.data.repository.DownloadRepository
import com.privenia.app.videodownloader.data.repository.DownloadRepositoryImpl
import com.privenia.app.videodownloader.data.repository.VideoRepository
import com.privenia.app.videodownloader.data.repository.VideoRepositoryImpl
import com.privenia.app.videodownloader.data.usecases.DeleteDownloadByUriUseCase
import com.privenia.app.videodownloader.data.usecases.DeleteDownloadUseCase
import com.privenia.app.videodownloader.data.usecases.ExtractLinkUseCase
import com.privenia.app.videodownloader.data.usecases.GetDeviceVideosUseCase
import com.privenia.app.videodownloader.data.usecases.GetDownloadsUseCase
import com.privenia.app.videodownloader.data.usecases.SearchVideoUseCase
import com.privenia.app.videodownloader.ui.download.DownloadViewModel
import com.privenia.app.videodownloader.ui.home.HomeViewModel
import com.privenia.app.videodownloader.ui.playing.PlayingViewModel
import com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel
import com.privenia.app.videodownloader.ui.queue.QueueViewModel
import com.privenia.app.videodownloader.ui.search.SearchDetailViewModel
import com.privenia.app.videodownloader.ui.search.SearchViewModel
import com.privenia.app.videodownloader.ui.splash.SplashViewModel
import com.privenia.app.videodownloader.ui.videos.VideosViewModel

import dagger.hilt.android.internal.Contexts
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck

import javax.inject.Provider

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ViewModelCImpl`(
  val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`,
  activityRetainedCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityRetainedCImpl`
) : `VideoDownloaderApp_HiltComponents$ViewModelC`() {
  /**
   * Not memoized; it is reached only through bindsDownloadRepositoryProvider below.
   */
  var downloadRepositoryImplProvider: Provider<DownloadRepositoryImpl> =
      SwitchingProvider(singletonCImpl, this, 1)

  /**
   * Must stay after downloadRepositoryImplProvider, since property initializers run top to bottom
   * and this one reads that field. The cast lets the implementation provider serve the interface,
   * and DoubleCheck caches the first DownloadRepositoryImpl for this component.
   */
  var bindsDownloadRepositoryProvider: Provider<DownloadRepository> =
      DoubleCheck.provider(downloadRepositoryImplProvider as Provider<DownloadRepository>)

  /**
   * Not wrapped in DoubleCheck, so each get() builds a new DownloadViewModel.
   */
  var downloadViewModelProvider: Provider<DownloadViewModel> =
      SwitchingProvider(singletonCImpl, this, 0)

  var videoRepositoryImplProvider: Provider<VideoRepositoryImpl> =
      SwitchingProvider(singletonCImpl, this, 3)

  /**
   * Same ordering rule as the download binding: it must follow videoRepositoryImplProvider, whose
   * first VideoRepositoryImpl it caches.
   */
  var bindsVideoRepositoryProvider: Provider<VideoRepository> =
      DoubleCheck.provider(videoRepositoryImplProvider as Provider<VideoRepository>)

  var extractLinkViewModelProvider: Provider<ExtractLinkViewModel> =
      SwitchingProvider(singletonCImpl, this, 2)

  var homeViewModelProvider: Provider<HomeViewModel> = SwitchingProvider(singletonCImpl,
      this, 4)

  var playingViewModelProvider: Provider<PlayingViewModel> =
      SwitchingProvider(singletonCImpl, this, 5)

  var queueViewModelProvider: Provider<QueueViewModel> = SwitchingProvider(singletonCImpl,
      this, 6)

  var searchDetailViewModelProvider: Provider<SearchDetailViewModel> =
      SwitchingProvider(singletonCImpl, this, 7)

  var searchViewModelProvider: Provider<SearchViewModel> = SwitchingProvider(singletonCImpl,
      this, 8)

  var splashViewModelProvider: Provider<SplashViewModel> = SwitchingProvider(singletonCImpl,
      this, 9)

  var videosViewModelProvider: Provider<VideosViewModel> = SwitchingProvider(singletonCImpl,
      this, 10)

  /**
   * The keys are the same strings as ActivityCImpl's view model name set, and a lookup by any
   * other name returns null. The casts widen each typed provider to Provider<ViewModel>.
   */
  public override fun getHiltViewModelMap(): MutableMap<String, Provider<ViewModel>> =
      ImmutableMap.of<String,
      javax.inject.Provider<androidx.lifecycle.ViewModel>>("com.privenia.app.videodownloader.ui.download.DownloadViewModel",
      downloadViewModelProvider as javax.inject.Provider<ViewModel>, "com.privenia.app.videodownloader.ui.quality.ExtractLinkViewModel",
      extractLinkViewModelProvider as javax.inject.Provider<ViewModel>, "com.privenia.app.videodownloader.ui.home.HomeViewModel",
      homeViewModelProvider as javax.inject.Provider<ViewModel>, "com.privenia.app.videodownloader.ui.playing.PlayingViewModel",
      playingViewModelProvider as javax.inject.Provider<ViewModel>, "com.privenia.app.videodownloader.ui.queue.QueueViewModel",
      queueViewModelProvider as javax.inject.Provider<ViewModel>, "com.privenia.app.videodownloader.ui.search.SearchDetailViewModel",
      searchDetailViewModelProvider as javax.inject.Provider<ViewModel>, "com.privenia.app.videodownloader.ui.search.SearchViewModel",
      searchViewModelProvider as javax.inject.Provider<ViewModel>, "com.privenia.app.videodownloader.ui.splash.SplashViewModel",
      splashViewModelProvider as javax.inject.Provider<ViewModel>, "com.privenia.app.videodownloader.ui.videos.VideosViewModel",
      videosViewModelProvider as javax.inject.Provider<ViewModel>)

  class SwitchingProvider<T : Any>(
    val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`,
    val viewModelCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ViewModelCImpl`,
    val id: Int
  ) : Provider<T> {
    public override fun `get`(): T {
      // Ids match the numbers passed when the provider fields above were created; any other id
      // throws AssertionError.
      val result: Any = when(id) {
        0 -> {
          val application: Application = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
          // Both use cases wrap the same cached download repository. The DAO argument is a fresh
          // call to the singleton component's videoAndDownloadDao.
          DownloadViewModel(application,
              GetDownloadsUseCase(viewModelCImpl.bindsDownloadRepositoryProvider.get()),
              DeleteDownloadUseCase(viewModelCImpl.bindsDownloadRepositoryProvider.get()),
              singletonCImpl.videoAndDownloadDao(), singletonCImpl.providesAppLovinManagerProvider.get())
        }
        1 -> {
          // Reached only through the DoubleCheck wrapper, so it runs at most once per component.
          DownloadRepositoryImpl(singletonCImpl.videoAndDownloadDao())
        }
        2 -> {
          ExtractLinkViewModel(ExtractLinkUseCase(viewModelCImpl.bindsVideoRepositoryProvider.get()))
        }
        3 -> {
          // Each repository gets its own new VideoCacheImpl. Because the repository is cached per
          // component, the cache is shared within that component.
          val cache = VideoCacheImpl()
          val stringUtils = singletonCImpl.providesStringUtilsProvider.get()
          val dao = singletonCImpl.videoAndDownloadDao()
          // The module's context is turned into the Application, and its applicationContext is
          // passed to DeviceVideoDatabase. A null at either step raises NullPointerException.
          val application: Context = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonCImpl.applicationContextModule))
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
          val applicationContext: Context = application.applicationContext
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
          VideoRepositoryImpl(cache, stringUtils, dao, DeviceVideoDatabase(applicationContext))
        }
        4 -> {
          // Ids 4, 5, 6, 8 and 9 build view models with no constructor arguments.
          HomeViewModel()
        }
        5 -> {
          PlayingViewModel()
        }
        6 -> {
          QueueViewModel()
        }
        7 -> {
          // The search use case shares the cached video repository with ids 2 and 10.
          SearchDetailViewModel(SearchVideoUseCase(viewModelCImpl.bindsVideoRepositoryProvider.get()),
              singletonCImpl.providesAppLovinManagerProvider.get())
        }
        8 -> {
          SearchViewModel()
        }
        9 -> {
          SplashViewModel()
        }
        10 -> {
          // Uses both cached repositories: the video repository for device videos and the download
          // repository for deleting by uri.
          VideosViewModel(GetDeviceVideosUseCase(viewModelCImpl.bindsVideoRepositoryProvider.get()),
              DeleteDownloadByUriUseCase(viewModelCImpl.bindsDownloadRepositoryProvider.get()),
              singletonCImpl.providesAppLovinManagerProvider.get())
        }
        else -> throw AssertionError(id)
      }
     // Unchecked cast: the T requested must match the id's type, for example id 3 with
     // VideoRepositoryImpl.
     return result as T    }
  }
}

/*
 * Holds the application-wide object graph built from the application context: a Room database, an
 * ad manager, a file manager over the content resolver, and string utilities. Each lives behind a
 * DoubleCheck-wrapped SwitchingProvider, so it is created on its first get() and reused for the
 * life of this component. The child builders for the activity-retained and service components
 * receive this instance, which is how lower components reach these singletons.
 */
package com.privenia.app.videodownloader

import android.app.Application
import android.content.ContentResolver
import android.content.Context

import androidx.room.Room

import com.google.common.collect.ImmutableSet
import com.privenia.app.videodownloader.ads.AppLovinAdManager
import com.privenia.app.videodownloader.data.database.VideoAndDownloadDao
import com.privenia.app.videodownloader.data.database.VideoDownloaderDatabase
import com.privenia.app.videodownloader.data.file.FileManager
import com.privenia.app.videodownloader.utils.StringUtils

import dagger.hilt.android.internal.Contexts
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck

import javax.inject.Provider

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`(
  val applicationContextModule: ApplicationContextModule
) : `VideoDownloaderApp_HiltComponents$SingletonC`() {
  val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl` = this

  /**
   * Id 0 builds the Room database named video_downloader.db once; later calls reuse it.
   */
  var providesDatabaseProvider: Provider<VideoDownloaderDatabase> =
      DoubleCheck.provider(SwitchingProvider<VideoDownloaderDatabase>(this, 0))

  var providesAppLovinManagerProvider: Provider<AppLovinAdManager> =
      DoubleCheck.provider(SwitchingProvider<AppLovinAdManager>(this, 1))

  var providesFileManagerProvider: Provider<FileManager> =
      DoubleCheck.provider(SwitchingProvider<FileManager>(this, 2))

  var providesStringUtilsProvider: Provider<StringUtils> =
      DoubleCheck.provider(SwitchingProvider<StringUtils>(this, 3))

  public override fun getDisableFragmentGetContextFix(): Set<Boolean> = ImmutableSet.of()

  public override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
      `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ActivityRetainedCBuilder`(singletonCImpl)

  public override fun serviceComponentBuilder(): ServiceComponentBuilder =
      `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ServiceCBuilder`(singletonCImpl)

  /**
   * This result is not memoized. Each call asks the cached database for its DAO, and a null DAO
   * becomes a NullPointerException.
   */
  public override fun videoAndDownloadDao(): VideoAndDownloadDao {
    val database: VideoDownloaderDatabase = providesDatabaseProvider.get()
    return database.videoAndDownloadDao()
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }

  /**
   * The application has no injected fields, so nothing is done.
   */
  public override fun injectVideoDownloaderApp() {
  }

  class SwitchingProvider<T : Any>(
    val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`,
    val id: Int
  ) : Provider<T> {
    public override fun `get`(): T {
      // Ids 0 to 3 follow the order of the provider fields above; any other id throws
      // AssertionError.
      val result: Any = when(id) {
        0 -> {
          // The context comes from ApplicationContextModule, and a null result raises
          // NullPointerException before Room is reached.
          val applicationContext: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
          Room.databaseBuilder(applicationContext, VideoDownloaderDatabase::class.java, "video_downloader.db").build()
        }
        1 -> {
          AppLovinAdManager()
        }
        2 -> {
          val applicationContext: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
          // FileManager receives only the ContentResolver, not the context itself.
          val contentResolver: ContentResolver = applicationContext.contentResolver
          FileManager(contentResolver)
        }
        3 -> {
          // Contexts.getApplication turns the module's context into its Application, which is the
          // type StringUtils takes.
          val application: Application = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
          StringUtils(application)
        }
        else -> throw AssertionError(id)
      }
     // Unchecked cast: the T requested must match the id, for example id 2 with FileManager.
     return result as T    }
  }
}

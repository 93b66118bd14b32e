/*
 * Defines one abstract component type per scope: singleton, activity-retained, activity, fragment,
 * view model and service. Each type extends its Hilt component interface and GeneratedComponent,
 * and adds the entry points and injectors that the base classes reach by casting.
 * Hilt_VideoDownloaderApp casts the singleton type to its injector, Hilt_MainActivity casts the
 * activity type to MainActivity_GeneratedInjector, and the fragment bases cast the fragment type
 * to their own injectors. A class whose injector interface is not listed on the matching type here
 * would get a ClassCastException at that cast.
 */
package com.privenia.app.videodownloader

import com.privenia.app.videodownloader.ads.ExitNativeAdMaxFragment_GeneratedInjector
import com.privenia.app.videodownloader.ads.SearchMaxNativeAdFragment_GeneratedInjector
import com.privenia.app.videodownloader.downloader.DownloadService_GeneratedInjector
import com.privenia.app.videodownloader.ui.download.DownloadFragment_GeneratedInjector
import com.privenia.app.videodownloader.ui.home.HomeFragment_GeneratedInjector
import com.privenia.app.videodownloader.ui.playing.PlayingFragment_GeneratedInjector
import com.privenia.app.videodownloader.ui.quality.QualityFragment_GeneratedInjector
import com.privenia.app.videodownloader.ui.queue.QueueFragment_GeneratedInjector
import com.privenia.app.videodownloader.ui.search.SearchDetailFragment_GeneratedInjector
import com.privenia.app.videodownloader.ui.search.SearchFragment_GeneratedInjector
import com.privenia.app.videodownloader.ui.splash.SplashFragment_GeneratedInjector
import com.privenia.app.videodownloader.ui.videos.VideosFragment_GeneratedInjector

import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent

/**
 * The component types the Dagger*Impl classes extend: each one implements the Hilt runtime's entry
 * points that EntryPoints.get casts it to, and the injectors of its entry points.
 */
public abstract class `VideoDownloaderApp_HiltComponents$SingletonC` : SingletonComponent,
    GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    MainContentProvider.AppContentProviderEntryPoint, VideoDownloaderApp_GeneratedInjector

/**
 * Lives between the singleton and activity scopes; it exposes the builder that
 * ActivityComponentManager uses to create ActivityC, along with the retained lifecycle.
 */
public abstract class `VideoDownloaderApp_HiltComponents$ActivityRetainedC` : ActivityRetainedComponent,
    GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint

/**
 * Implements MainActivity_GeneratedInjector, which Hilt_MainActivity.inject() casts to; it also
 * supplies the activity's view model factory and the builder for FragmentC.
 */
public abstract class `VideoDownloaderApp_HiltComponents$ActivityC` : ActivityComponent,
    GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, MainActivity_GeneratedInjector

/**
 * Every injected fragment's injector is listed because a single FragmentC type is cast to
 * whichever injector the attaching fragment's base class asks for.
 */
public abstract class `VideoDownloaderApp_HiltComponents$FragmentC` : FragmentComponent,
    GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint,
    DownloadFragment_GeneratedInjector, ExitNativeAdMaxFragment_GeneratedInjector,
    HomeFragment_GeneratedInjector, PlayingFragment_GeneratedInjector,
    QualityFragment_GeneratedInjector, QueueFragment_GeneratedInjector,
    SearchDetailFragment_GeneratedInjector, SearchFragment_GeneratedInjector,
    SearchMaxNativeAdFragment_GeneratedInjector, SplashFragment_GeneratedInjector,
    VideosFragment_GeneratedInjector

/**
 * HiltViewModelFactory casts the view model component to this entry point when it creates view
 * models.
 */
public abstract class `VideoDownloaderApp_HiltComponents$ViewModelC` : ViewModelComponent,
    GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint

/**
 * DownloadService is the only class injected at service scope.
 */
public abstract class `VideoDownloaderApp_HiltComponents$ServiceC` : ServiceComponent,
    GeneratedComponent, DownloadService_GeneratedInjector

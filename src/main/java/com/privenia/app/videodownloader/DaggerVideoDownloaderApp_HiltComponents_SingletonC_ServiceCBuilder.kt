/*
 * Builds the service component once a Service has been supplied. build() checks only that
 * service(...) was called, then creates a ServiceCImpl from the singleton parent without keeping
 * the Service.
 */
package com.privenia.app.videodownloader

import android.app.Service

import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.internal.Preconditions

internal class `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ServiceCBuilder`(val singletonCImpl: `DaggerVideoDownloaderApp_HiltComponents_SingletonC$SingletonCImpl`) :
    ServiceComponentBuilder {
  var service: Service? = null

  public override fun service(service: Service?): ServiceComponentBuilder {
    // A null service fails here with NullPointerException.
    this.service = Preconditions.checkNotNull(service)
    return this
  }

  public override fun build(): ServiceComponent {
    // Throws IllegalStateException if no service was set.
    Preconditions.checkBuilderRequirement(service, Service::class.java)
    return `DaggerVideoDownloaderApp_HiltComponents_SingletonC$ServiceCImpl`(singletonCImpl)
  }
}

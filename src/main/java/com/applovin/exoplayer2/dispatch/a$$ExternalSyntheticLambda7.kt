/*
 * One class with three captured values serves as three different callbacks, and each method reads
 * f$0 to f$2 as different types. execute stores an event and schedules work for its context. then
 * decides whether a fetched remote config is activated. invoke forwards to a static method on a.
 * Only the method that matches how the object was built can cast its fields without throwing.
 */
package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.h.ad
import com.applovin.exoplayer2.j.h
import com.applovin.exoplayer2.l.p
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.`FirebaseRemoteConfig$$ExternalSyntheticLambda0`
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.`ConfigCacheClient$$ExternalSyntheticLambda1`
import com.google.firebase.remoteconfig.internal.`ConfigCacheClient$$ExternalSyntheticLambda2`
import com.google.firebase.remoteconfig.internal.ConfigContainer

class `a$$ExternalSyntheticLambda7`(@JvmField val `f$0`: Any, @JvmField val `f$1`: Any, @JvmField val `f$2`: Any) : p.a, SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?> {
    /**
     * The event is persisted before work is scheduled, so it is already in the store once
     * scheduling happens.
     */
    override fun execute(): Any? {
        val defaultScheduler = this.`f$0` as DefaultScheduler
        val transportContext = this.`f$1` as TransportContext
        val eventInternal = this.`f$2` as EventInternal
        defaultScheduler.eventStore.persist(transportContext, eventInternal)
        defaultScheduler.workScheduler.schedule(transportContext, 1)
        return null
    }

    override fun then(task: Task<Any?>): Any? {
        val firebaseRemoteConfig = this.`f$0` as FirebaseRemoteConfig
        val task2 = this.`f$1` as Task<*>
        val task3 = this.`f$2` as Task<*>
        // task2 carries the fetched container. If it failed or has a null result, a completed Task
        // of false is returned and the cache is left untouched.
        return if (!task2.isSuccessful || task2.result == null) {
            Tasks.forResult(false)
        } else {
            val configContainer = task2.result as ConfigContainer
            // If task3 succeeded and its container has the same fetchTime, nothing new is applied
            // and false is returned. For example, 1000 and 1000 give false, while 1000 and 2000 go
            // on to activation. A failed task3 or a null result also goes on.
            if (task3.isSuccessful) {
                val configContainer2 = task3.result as ConfigContainer?
                if (configContainer2 != null) {
                    if (configContainer.fetchTime == configContainer2.fetchTime) {
                        return Tasks.forResult(false)
                    }
                }
            }
            val configCacheClient: ConfigCacheClient = firebaseRemoteConfig.activatedConfigsCache
            // The first call and its onSuccessTask step both run on the cache's executorService,
            // and the final continuation runs on firebaseRemoteConfig.executor. If the first call
            // fails, the onSuccessTask step is skipped.
            Tasks.call(configCacheClient.executorService, `ConfigCacheClient$$ExternalSyntheticLambda1`(configCacheClient, configContainer)).onSuccessTask(configCacheClient.executorService, `ConfigCacheClient$$ExternalSyntheticLambda2`(configCacheClient, configContainer)).continueWith(firebaseRemoteConfig.executor, `FirebaseRemoteConfig$$ExternalSyntheticLambda0`(firebaseRemoteConfig))
        }
    }

    override fun invoke(listener: Any?) {
        // The listener must be a b, and the three fields must be b.a, ad and h in that order.
        a.`$r8$lambda$V1GiThYU2k4uXqPeF0QTedSEkeE`(this.`f$0` as b.a, this.`f$1` as ad, this.`f$2` as h, listener as b)
    }
}

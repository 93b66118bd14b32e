/*
 * Serves three interfaces from two stored objects and an Int, and casts the objects differently
 * per path. As a listener event, id 0 goes to a static target on a with b types, and any other id
 * goes to DefaultAnalyticsCollector with analytics types. As a critical section, the objects are
 * treated as an Uploader and a TransportContext.
 */
package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.ab
import com.applovin.exoplayer2.l.p
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet

/**
 * The constructor takes the Int first, so positional arguments run f$2, f$0, f$1, $r8$classId.
 */
class `a$$ExternalSyntheticLambda19`(
    @JvmField val `f$2`: Int,
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `$r8$classId`: Int,
) : p.a, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?> {

    override fun invoke(listener: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$vxRRUuhCrh6lqIgxJrsKoyrF_XI`(
                `f$0` as b.a?,
                `f$1` as ab?,
                `f$2`,
                listener as b?
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$LG1mCVjkadAdSIiIWraD2wI1Hxw`(
                `f$0` as AnalyticsListener.EventTime?,
                `f$1` as MediaItem?,
                `f$2`,
                listener as AnalyticsListener?
            )
        }
    }

    override fun execute(): Any? {
        val uploader: Uploader? = `f$0` as Uploader?
        val transportContext: TransportContext? = `f$1` as TransportContext?
        val i = `f$2`
        // Reschedules the context with the stored int plus one, so 2 becomes 3. The !! throws
        // NullPointerException when no Uploader was stored, and null is returned because the
        // section yields nothing.
        uploader!!.workScheduler.schedule(transportContext, i + 1)
        return null
    }
}

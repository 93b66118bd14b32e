/*
 * Two stored ints and one object are forwarded to a listener. Id 0 casts the object to b.a and the
 * listener to b for a static target on a. Any other id casts them to AnalyticsListener types and
 * calls DefaultAnalyticsCollector.
 */
package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet

/**
 * Constructor order is f$1, f$2, $r8$classId, f$0, so the object comes last when building one.
 */
class `a$$ExternalSyntheticLambda21`(
    @JvmField val `f$1`: Int,
    @JvmField val `f$2`: Int,
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any?,
) : p.a, ListenerSet.Event<Any?> {

    override fun invoke(listener: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$IHmpP30l0YmPK3gAyA5nVycpikA`(
                `f$0` as b.a?,
                `f$1`,
                `f$2`,
                listener as b?
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$NdBPAXdPfjuofkLwBdfhXC5LLuY`(
                `f$0` as AnalyticsListener.EventTime?,
                `f$1`,
                `f$2`,
                listener as AnalyticsListener?
            )
        }
    }
}

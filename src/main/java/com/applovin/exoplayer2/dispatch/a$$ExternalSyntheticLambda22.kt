/*
 * Forwards a load-error style event holding three objects, an IOException and a Boolean to a
 * listener. The id decides whether the objects are read as types from this library or from
 * DefaultAnalyticsCollector's analytics types.
 */
package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.h.j
import com.applovin.exoplayer2.h.m
import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet

import java.io.IOException

class `a$$ExternalSyntheticLambda22`(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `f$2`: Any?,
    @JvmField val `f$3`: IOException?,
    @JvmField val `f$4`: Boolean,
    @JvmField val `$r8$classId`: Int,
) : p.a, ListenerSet.Event<Any?> {

    override fun invoke(listener: Any?) {
        // Id 0 casts the objects to b.a, j and m and the listener to b. Any other id casts them to
        // EventTime, LoadEventInfo and MediaLoadData. In both paths the IOException and Boolean
        // pass through unchanged, in the same position.
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$L15cx62wWbQHuYc7bB6p3SnrPDE`(
                `f$0` as b.a?,
                `f$1` as j?,
                `f$2` as m?,
                `f$3`,
                `f$4`,
                listener as b?
            )
            else -> DefaultAnalyticsCollector.`$r8$lambda$_2m68kfdIY_EVEkeWtL2eVzp0Kw`(
                `f$0` as AnalyticsListener.EventTime?,
                `f$1` as LoadEventInfo?,
                `f$2` as MediaLoadData?,
                `f$3`,
                `f$4`,
                listener as AnalyticsListener?
            )
        }
    }
}

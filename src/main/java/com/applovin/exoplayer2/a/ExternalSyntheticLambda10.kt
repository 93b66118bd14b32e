/*
 * Wraps one analytics callback that carries a Float: the captured first value and the float,
 * together with the notified listener, go to one of two static helpers.
 */
package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.l.p
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet

class ExternalSyntheticLambda10 // com.applovin.exoplayer2.l.p
    (
    private val first: Any,
    private val second: Float,
    i: Int
) : p.a<Any>, ListenerSet.Event<Any> {

    // Selects which of the merged lambdas this instance runs.
    private val classId: Int = i

    override fun invoke(t: Any) {
        // Selector 0 treats first as b.a and the listener as b; any other value treats them as
        // EventTime and AnalyticsListener, with the float passed unchanged.
        if (classId == 0) {
            val eventTime = first as b.a
            val listener: b = t as b
            a.`$r8$lambda$XbABpBJvc4sThuNlMo7Y_WI2BGM`(
                eventTime,
                second,
                listener
            )
        } else {
            val eventTime: EventTime = first as EventTime
            DefaultAnalyticsCollector.`$r8$lambda$H8i5eaxigAX5z13Xx0tx2vc7pbo`(
                eventTime,
                second,
                t as AnalyticsListener
            )
        }
    }
}

/*
 * Holds a b.a, a v and an h for one listener notification. Invoke sends them, with the listener
 * cast to b, to the id 0 target on a or, for any other id, to the second target.
 */
package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.c.h
import com.applovin.exoplayer2.l.p
import com.applovin.exoplayer2.v

class `a$$ExternalSyntheticLambda16`(
    @JvmField val `f$0`: b.a?,
    @JvmField val `f$1`: v?,
    @JvmField val `f$2`: h?,
    @JvmField val `$r8$classId`: Int,
) : p.a {
    override fun invoke(listener: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$96nbvf9anVf5FcJB1QketdsTQqg`(`f$0`, `f$1`, `f$2`, listener as b?)
            else -> a.`$r8$lambda$PU0Y9EEgS_m1iTADSC6LtJ1gkto`(`f$0`, `f$1`, `f$2`, listener as b?)
        }
    }
}

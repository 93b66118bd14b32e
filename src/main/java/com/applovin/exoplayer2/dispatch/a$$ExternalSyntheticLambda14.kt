/*
 * Carries a b.a, a j and an m into a listener call. Id 0, id 1 and any other id each choose one
 * static target on a, which receives the three values and the listener cast to b.
 */
package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.h.j
import com.applovin.exoplayer2.h.m
import com.applovin.exoplayer2.l.p

class `a$$ExternalSyntheticLambda14`(
    @JvmField val `f$0`: b.a?,
    @JvmField val `f$1`: j?,
    @JvmField val `f$2`: m?,
    @JvmField val `$r8$classId`: Int,
) : p.a {
    override fun invoke(listener: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$CMkCoX0PrLGjgHk2g7ipR7pU988`(`f$0`, `f$1`, `f$2`, listener as b?)
            1 -> a.`$r8$lambda$Qos4Zqh5hVx7aWBrnUtevjMjPEA`(`f$0`, `f$1`, `f$2`, listener as b?)
            else -> a.`$r8$lambda$T8ufz3drfaxP_w9EtmST47phyv4`(`f$0`, `f$1`, `f$2`, listener as b?)
        }
    }
}

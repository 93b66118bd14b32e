/*
 * Holds a b.a and a String. On invoke it forwards both, with the listener cast to b, to one static
 * target on a for id 0 and to another for any other id.
 */
package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.l.p

class `a$$ExternalSyntheticLambda15`(
    @JvmField val `f$0`: b.a?,
    @JvmField val `f$1`: String?,
    @JvmField val `$r8$classId`: Int,
) : p.a {
    override fun invoke(listener: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$Mym0CS6VD_q_ajb3ycQ2dXKkPEg`(`f$0`, `f$1`, listener as b?)
            else -> a.`$r8$lambda$0P2oxnUav07O62vDi5yW7I4911I`(`f$0`, `f$1`, listener as b?)
        }
    }
}

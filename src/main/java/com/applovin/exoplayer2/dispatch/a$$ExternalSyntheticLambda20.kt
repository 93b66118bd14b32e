/*
 * Holds a b.a, a Boolean and an Int. Invoke passes them, with the listener cast to b, to the
 * static target on a for id 0 and to the other target for any other id.
 */
package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.l.p

class `a$$ExternalSyntheticLambda20`(
    @JvmField val `f$0`: b.a?,
    @JvmField val `f$1`: Boolean,
    @JvmField val `f$2`: Int,
    @JvmField val `$r8$classId`: Int,
) : p.a {
    override fun invoke(listener: Any?) {
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$gxCC0Gd8HP52PXwFp_xkfwJWO64`(`f$0`, `f$1`, `f$2`, listener as b?)
            else -> a.`$r8$lambda$0kapzDD6HdDJSDW_CxobtvSlNGc`(`f$0`, `f$1`, `f$2`, listener as b?)
        }
    }
}

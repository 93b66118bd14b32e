/*
 * Holds a b.a and an Int and forwards them, with the listener cast to b, to one of five static
 * targets on a chosen by $r8$classId.
 */
package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.l.p

class `a$$ExternalSyntheticLambda3`(
    @JvmField val `f$0`: b.a?,
    @JvmField val `f$1`: Int,
    @JvmField val `$r8$classId`: Int,
) : p.a {
    override fun invoke(listener: Any?) {
        // Ids 0 to 3 each have their own target. Id 4 and every id outside 0 to 3 share the last
        // one.
        when (`$r8$classId`) {
            0 -> a.`$r8$lambda$kDRFPIX_FDEIPmsIHfcFk2xqXik`(`f$0`, `f$1`, listener as b?)
            1 -> a.`$r8$lambda$HDOLEPJb9j3um5Z3oN7mgKE5EJI`(`f$0`, `f$1`, listener as b?)
            2 -> a.`$r8$lambda$9ZSKcQM2qDU2uOr3tT2H9vUBOow`(`f$0`, `f$1`, listener as b?)
            3 -> a.`$r8$lambda$eG5YRK9xDxgl6JelFrBePCczIqI`(`f$0`, `f$1`, listener as b?)
            else -> a.`$r8$lambda$mWRxNpFFYCUOfpTI0c8RYpgHF1U`(`f$0`, `f$1`, listener as b?)
        }
    }
}

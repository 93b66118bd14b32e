/*
 * Holds a b.a and a Boolean. When invoked with a listener, it casts that listener to b and passes
 * all three to one of four static helpers on a, chosen by the selector.
 */
package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.l.p

class ExternalSyntheticLambda11 : p.a<Any> {

    private val first: b.a
    private val second: Boolean
    // Selects which of the merged lambdas this instance runs.
    private val classId: Int

    constructor(first: b.a, second: Boolean, i: Int) {
        this.classId = i
        this.first = first
        this.second = second
    }

    // com.applovin.exoplayer2.l.p$a
    override fun invoke(t: Any) {
        // Selectors 0, 1 and 2 each have their own helper; 3 and any other value, negatives
        // included, fall to the last helper.
        when(classId) {
            0 -> {
                a.`$r8$lambda$KpE4HX7dzMBs_IoPQH_jCWa_vuQ`(
                    first,
                    second,
                    t as b
                )
            }
            1 -> {
                a.`$r8$lambda$WezGu5tx16FZR9fJWOT48hP8bWc`(
                    first, 
                    second, 
                    t as b
                )
            }
            2 -> {
                a.`$r8$lambda$kW3ozrhpfzq3ypTqyaF6VZjpgK4`(
                    first,
                    second,
                    t as b
                )
            }
            else -> {
                a.`$r8$lambda$2cbv3XWCiPRLAvwzwClzu7HaNzE`(
                    first, 
                    second, 
                    t as b
                )
            }
        }
    }

}

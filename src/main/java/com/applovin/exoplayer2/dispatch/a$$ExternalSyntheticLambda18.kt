/*
 * Keeps one object and a Long and serves two interfaces, each of which reads the object as a
 * different type.
 */
package com.applovin.exoplayer2.dispatch

import com.applovin.exoplayer2.l.p
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

class `a$$ExternalSyntheticLambda18`(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Long,
) : p.a, Continuation<Any?, Any?> {

    override fun invoke(listener: Any?) {
        // Here f$0 must be a b.a or null, or the cast throws.
        a.`$r8$lambda$6lPc_uxMF9qMSokzlfA1slajb8E`(`f$0` as b.a?, `f$1`, listener as b?)
    }

    /**
     * Here f$0 is cast to ConfigFetchHandler and passed with the Long and the finished task to its
     * static handler.
     */
    override fun then(task: Task<Any?>?): Any? {
        return ConfigFetchHandler.`$r8$lambda$_tjGB9jaJonLcF1rIbfQkwMA1XU`(`f$0` as ConfigFetchHandler?, `f$1`, task)
    }
}

/*
 * One class stands in for many small callbacks. It implements thirteen interfaces, and the integer
 * it is built with fixes how it behaves. Each interface method either switches on $r8$classId to
 * pick a static target or ignores the id entirely. The same id reaches different targets in
 * different methods: id 1 yields TransportRegistrar in create, CueGroup in fromBundle and a
 * com.applovin.exoplayer2.b.d target in fromBundle_2. An instance is therefore only meaningful
 * through the interface it was created for. No state is kept beyond the id.
 */
package com.applovin.exoplayer2.dispatch

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.applovin.exoplayer2.e.e.d
import com.applovin.exoplayer2.e.g.e
import com.applovin.exoplayer2.e.h.c
import com.applovin.exoplayer2.e.h_2
import com.applovin.exoplayer2.e.i.ac
import com.applovin.exoplayer2.e.i.w
import com.applovin.exoplayer2.e.l
import com.applovin.exoplayer2.g.e.g
import com.applovin.exoplayer2.g_2
import com.applovin.exoplayer2.i.a_2
import com.applovin.exoplayer2.j.i
import com.applovin.exoplayer2.l.h
import com.applovin.exoplayer2.l.m
import com.applovin.exoplayer2.l.p
import com.google.android.datatransport.Transformer
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo
import com.google.firebase.heartbeatinfo.HeartBeatConsumer
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.RemoteConfigRegistrar

import java.nio.charset.Charset

// $r8$classId selects which target this shared class forwards to.
class `a$$ExternalSyntheticLambda13`(@JvmField val `$r8$classId`: Int) :
    p.b,
    g_2.a,
    h,
    com.applovin.exoplayer2.d.h.a,
    l,
    g.a,
    Bundleable.Creator<Bundleable>,
    CacheKeyFactory,
    TextInputLayout.LengthCounter,
    LibraryVersionComponent.VersionExtractor<Any?>,
    Transformer<Any, Any>,
    SuccessContinuation<Any?, Void?>,
    ComponentFactory<Any?> {

    /**
     * Every instance, whatever its id, turns a CrashlyticsReport into bytes: the shared JSON
     * encoder produces a String, which is then encoded as UTF-8. A non-report argument fails the
     * cast with ClassCastException before any encoding.
     */
    override fun apply(obj: Any): Any {
        val crashlyticsReport: CrashlyticsReport = obj as CrashlyticsReport
        return CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER
            .encode(crashlyticsReport)
            .toByteArray(Charset.forName("UTF-8"))
    }

    /**
     * Ids 0, 1, 3 and 4 forward to the matching registrar or publisher, and id 2 builds its object
     * inline. Every other id, whether 5, larger or negative, falls through to
     * RemoteConfigRegistrar.
     */
    override fun create(container: ComponentContainer): Any? {
        return when (this.`$r8$classId`) {
            0 -> AbtRegistrar.`$r8$lambda$3USTY8KnDrWGbMR1g4fhgVI5TdM`(container)
            1 -> TransportRegistrar.`$r8$lambda$cPZPPfWZLxVwhtSgzJNU9TpSidE`(container)
            2 -> {
                // Case 2 reads the Context from the container and asks for the HeartBeatConsumer
                // set, then constructs DefaultHeartBeatInfo from that Context alone.
                val context = container[Context::class.java]
                container.setOf(HeartBeatConsumer::class.java)
                DefaultHeartBeatInfo(context)
            }

            3 -> FirebaseInstallationsRegistrar.`$r8$lambda$S_TGqLUnPeNlFWH4x9vB3gPxkgs`(container)
            4 -> DefaultUserAgentPublisher.`$r8$lambda$4ig3kBSwJpLAUmRXJRn9olP8BdE`(container)
            else -> RemoteConfigRegistrar.`$r8$lambda$LTtV3PapFgaQQj1YKug_8GCA2c4`(container)
        }
    }

    /**
     * The incoming result is ignored and an already-completed Task holding null is returned, so
     * the next step in the chain runs at once with no value.
     */
    override fun then(result: Any?): Task<Void?> {
        return Tasks.forResult(null)
    }

    /**
     * Both branches call the interface's default implementation, so every id behaves the same
     * here.
     */
    override fun a(uri: Uri, map: MutableMap<*, *>): Array<h_2> {
        when (this.`$r8$classId`) {
            6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17, 18, 19, 20 -> return super.a(uri, map)
            else -> return super.a(uri, map)
        }
    }

    /**
     * Calls b() for id 2, c() for id 3 and a() for any other id. An argument of another type
     * throws ClassCastException.
     */
    override fun accept(obj: Any) {
        when (this.`$r8$classId`) {
            2 -> (obj as com.applovin.exoplayer2.d.g.a).b()
            3 -> (obj as com.applovin.exoplayer2.d.g.a).c()
            else -> (obj as com.applovin.exoplayer2.d.g.a).a()
        }
    }

    /**
     * Delegates to CacheKeyFactory's static default key builder, whatever the id.
     */
    override fun buildCacheKey(spec: DataSpec): String {
        return CacheKeyFactory.`_lambda$static$0`(spec)
    }

    /**
     * Ids 6 to 10 and 12 to 20 each return the array from one fixed factory. Id 11 has no case
     * here because evaluate uses it, so 11 and every unlisted id get l.a().
     */
    override fun createExtractors(): Array<h_2> {
        when (this.`$r8$classId`) {
            6 -> return com.applovin.exoplayer2.e.a.a.`$r8$lambda$_dAKx2ct7wXlDJYTSLKPfY9ZA9A`()
            7 -> return com.applovin.exoplayer2.e.b.b.`$r8$lambda$_y9Jkbs8S3_mXtIm_xf_7ijwlKg`()
            8 -> return com.applovin.exoplayer2.e.c.b.`$r8$lambda$qTDikwB8Kcvll7rS7i8UzjaJo3M`()
            9 -> return d.`$r8$lambda$eCj1xjeQVG3Gvjnmi3iHibXPmH0`()
            10 -> return com.applovin.exoplayer2.e.f.d.`$r8$lambda$IcarndPxZ09RJP2IWwFxAyPP4_E`()
            12 -> return e.`$r8$lambda$_q0GsbEyNeW1bfYlp9ijmJpJOOU`()
            13 -> return com.applovin.exoplayer2.e.g.g.`$r8$lambda$tvxDMO9N19IGxKXm9_iwHXalTr4`()
            14 -> return c.`$r8$lambda$npi132pRCPe1pIKpB7lMA_TmQcs`()
            15 -> return com.applovin.exoplayer2.e.i.a.`$r8$lambda$RFOquNPG13AgQmwIDXKWdEXiaeI`()
            16 -> return ac.`$r8$lambda$AxK8PoDWlUNSy8tgKfjyhH5mo5k`()
            17 -> return com.applovin.exoplayer2.e.i.c.`$r8$lambda$AuBIa_Eqei_wUY5wRz7LNshrih0`()
            18 -> return com.applovin.exoplayer2.e.i.e.`$r8$lambda$GMyNRC_Av_5cGJyHn2R5MKloaRk`()
            19 -> return w.`$r8$lambda$klfPWfOfqHUpfVcSre9mrZYpjSs`()
            20 -> return com.applovin.exoplayer2.e.j.a.`$r8$lambda$AGih_vfs0qjOLf59g4w_0CH7kaw`()
            else -> return l.a()
        }
    }

    /**
     * Ids 1 and 23 to 28 each pick one bundle-restoring target. Every other id, 0 and 2 included,
     * is handled by com.applovin.exoplayer2.m.b.
     */
    override fun fromBundle_2(bundle: Bundle): g_2 {
        when (this.`$r8$classId`) {
            1 -> return com.applovin.exoplayer2.b.d.`$r8$lambda$NANoQ9eKmDGd6z_rIxyYJixHRKo`(bundle)
            23 -> return com.applovin.exoplayer2.h.a.a.`$r8$lambda$2p1n5BxXRSnKN0UtXAxHS7pCzek`(bundle)
            24 -> return com.applovin.exoplayer2.h.a.a.a_2.`$r8$lambda$OH5TL4FbcMP_W80gUvyJgrWldQw`(bundle)
            25 -> return a_2.`$r8$lambda$wTlDaWH2WbU9S4kdMBzkYrfaTsw`(bundle)
            26 -> return com.applovin.exoplayer2.j.c.c_2.`$r8$lambda$szfW1_C_Ed18AggPwCRcowvVwdM`(bundle)
            27 -> return com.applovin.exoplayer2.j.c.e.`$r8$lambda$ZNxdCMDEzayXrMfZvRd9IJ5_6g0`(bundle)
            28 -> return i.`$r8$lambda$XEXyrD0mfOjEIhe3hNXulCn8aAI`(bundle)
            else -> return com.applovin.exoplayer2.m.b.`$r8$lambda$PMqGiPM_CWKxtSShwKrbh9RXP8Q`(bundle)
        }
    }

    override fun evaluate(
        first: Int,
        second: Int,
        third: Int,
        fourth: Int,
        fifth: Int
    ): Boolean {
        // Id 11 passes the five integers in order to com.applovin.exoplayer2.e.f.d, and every
        // other id passes them in the same order to the target on g.
        when (this.`$r8$classId`) {
            11 -> return com.applovin.exoplayer2.e.f.d.`$r8$lambda$m0UxwZjCgx1Uc__Acj9qDmrDy_0`(first, second, third, fourth, fifth)
            else -> return g.`$r8$lambda$jfdIf_hwo_vRpaL8_1lxplxZjhQ`(first, second, third, fourth, fifth)
        }
    }

    /**
     * Ids 0, 1 and 3 restore a Cue, a CueGroup and a ColorInfo. Any other id, 2 among them,
     * restores a VideoSize, so a wrong id quietly gives the wrong type rather than an error.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        when (this.`$r8$classId`) {
            0 -> return Cue.`$r8$lambda$o3x3kjwGDIu2jZovhv4J976cJFc`(bundle)
            1 -> return CueGroup.`$r8$lambda$QmrY7VSakfIANItYKyEXt6trkis`(bundle)
            3 -> return ColorInfo.`$r8$lambda$SRsLTOVVRwVPpRNRARPGRQrMdQM`(bundle)
            else -> return VideoSize.`$r8$lambda$1ExUEZYOGg5lLjSnAHRAg3BoMH4`(bundle)
        }
    }

    /**
     * The id is not consulted: the listener is cast to b and passed with data to a static method
     * on a.
     */
    override fun invoke(listener: Any?, data: m?) {
        a.`$r8$lambda$zJwy5r2WcGQiItEUfwbbg2AfX7I`(listener as b?, data)
    }

    /**
     * Forwards to the static a() on com.applovin.exoplayer2.d.h.a without using the id.
     */
    override fun release() {
        com.applovin.exoplayer2.d.h.a.a()
    }
}

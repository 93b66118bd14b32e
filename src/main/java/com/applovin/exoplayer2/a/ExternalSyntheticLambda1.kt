/*
 * Bundles many small callbacks into one class: each instance holds two captured values and an
 * integer selector. Whichever interface method the caller invokes casts those values to the types
 * it expects, then forwards them with the call's own arguments to a static helper or acts on them
 * directly. Player analytics events, track selection factories, datatransport upload bookkeeping,
 * Crashlytics send completion, Remote Config fetch status, a queue click and a Rhino script run
 * all pass through here. Only create, the one-argument invoke and execute branch on the selector;
 * the other methods assume one fixed pair of types.
 */
package com.applovin.exoplayer2.a

import android.view.View
import com.applovin.exoplayer2.ac
import com.applovin.exoplayer2.ak
import com.applovin.exoplayer2.am
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.h.m
import com.applovin.exoplayer2.l.p
import com.applovin.exoplayer2.m.o
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.privenia.app.videodownloader.adapters.QueueAdapter
import com.privenia.app.videodownloader.model.Video
import com.privenia.app.videodownloader.ui.queue.QueueFragment
import java.util.Date
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.Script
import org.mozilla.javascript.optimizer.OptRuntime

class ExternalSyntheticLambda1 : p.a<Any>, p.b<Any>, SynchronizationGuard.CriticalSection<Any>,
    ListenerSet.Event<Any>,
    ListenerSet.IterationFinishedEvent<Any>, DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    TransportScheduleCallback,
    Continuation<Any, Any>, OnItemClickListener,
    ContextAction {

    /**
     * Captured values whose runtime types depend on classId; for example, with classId 14 first is
     * an EventTime and second a VideoSize.
     */
    private val first: Any
    private val second: Any

    /**
     * Nothing checks that first and second match i, so a wrong pairing only fails with a
     * ClassCastException when the callback later fires.
     */
    constructor(first: Any, second: Any, i: Int) {
        this.classId = i
        this.first = first
        this.second = second
    }

    // Selects which of the merged lambdas this instance runs.
    private val classId: Int

    // DefaultTrackSelector.TrackInfo.Factory
    @Suppress("UNCHECKED_CAST")
    override fun create(i: Int, trackGroup: TrackGroup, supports: IntArray): List<Nothing> {
        val parameters: DefaultTrackSelector.Parameters

        // Selector 21 carries a String as the second value; every other selector is treated as
        // carrying an IntArray, so a String under another selector throws ClassCastException.
        when(classId) {
            21 -> {
                parameters = first as DefaultTrackSelector.Parameters
                val str = second as String

                // The helper's list comes back through an unchecked cast to List<Nothing>, so no
                // element type is verified here.
                return DefaultTrackSelector.`$r8$lambda$a61h7PpVEP1iVAKhOefXczU16G4`(
                    parameters, str,  i,  trackGroup,  supports
                ) as List<Nothing>
            }
            else -> {
                parameters = first as DefaultTrackSelector.Parameters
                val values = second as IntArray

                return DefaultTrackSelector.`$r8$lambda$RJHKYon4KBWh5h6TU7dMcobv_60`(
                    parameters, values,  i,  trackGroup,  supports
                ) as List<Nothing>
            }
        }
    }

    // com.applovin.exoplayer2.l.p$a
    override fun invoke(t: Any) {
        // Selectors 0 and 2 to 7 pair a b.a with a payload and call a helper on a. Selectors 10 to
        // 19, except 13, pair an EventTime with a payload and call DefaultAnalyticsCollector. Any
        // other value, such as 1, 8, 9, 13 or 20, falls to the else branch, which expects a List.
        when (classId) {
            0 -> {
                val eventTime: b.a = first as b.a
                val argument = second as ak
                val listener: b = t as b
                a.`$r8$lambda$wlcoD2bCu5hgIu6Syl2tBseAOrw`(eventTime, argument, listener)
            }
            2 -> {
                val eventTime: b.a = first as b.a
                val argument = second as ac
                val listener: b = t as b
                a.`$r8$lambda$fIYk8JMpgT0l6KIRw4qzjd7C9wU`(eventTime, argument, listener)
            }
            3 -> {
                val eventTime: b.a = first as b.a
                val argument = second as com.applovin.exoplayer2.g.a
                val listener: b = t as b
                a.`$r8$lambda$vJjhqyO_hN38NiR81pAVXoKy_J4`(eventTime, argument, listener)
            }
            4 -> {
                val eventTime: b.a = first as b.a
                val argument = second as am
                val listener: b = t as b
                a.`$r8$lambda$8xu0Pb7d2mKJSrVV_jonJU2tLTU`(eventTime, argument, listener)
            }
            5 -> {
                val eventTime: b.a = first as b.a
                val argument = second as o

                return a.`$r8$lambda$G_tqYUDjat_UmVQ6cxMRi68_8_A`(
                    eventTime,
                    argument,
                    t as b
                )
            }
            6 -> {
                val eventTime: b.a = first as b.a
                val argument = second as an.a

                return a.`$r8$lambda$EzR9MphbG4vDK9iKthfIggkgZcg`(
                    eventTime,
                    argument,
                    t as b
                )
            }
            7 -> {
                val eventTime: b.a = first as b.a
                val argument = second as m

                return a.`$r8$lambda$yXqaFSZOjHO_RCWtry_EwdwjLBk`(
                    eventTime,
                    argument,
                    t as b
                )
            }
            // From here first is an EventTime and t an AnalyticsListener; an instance built with
            // (eventTime, metadata, 10) hands both, plus the notified listener, to the collector's
            // helper.
            10 -> {
                val eventTime: EventTime = first as EventTime
                val metadata = second as Metadata

                return DefaultAnalyticsCollector.`$r8$lambda$Ra2gm0EM2zPpFWo7eI17gUXR2UU`(
                    eventTime,
                    metadata,
                    t as AnalyticsListener
                )
            }
            11 -> {
                val eventTime: EventTime = first as EventTime
                val deviceInfo = second as DeviceInfo

                return DefaultAnalyticsCollector.`$r8$lambda$DE_UHU_2PmVnpKVL6LksbxRZhfs`(
                    eventTime,
                    deviceInfo,
                    t as AnalyticsListener
                )
            }
            12 -> {
                val eventTime: EventTime = first as EventTime
                val trackSelectionParameters = second as TrackSelectionParameters

                return DefaultAnalyticsCollector.`$r8$lambda$9PcUfEE10y1wq2pg8zepwErgqQg`(
                    eventTime,
                    trackSelectionParameters,
                    t as AnalyticsListener
                )
            }
            14 -> {
                val eventTime: EventTime = first as EventTime
                val videoSize = second as VideoSize

                return DefaultAnalyticsCollector.`$r8$lambda$9cDI5CJcKhClEGb_M7ss9sTpw14`(
                    eventTime,
                    videoSize,
                    t as AnalyticsListener
                )
            }
            15 -> {
                val eventTime: EventTime = first as EventTime
                val tracks = second as Tracks

                return DefaultAnalyticsCollector.`$r8$lambda$ngVZDNrELPlWsCVmG7J5GWL7oCA`(
                    eventTime,
                    tracks,
                    t as AnalyticsListener
                )
            }
            16 -> {
                val eventTime: EventTime = first as EventTime
                val audioAttributes = second as AudioAttributes

                return DefaultAnalyticsCollector.`$r8$lambda$ZOIU5_MIMk5pqXWrc2k1FMH9ZgA`(
                    eventTime,
                    audioAttributes,
                    t as AnalyticsListener
                )
            }
            17 -> {
                val eventTime: EventTime = first as EventTime
                val commands = second as Player.Commands

                return DefaultAnalyticsCollector.`$r8$lambda$fIkgsua_M1QBc8sF9EID_uz9pqM`(
                    eventTime,
                    commands,
                    t as AnalyticsListener
                )
            }
            18 -> {
                val eventTime: EventTime = first as EventTime
                val cueGroup = second as CueGroup

                return DefaultAnalyticsCollector.`$r8$lambda$_hWNWhzoUNOsm5ugG__dJjiB7SQ`(
                    eventTime,
                    cueGroup,
                    t as AnalyticsListener
                )
            }
            19 -> {
                val eventTime: EventTime = first as EventTime
                val playbackParameters = second as PlaybackParameters

                return DefaultAnalyticsCollector.`$r8$lambda$L_kW7dl9SdUjzXpHRl67LaZUu_Q`(
                    eventTime,
                    playbackParameters,
                    t as AnalyticsListener
                )
            }
            else -> {
                val eventTime: EventTime = first as EventTime
                val list = second as List<*>

                return DefaultAnalyticsCollector.`$r8$lambda$KF5ejdvWdyFupDOS9HtrOevJ5sI`(
                    eventTime,
                    list,
                    t as AnalyticsListener
                )
            }
        }
    }

    // com.applovin.exoplayer2.l.p$b
    override fun invoke(t: Any, flags: com.applovin.exoplayer2.l.m) {
        // Ignores classId: first is always read as a and second as an, and the listener and the
        // given flags are passed through unchanged.
        a.`$r8$lambda$UmdMPF35Bh9G4lVRmjZ_d_S3SNk`(
            first as a,
            second as an,
            t as b,
            flags
        )
    }

    /**
     * Also ignores classId and hands the collector, the player, the listener and the FlagSet it
     * received to the collector's helper.
     */
    override fun invoke(t: Any, flagSet: FlagSet) {
        DefaultAnalyticsCollector.`$r8$lambda$sWkn4iHlwtwbFRkqMwXc3fWrMko`(
            first as DefaultAnalyticsCollector,
            second as Player,
            t as AnalyticsListener,

            flagSet
        )
    }

    /**
     * The selector is ignored; first must be the QueueFragment and second the adapter whose
     * selection gets highlighted.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val queueFragment = first as QueueFragment
        val queueAdapter = second as QueueAdapter

        // Playback stops before switching, then the clicked Video is looked up by position in the
        // fragment's own adapter and its link is requested from the view model.
        queueFragment.videoPlayer.stop()
        val video = queueFragment.queueAdapter.getItem(position) as Video
        queueFragment.extractLinkViewModel.getLink(video, true, false)

        // Rebuilds the player queue from the adapter's full data, with the clicked video as the
        // current one.
        queueFragment.videoPlayer.changeQueue(queueFragment.queueAdapter.data, video)
        // Posting defers the highlight to a later pass on the RecyclerView's UI thread instead of
        // running it during click dispatch; it uses the captured adapter rather than
        // queueFragment.queueAdapter.
        queueFragment.binding.recyclerView.post {
            queueAdapter.setSelectedPosition(position)
        }
    }

    /**
     * Runs as a SynchronizationGuard critical section. Selector 8 records success for the given
     * persisted events; every other selector records dropped-event counts. Both paths return null.
     */
    override fun execute(): Any? {
        when(classId) {
            8 -> {
                val uploader = first as Uploader
                val iterable = second as Iterable<PersistedEvent>
                uploader.eventStore.recordSuccess(iterable)
                return null
            }
            else -> {
                val uploader = first as Uploader
                val map = second as Map<*, *>

                // Each key is read as a String and each value as an Int count; {"x" to 3} records
                // 3 dropped events with reason INVALID_PAYLOD under "x". An empty map records
                // nothing, and a wrong key or value type throws mid-loop after earlier entries are
                // already written.
                val it: Iterator<Map.Entry<*, *>> = map.entries.iterator()
                while (it.hasNext()) {
                    val next: Map.Entry<*, *> = it.next()

                    val value = next.value as Int
                    uploader.clientHealthMetricsStore.recordLogEventDropped(
                        value.toLong(),
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        next.key as String
                    )
                }

                return null
            }
        }
    }

    // com.google.android.datatransport.TransportScheduleCallback
    override fun onSchedule(e: Exception?) {
        // Completes the captured task once the transport reports scheduling: success yields the
        // report itself, failure yields its exception.
        val taskCompletionSource = first as TaskCompletionSource<Any>
        val crashlyticsReportWithSessionId =
            second as CrashlyticsReportWithSessionId

        val transform: CrashlyticsReportJsonTransform =
            DataTransportCrashlyticsReportSender.TRANSFORM
        // The trySet calls leave an already completed task unchanged instead of throwing.
        if (e == null) {
            taskCompletionSource.trySetResult(crashlyticsReportWithSessionId)
        } else {
            taskCompletionSource.trySetException(e)
        }
    }

    /**
     * Records the Remote Config fetch outcome in the metadata store and always returns the same
     * task, so later steps chain on the original result.
     */
    override fun then(task: Task<Any>): Any? {
        val configFetchHandler = first as ConfigFetchHandler
        val date = second as Date

        val backoffDurations: IntArray = ConfigFetchHandler.BACKOFF_TIME_DURATIONS_IN_MINUTES

        // Success writes status -1 together with the captured fetch time in millis, in one edit
        // made under frcInfoLock so concurrent metadata writers cannot interleave.
        if (task.isSuccessful) {
            val metadata = configFetchHandler.frcMetadata
            synchronized(metadata.frcInfoLock) {
                metadata.frcMetadata.edit()
                    .putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", date.time)
                    .apply()
            }

            return task
        }

        // A throttled failure writes status 2 and any other exception writes 1, leaving the stored
        // fetch time untouched. A failed task whose exception is null writes nothing.
        val exception = task.exception
        if (exception != null) {
            if (exception is FirebaseRemoteConfigFetchThrottledException) {

                val metadata = configFetchHandler.frcMetadata
                synchronized(metadata.frcInfoLock) {
                    metadata.frcMetadata.edit()
                        .putInt("last_fetch_status", 2)
                        .apply()
                }
            } else {
                val metadata = configFetchHandler.frcMetadata
                synchronized(metadata.frcInfoLock) {

                    metadata.frcMetadata.edit()
                        .putInt("last_fetch_status", 1)
                        .apply()
                }
            }
        }

        return task
    }

    // org.mozilla.javascript.ContextAction
    override fun run(context: Context?): Any? {
        // Ignores the selector: casts the captured script stack and Script, then hands them with
        // the current Context to the OptRuntime helper.
        val scriptStack = first as Array<String>
        val script = second as Script

        return OptRuntime.`$r8$lambda$nkcl7ufBnCixh_eNHP8jiz3N5n8`(
            scriptStack,
            script,
            context
        )
    }
}

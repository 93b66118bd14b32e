// Stand-in for the NewPipe extractor's stream info (not served); see NewPipe.kt for the protocol.
package org.schabi.newpipe.extractor.stream

import org.json.JSONArray
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.StreamingService

enum class StreamType { NONE, VIDEO_STREAM, AUDIO_STREAM, LIVE_STREAM, AUDIO_LIVE_STREAM, POST_LIVE_STREAM, POST_LIVE_AUDIO_STREAM;
    companion object {
        internal fun of(name: String?) = values().firstOrNull { it.name == name } ?: NONE
    }
}

class StreamInfoItem(
    url: String, name: String, thumbnailUrl: String,
    val uploaderName: String, val uploaderUrl: String, val duration: Long, val streamType: StreamType,
) : InfoItem(url, name, thumbnailUrl)

class AudioStream(val content: String, val format: MediaFormat?)

class VideoStream(val content: String, val format: MediaFormat?, val resolution: String)

class StreamInfo(val streamType: StreamType, val audioStreams: List<AudioStream>, val videoOnlyStreams: List<VideoStream>) {
    companion object {
        @JvmStatic
        fun getInfo(service: StreamingService, url: String): StreamInfo {
            val json = NewPipe.getJson(NewPipe.baseUrl() + "/stream?url=" + NewPipe.enc(url))
            val audio = json.optJSONArray("audioStreams") ?: JSONArray()
            val video = json.optJSONArray("videoOnlyStreams") ?: JSONArray()
            return StreamInfo(
                StreamType.of(json.optString("streamType")),
                (0 until audio.length()).map { audio.getJSONObject(it) }
                    .map { AudioStream(it.optString("url"), MediaFormat.of(it.optString("format"))) },
                (0 until video.length()).map { video.getJSONObject(it) }
                    .map { VideoStream(it.optString("url"), MediaFormat.of(it.optString("format")), it.optString("resolution")) },
            )
        }
    }
}

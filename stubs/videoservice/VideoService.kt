// Stand-in for the video service (a server that can't be had): a loopback HTTP server answering the
// NewPipe stand-in's protocol (see org/schabi/newpipe/extractor/NewPipe.kt) from a small catalogue,
// with thumbnails and media bytes (Range supported) made once at start by Debian's ffmpeg.
package videoservice

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

object VideoService {
    const val PAGE_SIZE = 3
    private const val KEY = "videoservice.started"

    class Item(val id: String, val title: String, val uploader: String, val duration: Long,
               val streamType: String = "VIDEO_STREAM", val qualities: List<String> = listOf("144p", "360p", "720p"))

    val catalogue = listOf(
        Item("s1", "The Sky Tonight", "Nature Lens", 95),
        Item("s2", "Fly To Sky", "Aero Band Official", 62),
        Item("s3", "Sky Camera Live", "Nature Lens", 0, "LIVE_STREAM", emptyList()),
        Item("s4", "Blue Sky Drone", "Sky Views", 130, qualities = listOf("360p", "720p")),
        Item("n1", "Night City Drive", "Urban Motion", 240, qualities = listOf("144p", "360p")),
        Item("f1", "Flowers In Bloom", "Garden Life", 180),
    )

    /** Starts the server once per JVM, sets `videoservice.url` and returns the base URL. */
    @JvmStatic
    fun start(): String = synchronized(System.getProperties()) {
        val url = System.getProperty(KEY) ?: serve(makeMedia()).also { System.setProperty(KEY, it) }
        System.setProperty("videoservice.url", url)
        url
    }

    private fun makeMedia(): File {
        val dir = Files.createTempDirectory("videoservice").toFile()
        val v = arrayOf("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-movflags", "+faststart")
        // Each made clip lasts one second whatever duration the catalogue lists, and one thumbnail
        // frame serves every item, unlike a real video service, whose media and thumbnails are
        // each video's own.
        val cmd = listOf("ffmpeg", "-hide_banner", "-loglevel", "error", "-y",
            "-f", "lavfi", "-i", "testsrc=size=1280x720:rate=10:duration=1",
            "-f", "lavfi", "-i", "sine=frequency=440:duration=1",
            "-map", "0:v", "-s", "256x144", *v, "144p.mp4", "-map", "0:v", "-s", "640x360", *v, "360p.mp4",
            "-map", "0:v", *v, "720p.mp4", "-map", "0:v", "-s", "640x360", "-c:v", "libvpx", "-deadline", "realtime", "360p.webm",
            "-map", "1:a", "-c:a", "aac", "audio.m4a", "-map", "1:a", "-c:a", "libopus", "audio.webm",
            "-map", "0:v", "-frames:v", "1", "-s", "160x90", "thumb.jpg")
        val p = ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { "ffmpeg failed: $out" }
        return dir
    }

    private fun serve(media: File): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val base = "http://${server.address.address.hostAddress}:${server.address.port}"
        server.executor = Executors.newCachedThreadPool { Thread(it, "videoservice").apply { isDaemon = true } }
        server.createContext("/search") { ex -> json(ex) { search(base, query(ex)) } }
        server.createContext("/stream") { ex -> json(ex) { stream(base, query(ex)["url"]) } }
        server.createContext("/thumb/") { ex -> file(ex, File(media, "thumb.jpg"), "image/jpeg") }
        server.createContext("/media/") { ex ->
            // /media/{id}/{name}: the catalogue's items share one set of made files.
            val parts = ex.requestURI.path.split("/")
            val item = catalogue.firstOrNull { it.id == parts.getOrNull(2) }
            val name = parts.getOrNull(3) ?: ""
            val known = item != null && (name.startsWith("audio.") || item.qualities.any { name.startsWith(it) })
            file(ex, File(media, name).takeIf { known }, if (name.endsWith("webm")) "video/webm" else "video/mp4")
        }
        server.start()
        return base
    }

    private fun query(ex: HttpExchange): Map<String, String> =
        (ex.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun search(base: String, q: Map<String, String>): JSONObject {
        val text = (q["q"] ?: "").lowercase()
        val found = catalogue.filter { it.title.lowercase().contains(text) }
        val from = q["page"]?.toIntOrNull() ?: 0
        val items = JSONArray()
        found.drop(from).take(PAGE_SIZE).forEach {
            items.put(JSONObject().put("url", "$base/watch?v=${it.id}").put("title", it.title)
                .put("uploader", it.uploader).put("uploaderUrl", "$base/channel/${it.uploader.replace(" ", "")}")
                .put("thumbnail", "$base/thumb/${it.id}.jpg").put("duration", it.duration).put("streamType", it.streamType))
        }
        val next = from + PAGE_SIZE
        return JSONObject().put("items", items).put("nextPage", if (next < found.size) next.toString() else JSONObject.NULL)
    }

    private fun stream(base: String, url: String?): JSONObject? {
        val item = catalogue.firstOrNull { url != null && url.substringAfter("v=", "") == it.id } ?: return null
        val m = "$base/media/${item.id}"
        val video = JSONArray()
        val audio = JSONArray()
        if (item.qualities.isNotEmpty()) {
            // WEBM streams listed first, as a real service may order them.
            audio.put(JSONObject().put("format", "WEBMA").put("url", "$m/audio.webm"))
            audio.put(JSONObject().put("format", "M4A").put("url", "$m/audio.m4a"))
        }
        item.qualities.forEach {
            if (it == "360p") video.put(JSONObject().put("format", "WEBM").put("resolution", it).put("url", "$m/$it.webm"))
            video.put(JSONObject().put("format", "MPEG_4").put("resolution", it).put("url", "$m/$it.mp4"))
        }
        return JSONObject().put("streamType", item.streamType).put("audioStreams", audio).put("videoOnlyStreams", video)
    }

    private fun json(ex: HttpExchange, answer: () -> JSONObject?) = ex.use {
        val body = answer()?.toString()?.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        if (body == null) ex.sendResponseHeaders(404, -1)
        else { ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body) }
    }

    private fun file(ex: HttpExchange, f: File?, type: String) = ex.use {
        if (f == null || !f.isFile) { ex.sendResponseHeaders(404, -1); return@use }
        val bytes = f.readBytes()
        val range = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
        val from = range?.getOrNull(0)?.toIntOrNull() ?: 0
        val to = minOf(range?.getOrNull(1)?.toIntOrNull() ?: (bytes.size - 1), bytes.size - 1)
        ex.responseHeaders.add("Content-Type", type)
        ex.responseHeaders.add("Accept-Ranges", "bytes")
        if (range != null) ex.responseHeaders.add("Content-Range", "bytes $from-$to/${bytes.size}")
        val head = ex.requestMethod == "HEAD"
        if (head) ex.responseHeaders.add("Content-Length", "${to - from + 1}")
        ex.sendResponseHeaders(if (range != null) 206 else 200, if (head) -1 else (to - from + 1).toLong())
        if (!head) ex.responseBody.write(bytes, from, to - from + 1)
    }
}

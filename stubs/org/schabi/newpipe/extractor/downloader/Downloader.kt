// Stand-in for the NewPipe extractor's downloader API (not served): the app's DownloaderImpl
// runs every HTTP request of the extractor stand-in.
package org.schabi.newpipe.extractor.downloader

/**
 * It has only execute, while NewPipe's Downloader also offers get, head and post helpers.
 */
abstract class Downloader {
    abstract fun execute(request: Request): Response
}

class Request(
    val httpMethod: String,
    val url: String,
    val headers: Map<String, List<String>>,
    val dataToSend: ByteArray?,
)

class Response(
    val responseCode: Int,
    val responseMessage: String,
    val responseHeaders: Map<String, List<String>>,
    val responseBody: String?,
    val latestUrl: String,
)

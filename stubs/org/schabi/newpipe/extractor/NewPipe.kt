// Stand-in for the NewPipe extractor (not served): the members the app calls, answered over HTTP
// through the Downloader given to NewPipe.init by a video service at the system property
// `videoservice.url`. Protocol (JSON):
//   GET {base}/search?q=QUERY[&page=TOKEN] -> {items:[{url,title,uploader,uploaderUrl,thumbnail,
//       duration,streamType}], nextPage:TOKEN|null}
//   GET {base}/stream?url=URL -> {streamType, audioStreams:[{format:"M4A",url}],
//       videoOnlyStreams:[{format:"MPEG_4",resolution:"720p",url}]}
// streamType and format are the enum names below; duration is in seconds.
package org.schabi.newpipe.extractor

import java.net.URLEncoder
import org.json.JSONObject
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.exceptions.ExtractionException
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization
import org.schabi.newpipe.extractor.search.SearchExtractor

object NewPipe {
    private var downloader: Downloader? = null
    private var localization: Localization? = null
    private var contentCountry: ContentCountry? = null
    private val service = StreamingService()

    /**
     * Takes no service id and always returns the one service, unlike NewPipe.getService(int),
     * which looks a service up by its id and throws ExtractionException for an unknown one.
     */
    @JvmStatic
    fun init(d: Downloader, l: Localization?, c: ContentCountry?) {
        downloader = d; localization = l; contentCountry = c
    }

    @JvmStatic
    fun getService(): StreamingService = service

    internal fun baseUrl(): String = System.getProperty("videoservice.url")?.trimEnd('/')
        ?: throw ExtractionException("System property videoservice.url (video service base URL) is not set")

    internal fun enc(s: String?): String = URLEncoder.encode(s ?: "", "UTF-8")

    internal fun getJson(url: String): JSONObject {
        val d = downloader ?: throw ExtractionException("NewPipe.init was not called")
        val response = d.execute(Request("GET", url, emptyMap(), null))
        if (response.responseCode != 200) throw ExtractionException("HTTP ${response.responseCode} from $url")
        return JSONObject(response.responseBody ?: "{}")
    }
}

class StreamingService {
    val searchQHFactory = SearchQueryHandlerFactory()
    fun getSearchExtractor(handler: SearchQueryHandler) = SearchExtractor(handler)
}

open class InfoItem(val url: String, val name: String, val thumbnailUrl: String)

class InfoItemsPage(val itemsList: List<InfoItem>, val nextPage: Page?)

class Page(val id: String?) {
    companion object {
        @JvmStatic
        fun isValid(page: Page?) = page != null && !page.id.isNullOrEmpty()
    }
}

enum class MediaFormat { MPEG_4, v3GPP, WEBM, M4A, WEBMA, MP3, OPUS, OGG;
    companion object {
        internal fun of(name: String?) = values().firstOrNull { it.name == name }
    }
}

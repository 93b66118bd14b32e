// Stand-in for the NewPipe extractor's search (not served); see NewPipe.kt for the protocol.
package org.schabi.newpipe.extractor.search

import org.json.JSONObject
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.InfoItemsPage
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType

/**
 * Takes only the handler, unlike NewPipe's SearchExtractor, which also takes the StreamingService;
 * here pages come as JSON from NewPipe.baseUrl().
 */
class SearchExtractor(private val handler: SearchQueryHandler) {
    fun getPage(page: Page?): InfoItemsPage {
        val json = NewPipe.getJson(handler.url + if (page?.id != null) "&page=" + NewPipe.enc(page.id) else "")
        val items = json.optJSONArray("items")
        val list = ArrayList<InfoItem>()
        for (i in 0 until (items?.length() ?: 0)) list.add(item(items!!.getJSONObject(i)))
        // The last page has an invalid (empty) next page.
        return InfoItemsPage(list, Page(if (json.isNull("nextPage")) null else json.optString("nextPage")))
    }

    private fun item(o: JSONObject) = StreamInfoItem(
        o.optString("url"), o.optString("title"), o.optString("thumbnail"), o.optString("uploader"),
        o.optString("uploaderUrl"), o.optLong("duration"), StreamType.of(o.optString("streamType"))
    )
}

class SearchInfo(val relatedItems: List<InfoItem>, val nextPage: Page?) {
    companion object {
        @JvmStatic
        fun getInfo(service: StreamingService, handler: SearchQueryHandler): SearchInfo {
            val page = service.getSearchExtractor(handler).getPage(null)
            return SearchInfo(page.itemsList, page.nextPage)
        }
    }
}

// Stand-in for the NewPipe extractor's link handlers (not served); see NewPipe.kt for the protocol.
package org.schabi.newpipe.extractor.linkhandler

import org.schabi.newpipe.extractor.NewPipe

open class ListLinkHandler(
    val originalUrl: String,
    val url: String,
    val id: String?,
    val sortFilter: String,
    val contentFilters: List<String>,
)

class SearchQueryHandler(handler: ListLinkHandler) : ListLinkHandler(
    handler.originalUrl, handler.url, handler.id, handler.sortFilter, handler.contentFilters
)

class SearchQueryHandlerFactory {
    fun getUrl(query: String?, contentFilters: List<String>): String =
        NewPipe.baseUrl() + "/search?q=" + NewPipe.enc(query)
}

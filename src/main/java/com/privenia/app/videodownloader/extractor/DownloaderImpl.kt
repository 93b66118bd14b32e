/*
 * Runs the extractor's HTTP requests through OkHttp. Each execute call turns websocket URLs into
 * HTTP ones, sets a browser user agent, and merges stored cookies into one Cookie header. Caller
 * headers are applied last, then the request runs synchronously. A 429 status becomes a
 * ReCaptchaException. Otherwise the body is decoded and returned with the final URL reached after
 * any redirects.
 */
package com.privenia.app.videodownloader.extractor

import android.text.TextUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.readBomAsCharset
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.downloader.Response
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException

class DownloaderImpl(builder: OkHttpClient.Builder) : Downloader() {
    val client: OkHttpClient
    /**
     * Holds whole cookie header strings under the companion keys. Only execute reads this map in
     * the shown code; nothing here writes to it.
     */
    val mCookies: HashMap<String, String>

    init {
        mCookies = HashMap()
        // The 30-second read timeout is set on the caller's builder before build, so the caller's
        // other settings are kept.
        builder.readTimeout(30, TimeUnit.SECONDS)
        client = builder.build()
    }

    @Throws(IOException::class, ReCaptchaException::class)
    override fun execute(request: Request): Response {
        val httpMethod = request.httpMethod
        val url = request.url
        val headers = request.headers
        val dataToSend = request.dataToSend
        var requestBody: RequestBody? = null
        // A request body is only created when there is data to send; otherwise the method gets a
        // null body.
        if (dataToSend != null) requestBody = dataToSend.toRequestBody()

        val requestBuilder = okhttp3.Request.Builder()
            .method(httpMethod, requestBody)

        // Make sure to convert web socket urls to http
        val finalUrl = if (url.startsWith("ws:", ignoreCase = true)) {
            "http:" + url.substring(3)
        } else if (url.startsWith("wss:", ignoreCase = true)) {
            "https:" + url.substring(4)
        } else {
            url
        }

        requestBuilder.url(finalUrl)

        requestBuilder.header("User-Agent", USER_AGENT)

        val androidCookies = ArrayList<String>()

        // The restricted-mode cookie is sent only when the original URL contains youtube.com.
        if (url.contains("youtube.com")) {
            val cookie = mCookies.get(YOUTUBE_RESTRICTED_MODE_COOKIE_KEY)
            if (cookie != null) androidCookies.add(cookie)
        }

        val cookie = mCookies.get(RECAPTCHA_COOKIES_KEY)
        if (cookie != null) androidCookies.add(cookie)

        // Each stored string is split into cookie pairs, and the HashSet drops pairs repeated
        // across both sources. The HashSet does not keep their order.
        val cookies = androidCookies.flatMapTo(HashSet()) { it.split("; *".toRegex()) }

        val cookiesText = TextUtils.join("; ", cookies).trim { it <= ' ' }

        // If neither stored cookie is present, the text is empty and no Cookie header is added.
        if (!cookiesText.isEmpty()) requestBuilder.addHeader("Cookie", cookiesText)

        // Set the request headers
        for ((headerName, headerValueList) in headers) {
            // A header with several values replaces any earlier value and adds one entry per
            // value. A single value replaces an earlier one, including the default User-Agent. An
            // empty list is skipped.
            if (headerValueList.size > 1) {
                requestBuilder.removeHeader(headerName)
                for (headerValue in headerValueList) requestBuilder.addHeader(headerName, headerValue)
            } else if (headerValueList.size == 1) {
                requestBuilder.header(headerName, headerValueList[0])
            }
        }

        // The call blocks the calling thread, and an IOException from it reaches the caller.
        val response = client.newCall(requestBuilder.build()).execute()

        if (response.code == 429) {
            // The response is closed before throwing, so its connection is released.
            response.close()

            throw ReCaptchaException(url)
        }

        val body = response.body

        var responseBodyToReturn: String? = null

        // The charset comes from a byte-order mark if present, then the Content-Type charset, then
        // UTF-8. The use block closes the source.
        if (body != null) responseBodyToReturn = body.source().use {
            it.readString(it.readBomAsCharset(body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8))
        }

        // After redirects, this is the URL of the last request made.
        val latestUrl = response.request.url.toString()

        return Response(response.code, response.message, response.headers.toMultimap(), responseBodyToReturn, latestUrl)

    }

    companion object {

        val USER_AGENT: String = "Mozilla/5.0 (Windows NT 10.0; rv:91.0) Gecko/20100101 Firefox/91.0"

        val YOUTUBE_RESTRICTED_MODE_COOKIE_KEY: String = "youtube_restricted_mode_key"
        
        val RECAPTCHA_COOKIES_KEY: String = "recaptcha_cookies"
    }
}

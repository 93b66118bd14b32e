/*
 * Shared HTTP client for downloads. It waits up to 60 seconds to connect, and a read or write
 * timeout of 0 disables that timeout, so long transfers are never cut off. It speaks HTTP/1.1
 * only.
 */
package com.privenia.app.videodownloader.downloader

import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol

val okHttpClient = OkHttpClient().newBuilder()
    .connectTimeout(60, TimeUnit.SECONDS)
    .readTimeout(0, TimeUnit.SECONDS)
    .writeTimeout(0, TimeUnit.SECONDS)
    .protocols(
        Collections.singletonList(Protocol.HTTP_1_1))
    .build()

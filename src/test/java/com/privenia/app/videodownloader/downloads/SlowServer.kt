/*
 * Starts a local HTTP server once, on first read, whose bodies arrive slowly, and yields its base
 * URL so a test can append a block count as the path and fetch a response that takes about n × 100
 * ms.
 */
package com.privenia.app.videodownloader.downloads

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

/** Loopback server sending /n as n blocks of 8 KB of zeros, 100 ms apart. */
val slowServer: String by lazy {
    // Port 0 lets the system pick a free port, which the returned URL then reports through the
    // server's bound address.
    HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).run {
        // A cached pool gives each request its own thread, so several sleeping responses can
        // stream at once instead of queueing behind one another.
        executor = Executors.newCachedThreadPool()
        createContext("/") { ex ->
            runCatching {
                val n = ex.requestURI.path.substring(1).toInt()
                // The full length is declared before any block is written, e.g. "/3" announces
                // 24576 bytes, so a client can follow progress against a known total.
                ex.sendResponseHeaders(200, n * 8192L)
                repeat(n) { ex.responseBody.write(ByteArray(8192)); ex.responseBody.flush(); Thread.sleep(100) }
            }
            // The exchange is closed whether or not the body was sent in full, including when the
            // path is not a number.
            ex.close()
        }
        start()
        "http://${address.hostString}:${address.port}"
    }
}

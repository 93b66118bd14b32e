// Stand-in for rxdownload4 (not served): Task.download streams the url's body through the given
// Request into a file under the temp dir, emitting Progress; String.file() is that file.
package zlc.season.rxdownload4

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import zlc.season.rxdownload4.request.Request
import zlc.season.rxdownload4.task.Task

class Progress(val downloadSize: Long, val totalSize: Long)

private val files = ConcurrentHashMap<String, File>()

private fun Task.saveFile() = File(File(System.getProperty("java.io.tmpdir"), "rxdownload4"), saveName)

/**
 * It fetches the whole body in one GET and writes the file from the start each time, while
 * rxdownload4 itself can split a download into ranged parts fetched in parallel and resume them.
 */
fun Task.download(request: Request): Flowable<Progress> {
    val file = saveFile()
    files[url] = file
    return request.get(url, emptyMap()).flatMap { response ->
        val body = response.body()
        if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()} for $url")
        Flowable.create<Progress>({ emitter ->
            val total = body.contentLength()
            var done = 0L
            file.parentFile?.mkdirs()
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (!emitter.isCancelled) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        emitter.onNext(Progress(done, total))
                    }
                }
            }
            emitter.onComplete()
        }, BackpressureStrategy.LATEST)
    }
}

fun Task.delete() {
    saveFile().delete()
    files.remove(url)
}

fun String.file(): File = files[this] ?: File(File(System.getProperty("java.io.tmpdir"), "rxdownload4"), hashCode().toString())

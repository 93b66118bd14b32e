package com.privenia.app.videodownloader.downloads

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import androidx.core.os.bundleOf
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

/** Loopback server sending /n as n blocks of 8 KB of zeros, 100 ms apart. */
val slowServer: String by lazy {
    HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).run {
        executor = Executors.newCachedThreadPool()
        createContext("/") { ex ->
            runCatching {
                val n = ex.requestURI.path.substring(1).toInt()
                ex.sendResponseHeaders(200, n * 8192L)
                repeat(n) { ex.responseBody.write(ByteArray(8192)); ex.responseBody.flush(); Thread.sleep(100) }
            }
            ex.close()
        }
        start()
        "http://${address.hostString}:${address.port}"
    }
}

/** The device's MediaStore (`media`) for tests: video rows in SQLite, files under the external dir. */
open class MediaStoreHost : ContentProvider() {
    companion object {
        val deleteRequests = mutableListOf<Uri>()
        fun install() = deleteRequests.clear().also { Robolectric.buildContentProvider(MediaStoreHost::class.java).create("media") }
    }

    private val db by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE video(_id INTEGER PRIMARY KEY, title, artist, duration INTEGER DEFAULT 0, date_added INTEGER, " +
                "date_modified INTEGER, _size INTEGER DEFAULT 0, album, _data, relative_path, _display_name, mime_type)")
        }
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        db.query("video", p, uri.lastPathSegment!!.toLongOrNull()?.let { "_id = $it" } ?: s, a, null, null, o)

    private fun file(uri: Uri) = query(uri, arrayOf("_data"), null, null, null).use { if (it.moveToFirst()) File(it.getString(0)) else null }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val v = ContentValues(values)
        val file = File(v.getAsString("_data")
            ?: "${context!!.getExternalFilesDir(null)}/${v.getAsString("relative_path")}/${v.getAsString("_display_name")}.mp4")
        file.parentFile!!.mkdirs()
        file.createNewFile()
        v.put("_data", file.path)
        if (!v.containsKey("album")) v.put("album", file.parentFile!!.name)
        return ContentUris.withAppendedId(uri, db.insert("video", null, v)).also { context!!.contentResolver.notifyChange(it, null) }
    }

    override fun delete(uri: Uri, s: String?, a: Array<String>?): Int {
        file(uri)?.delete()
        return db.delete("video", "_id = ${ContentUris.parseId(uri)}", null).also { context!!.contentResolver.notifyChange(uri, null) }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    /** MediaStore.createDeleteRequest: the system's consent dialog. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        deleteRequests += extras!!.getParcelable<ClipData>("clip_data")!!.getItemAt(0).uri
        return bundleOf("result" to PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE))
    }
}

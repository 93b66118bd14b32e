// Stand-in for the device's media store (authority `media`), a part of the device that the host here
// (Robolectric) lacks: video rows in SQLite, files under the app's external files dir, a free file name and
// the insert time (`date_added`) given on insert, and, like the device's media scanner, a file's `_size` and
// `duration` (read by Debian's `ffprobe`) recorded once the file has been written and closed. The host (the
// tests' AppHost) installs it.
package mediastore

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.ParcelFileDescriptor
import androidx.core.content.contentValuesOf
import androidx.core.os.bundleOf
import java.io.File

open class MediaStoreHost : ContentProvider() {
    companion object {
        /** The uris that MediaStore.createDeleteRequest asked the user to delete. */
        val deleteRequests = mutableListOf<Uri>()
    }

    private val db by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE video(_id INTEGER PRIMARY KEY, title, artist, duration INTEGER DEFAULT 0, date_added INTEGER, " +
                "date_modified INTEGER, _size INTEGER DEFAULT 0, album, _data, relative_path, _display_name, mime_type)")
        }
    }

    private val scanner by lazy { Handler(HandlerThread("media-scanner").apply { start() }.looper) }

    override fun onCreate() = true
    /**
     * getType always gives null and update changes no row and returns 0, while the device's media
     * store reports MIME types and applies updates.
     */
    override fun getType(uri: Uri): String? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        db.query("video", p, uri.lastPathSegment!!.toLongOrNull()?.let { "_id = $it" } ?: s, a, null, null, o)

    private fun file(uri: Uri) = query(uri, arrayOf("_data"), null, null, null).use { if (it.moveToFirst()) File(it.getString(0)) else null }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val v = ContentValues(values)
        val file = v.getAsString("_data")?.let(::File)?.apply { parentFile!!.mkdirs(); createNewFile() }
            ?: File(context!!.getExternalFilesDir(null), v.getAsString("relative_path")).let { dir ->
                // like the device, a name in use in the folder gets a number: "name (1).mp4", then "name (2).mp4"...
                val name = v.getAsString("_display_name")
                dir.mkdirs()
                generateSequence(0) { it + 1 }.map { File(dir, if (it == 0) "$name.mp4" else "$name ($it).mp4") }.first { it.createNewFile() }
            }
        v.put("_data", file.path)
        if (!v.containsKey("date_added")) v.put("date_added", System.currentTimeMillis() / 1000)
        if (!v.containsKey("album")) v.put("album", file.parentFile!!.name)
        return ContentUris.withAppendedId(uri, db.insert("video", null, v)).also { context!!.contentResolver.notifyChange(it, null) }
    }

    override fun delete(uri: Uri, s: String?, a: Array<String>?): Int {
        file(uri)?.delete()
        return db.delete("video", "_id = ${ContentUris.parseId(uri)}", null).also { context!!.contentResolver.notifyChange(uri, null) }
    }

    /** A file opened for writing is scanned when it is closed. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = file(uri)
        val flags = ParcelFileDescriptor.parseMode(mode)
        if (flags and ParcelFileDescriptor.MODE_WRITE_ONLY == 0) return ParcelFileDescriptor.open(file, flags)
        return ParcelFileDescriptor.open(file, flags, scanner) { scan(uri, file!!) }
    }

    /** The media scanner's part: the size of the file and its duration in milliseconds. */
    private fun scan(uri: Uri, file: File) {
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path)
            .redirectErrorStream(true).start()
        val seconds = probe.inputStream.bufferedReader().readText().trim().toDoubleOrNull().takeIf { probe.waitFor() == 0 }
        val values = contentValuesOf("_size" to file.length(), "duration" to ((seconds ?: 0.0) * 1000).toLong(),
            "date_modified" to file.lastModified() / 1000)
        if (db.update("video", values, "_id = ?", arrayOf(ContentUris.parseId(uri).toString())) > 0) {
            context!!.contentResolver.notifyChange(uri, null)
        }
    }

    /** MediaStore.createDeleteRequest: the system's consent dialog. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        // Only the clip's first uri is recorded and no dialog is shown; the device's request
        // covers every uri in the clip and asks the user.
        deleteRequests += extras!!.getParcelable<ClipData>("clip_data")!!.getItemAt(0).uri
        return bundleOf("result" to PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE))
    }
}

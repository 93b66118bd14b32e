/*
 * Exposes two read-only tables to other apps through a content provider. The URI matcher maps the
 * "videos" and "video_downloads" paths to codes 1 and 2. getType turns those codes into directory
 * MIME types, and query turns them into cursors from the DAO. query fetches the DAO from the
 * application's singleton Hilt component through the entry point on every call, rather than
 * through field injection. Writes are not supported: insert returns null, and delete and update
 * return -1.
 */
package com.privenia.app.videodownloader

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import com.blankj.utilcode.util.LogUtils
import com.privenia.app.videodownloader.data.database.VideoAndDownloadDao
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class MainContentProvider : ContentProvider() {

    /**
     * The -1 passed to UriMatcher is what match returns for any other URI, so getType and query
     * fall through to their else branch and return null.
     */
    private val uriMatcher = UriMatcher(-1).also {
        it.addURI("com.privenia.app.videodownloader.provider", "videos", 1)
        it.addURI("com.privenia.app.videodownloader.provider", "video_downloads", 2)
    }

    override fun onCreate() = true

    override fun getType(uri: Uri): String? {
        val mimeType = when (uriMatcher.match(uri)) {
            1 -> "vnd.android.cursor.dir/vnd." + uri.authority + ".videos"
            2 -> "vnd.android.cursor.dir/vnd." + uri.authority + ".video_downloads"
            else -> null
        }
        LogUtils.d("ContentProvider: getType(): $uri - return: $mimeType")
        return mimeType
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        LogUtils.d("Query content: $uri")
        // Fails fast if the provider is not attached to a context, because the Hilt entry point
        // needs the application context.
        val applicationContext = context?.applicationContext ?: throw IllegalStateException()
        val dao = EntryPointAccessors.fromApplication(
            applicationContext,
            AppContentProviderEntryPoint::class.java
        ).videoAndDownloadDao()
        return when (uriMatcher.match(uri)) {
            1 -> dao.getVideoCursor()
            2 -> dao.getDownloadCursor()
            else -> null
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = -1

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = -1

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppContentProviderEntryPoint {
        fun videoAndDownloadDao(): VideoAndDownloadDao
    }
}

/*
 * Marker type for the video link cache; it declares no members.
 */
package com.privenia.app.videodownloader.data.cache

interface VideoCache

/*
 * Bundles a Video, a Link and a playAfterGetLink flag into one immutable value.
 */
package com.privenia.app.videodownloader.model

data class VideoAndLink(
    val video: Video,
    val link: Link,
    val playAfterGetLink: Boolean
)

package com.privenia.app.videodownloader.data.repository

import com.privenia.app.videodownloader.model.Video

import org.schabi.newpipe.extractor.stream.StreamInfoItem

fun StreamInfoItem.toVideo(): Video {
    // Removal ignores case and covers both spellings, "official" and "oficial".
    val artist =
        uploaderName
            .replace("official", "", true)
            .replace("oficial", "", true)
            .trim()

    // Longer phrases go first; removing "music video" first would leave "official" behind. Every
    // hyphen is dropped, including those inside words.
    val title =
        name
            .replace("official music video", "", true)
            .replace("official video", "", true)
            .replace("video official", "", true)
            .replace("official mv", "", true)
            .replace("oficial music video", "", true)
            .replace("oficial video", "", true)
            .replace("video oficial", "", true)
            .replace("oficial mv", "", true)
            .replace("original lyric video", "", true)
            .replace("official lyric video", "", true)
            .replace("official audio", "", true)
            .replace("oficial audio", "", true)
            .replace("music video", "", true)
            .replace("lyric video", "", true)
            .replace("lyrics video", "", true)
            .replace("lyrics", "", true)
            .replace("()", "")
            .replace("[]", "")
            .replace("-", "")
            .trim()

    // The id is the url hash, so the same url always maps to the same id. Duration in seconds
    // becomes milliseconds: 215 → 215000.
    return Video(url.hashCode().toString(), title, artist, uploaderUrl, thumbnailUrl, url, duration*1000)
}

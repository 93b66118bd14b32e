/*
 * Promotional entry with title, description, icon and link, listed as item type 2.
 */
package com.privenia.app.videodownloader.model

import java.io.Serializable

data class Promote(
    val title: String,
    val description: String,
    val icon: String,
    val link: String,
    private val screenshots: String,
) : Serializable, ItemWithAds {
    override val itemType: Int
        get() = 2
}

/*
 * Singleton holding one private, initially empty map from string keys to nullable values.
 */
package com.privenia.app.videodownloader.utils

import java.util.HashMap

object ConfigUtils {
    private val map: HashMap<String, Any?>? = hashMapOf()

}

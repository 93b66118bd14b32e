package com.privenia.app.videodownloader.model

import java.util.ArrayList

open class Event<out T>(content: ArrayList<*>) {

    var hasBeenHandled = false
    /**
     * An unchecked cast. Because of type erasure, a wrong T fails only where content is read, not
     * here.
     */
    val content: T = content as T

    /**
     * Returns the content once; later calls give null.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}

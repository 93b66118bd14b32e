package com.privenia.app.videodownloader.data

import java.io.Serializable

sealed class DataState<out T> {
    /**
     * Success requires a Serializable payload; Error carries only a message.
     */
    data class Success<T : Serializable?>(val data: T) : DataState<T>()
    data class Error<out T>(val message: String) : DataState<T>()
}

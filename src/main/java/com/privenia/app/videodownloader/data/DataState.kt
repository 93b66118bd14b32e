package com.privenia.app.videodownloader.data

sealed class DataState<out T> {
    /**
     * Success carries the payload; Error carries only a message.
     */
    data class Success<T>(val data: T) : DataState<T>()
    data class Error<out T>(val message: String) : DataState<T>()
}

/*
 * Strips the listed punctuation characters, so "a/b:c" becomes "abc".
 */
package com.privenia.app.videodownloader.extensions

fun String.removeSpecialChars() = replace("[!@#\$%^&*()|?<\":>+/']".toRegex(), "")

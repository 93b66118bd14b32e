package com.privenia.app.videodownloader

/**
 * MainActivity's base; Hilt_MainActivity sits under it so the Hilt glue applies without a
 * bytecode plugin.
 */
abstract class BaseActivity : Hilt_MainActivity()

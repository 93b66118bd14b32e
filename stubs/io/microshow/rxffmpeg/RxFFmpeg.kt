// Stand-in for RxFFmpeg (not served): runs the command with Debian's `ffmpeg` program.
package io.microshow.rxffmpeg

class RxFFmpegCommandList : ArrayList<String>() {
    init {
        add("ffmpeg")
        add("-y")
    }

    fun append(s: String): RxFFmpegCommandList = apply { add(s) }

    fun build(): Array<String> = toTypedArray()
}

class RxFFmpegInvoke {
    /** Runs the command to its end; returns ffmpeg's exit code. */
    fun runCommand(command: Array<String>, listener: Any?): Int {
        // The listener is never called, unlike RxFFmpeg, which reports progress and completion
        // through it.
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        process.inputStream.use { it.readBytes() }
        return process.waitFor()
    }

    companion object {
        private val instance = RxFFmpegInvoke()

        @JvmStatic
        fun getInstance() = instance
    }
}

/*
 * Configures global libraries once, at application start. It initializes the NewPipe extractor
 * with an OkHttp-backed downloader, plus a localization and content country read from preferences.
 * It sets up a PrettyTime formatter for the chosen app language and installs a process-wide RxJava
 * error handler. For each of these preferences, a value equal to the default localization key
 * means "follow the device locale".
 */
package com.privenia.app.videodownloader

import androidx.preference.PreferenceManager
import com.blankj.utilcode.util.LogUtils
import com.privenia.app.videodownloader.extractor.DownloaderImpl
import dagger.hilt.android.HiltAndroidApp
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.OkHttpClient
import org.ocpsoft.prettytime.PrettyTime
import org.ocpsoft.prettytime.units.Decade
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization
import java.util.Locale

@HiltAndroidApp
class VideoDownloaderApp : Hilt_VideoDownloaderApp() {
    override fun onCreate() {
        super.onCreate()
        // The downloader receives the builder itself, not a built OkHttpClient.
        val client = OkHttpClient.Builder()
        val extractorDownloader = DownloaderImpl(client)
        // Initialize preferd localization and content country
        val contentCountry: ContentCountry?
        val localization: Localization?
        val contentLanguage = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(
                this.getString(R.string.content_language_key),
                this.getString(R.string.default_localization_key)!!
            )

        // Example: if the stored value is the default key and the device locale is en_US, this
        // gives Localization("en", "US"). Any other value is parsed as a localization code.
        localization = if (contentLanguage == this.getString(R.string.default_localization_key)) {
            val defaultLocale = Locale.getDefault()
            Localization(defaultLocale.language, defaultLocale.country)
        } else {
            Localization.fromLocalizationCode(contentLanguage)
        }
        val storedContentCountry = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(
                this.getString(R.string.content_country_key),
                this.getString(R.string.default_localization_key)!!
            )
        if (storedContentCountry == this.getString(R.string.default_localization_key)) {
            contentCountry = ContentCountry(Locale.getDefault().country)
        } else {
            contentCountry = ContentCountry(storedContentCountry!!)
        }
        NewPipe.init(extractorDownloader, localization, contentCountry)

        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // When no app language has been saved, "en" is used.
        val deviceLangCode = preferences.getString(applicationContext.getString(R.string.app_language_key), "en")
        val deviceLang = when (deviceLangCode) {
            applicationContext.getString(R.string.default_localization_key) -> Locale.getDefault()
            else -> {
                // Any code containing a hyphen is split at the hyphen, and only the first two
                // parts are used. For example, "zh-cn" becomes Locale("zh", "cn"), and Locale
                // normalizes the country to "CN".
                if (Regex(".*-.*").matches(deviceLangCode!!)) {
                    // language with country, example: `zh-cn`, we need specific it to `zh-CN`
                    val langCountry = deviceLangCode.split("-")
                    Locale(langCountry[0], langCountry[1])
                } else {
                    Locale(deviceLangCode)
                }
            }
        }
        val prettyTime = PrettyTime()
        prettyTime.locale = deviceLang
        // Without the Decade unit, long spans are expressed in years rather than decades.
        prettyTime.removeUnit(Decade::class.java)

        // UndeliverableException is raised when an error arrives after its subscriber has gone,
        // and it is dropped here. All other errors are logged. Without a handler, RxJava would
        // pass them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler{ throwable ->
            if (throwable is UndeliverableException) {
                // do not send this exceptions to the global error handler
                return@setErrorHandler
            }
            LogUtils.e("RxJava error", throwable)
        }
    }
}

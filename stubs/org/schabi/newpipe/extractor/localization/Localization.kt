// Stand-in for the NewPipe extractor's localization classes (not served).
package org.schabi.newpipe.extractor.localization

class Localization(val languageCode: String, val countryCode: String? = null) {
    companion object {
        /** "pt-BR" or "pt": null when blank. */
        @JvmStatic
        fun fromLocalizationCode(code: String?): Localization? {
            if (code.isNullOrBlank()) return null
            val parts = code.split("-")
            return Localization(parts[0], parts.getOrNull(1))
        }
    }
}

class ContentCountry(val countryCode: String)

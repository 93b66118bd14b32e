// Stand-in for the NewPipe extractor's exceptions (not served).
package org.schabi.newpipe.extractor.exceptions

/**
 * It takes only a message, unlike NewPipe's, which can also take a cause.
 */
open class ExtractionException(message: String) : Exception(message)

class ReCaptchaException(val url: String) : ExtractionException("reCaptcha challenge requested: $url")

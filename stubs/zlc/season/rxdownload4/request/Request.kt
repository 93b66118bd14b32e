// Stand-in for rxdownload4's request API (not served): Request is what Task.download fetches
// through; RequestImpl.Api is the Retrofit interface for a streamed GET.
package zlc.season.rxdownload4.request

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface Request {
    fun get(url: String, headers: Map<String, String>): Flowable<Response<ResponseBody>>
}

/**
 * It only declares the Retrofit Api and does not implement Request, unlike rxdownload4's
 * RequestImpl.
 */
object RequestImpl {
    interface Api {
        @GET
        @Streaming
        fun get(@Url url: String, @HeaderMap headers: Map<String, String>): Flowable<Response<ResponseBody>>
    }
}

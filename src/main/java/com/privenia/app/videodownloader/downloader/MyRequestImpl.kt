/*
 * Gives rxdownload4 its HTTP requests through a Retrofit client built on the shared okHttpClient,
 * with calls scheduled on the RxJava IO scheduler and Gson as the converter.
 */
package com.privenia.app.videodownloader.downloader

import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import zlc.season.rxdownload4.request.Request
import zlc.season.rxdownload4.request.RequestImpl

object MyRequestImpl: Request {

    val api : RequestImpl.Api

    init {

        val scheduler: Scheduler = Schedulers.io()

        val adapterFactory = RxJava2CallAdapterFactory.createWithScheduler(scheduler)
        val gson = Gson()
        val factory = GsonConverterFactory.create(gson)

        // Retrofit refuses to build without a base URL; the requests pass a complete url to get.
        val retrofit = Retrofit.Builder().baseUrl("https://download.example/").client(okHttpClient)
            .addCallAdapterFactory(adapterFactory).addConverterFactory(factory).build()

        api = retrofit.create(RequestImpl.Api::class.java)
    }

    /**
     * The returned Flowable makes the request only when subscribed, and the response body is
     * handed back to rxdownload4.
     */
    override fun get(url: String, headers: Map<String, String>): Flowable<Response<ResponseBody>> {
        return api.get(url, headers)
    }
}

/*
 * Downloads the request URL with the engine's network client and routes the response. A 200 body
 * goes to type detection with the response attached, and the same bytes are written in the
 * background to the raw cache, the disk cache, or both, as the cache options allow. Any other
 * status fails with that status code and message, using the body as the cause when it is a
 * Throwable. An exception while fetching fails with code 1004.
 */
package com.bytedance.sdk.component.image.pipeline;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.NetClient;
import com.bytedance.sdk.component.image.Response;
import com.bytedance.sdk.component.image.core.DefaultErrorReporter;
import com.bytedance.sdk.component.image.core.Engine;
import com.bytedance.sdk.component.image.core.LoadRequest;
import com.bytedance.sdk.component.image.core.cache.CacheOptions;
import com.bytedance.sdk.component.image.net.DefaultNetClient;
import com.bytedance.sdk.component.image.net.NetRequest;
import com.bytedance.sdk.component.image.net.NetResponse;

/**
 * Pipeline Stage: NETWORK
 */
public class NetworkStage extends Stage {

    @Override
    public String getName() {
        return "net_request";
    }

    @Override
    public void process(final LoadRequest request) {
        final Engine engine = request.engine;
        // The client is built once per engine from the environment, with DefaultNetClient as the
        // fallback when the environment supplies none.
        if (engine.netClient == null) {
            engine.netClient = engine.environment.createNetClient();
            if (engine.netClient == null) {
                engine.netClient = new DefaultNetClient();
            }
        }

        NetClient netClient = engine.netClient;
        // SuccessStage copies this flag into the result, marking the data as downloaded.
        request.fromCache = false;
        try {
            NetRequest netRequest = new NetRequest(request.url, request.headers);
            Response response = netClient.execute(netRequest);
            // Status, timing, body and message are all read through a NetResponse cast, so the
            // client must return that type.
            int code = ((NetResponse) response).statusCode;
            request.netTime = ((NetResponse) response).netTime;

            if (((NetResponse) response).statusCode == 200) {
                final byte[] bytes = (byte[]) ((NetResponse) response).body;
                Stage next = new ImageTypeStage(bytes, response);
                request.next(next);
                // Cache writes run on the engine executor after the next stage has been handed the
                // bytes. Both writes use the disk key. Here, memory caching means the raw byte
                // cache, not decoded bitmaps.
                engine.executor().submit(new Runnable() {
                    @Override
                    public void run() {
                        String key = request.diskKey;
                        CacheConfig cacheConfig = request.cacheConfig;
                        CacheOptions cacheOptions = (CacheOptions)cacheConfig;
                        if (cacheOptions.cacheInMemory) {
                            engine.rawCache(cacheConfig).put(key, bytes);
                        }

                        if (cacheOptions.cacheOnDisk) {
                            engine.diskCache(request.cacheConfig).put(key, bytes);
                        }
                    }
                });
            } else {
                if (engine.reporter == null) {
                    engine.reporter = engine.environment.createErrorReporter();
                    if (engine.reporter == null) {
                        engine.reporter = new DefaultErrorReporter();
                    }
                }

                Object body = ((NetResponse) response).body;
                // A failure body that is not a Throwable is dropped.
                Throwable cause = body instanceof Throwable ? (Throwable)body : null;
                String msg = ((NetResponse) response).msg;
                Stage next = new FailureStage(code, msg, cause);
                request.next(next);
            }
        } catch (Throwable e) {
            Stage next = new FailureStage(1004, "net request failed!", e);
            request.next(next);
        }
    }
}

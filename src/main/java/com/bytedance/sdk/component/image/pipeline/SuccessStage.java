/*
 * Finishes a request successfully by building a ResultInfo for each waiting listener. If the
 * engine has a pending list for the request's dedup key, every request in it receives the same
 * value, and then the list is cleared and the key removed. Otherwise only this request is
 * notified.
 */
package com.bytedance.sdk.component.image.pipeline;

import com.bytedance.sdk.component.image.Response;
import com.bytedance.sdk.component.image.core.LoadRequest;
import com.bytedance.sdk.component.image.core.ResultInfo;
import com.bytedance.sdk.component.image.net.NetResponse;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.List;

/**
 * Pipeline Stage: SUCCESS
 */
public class SuccessStage<T> extends Stage {

    public T value;
    public Response response;

    public SuccessStage(T value, Response response, boolean fromCache) {
        this.value = value;
        this.response = response;
    }

    @Override
    public String getName() {
        return "success";
    }

    @Override
    public void process(final LoadRequest request) {
        String key = request.dedupKey();
        ConcurrentHashMap<String, List<LoadRequest>> pendingRequests = request.engine.pendingRequests;
        List<LoadRequest> requests = pendingRequests.get(key);

        if (requests == null) {
            this.deliver(request);
        } else {
            // Holding the list's lock while delivering and clearing matches DuplicateCheckStage,
            // so no duplicate is added after delivery and then left waiting in a list about to be
            // dropped.
            synchronized (requests) {
                for (LoadRequest request1 : requests) {
                    this.deliver(request1);
                }

                requests.clear();
                pendingRequests.remove(key);
            }
        }
    }

    /**
     * Each result takes its value and headers from this stage, but its URL, cache flag, network
     * time and size from the request being notified. Duplicates that joined without running the
     * pipeline therefore report whatever those fields hold on their own request.
     */
    public void deliver(LoadRequest request) {
        if (request.listener != null) {
            ResultInfo<T> result = new ResultInfo<T>();
            T value = this.value;
            Response response = this.response;
            // Cached results carry no response, so their headers are null.
            result.headers = response == null ? null : ((NetResponse) response).headers;
            result.value = value;
            result.url = request.url;
            result.fromCache = request.fromCache;
            result.netTime = request.netTime;
            result.size = request.dataSize;
            request.listener.onSuccess(result);
        }
    }
}

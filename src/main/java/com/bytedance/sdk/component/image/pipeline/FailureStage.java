/*
 * Ends a request with an error by recording a LoadError on it and calling onFailure on every
 * listener waiting under its dedup key, then dropping that key's pending list. If there is no
 * pending list, only the request's own listener is told.
 */
package com.bytedance.sdk.component.image.pipeline;

import com.bytedance.sdk.component.image.core.LoadError;
import com.bytedance.sdk.component.image.core.LoadRequest;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Iterator;
import java.util.List;

/**
 * Pipeline Stage: FAILED
 */
public class FailureStage extends Stage {

    public int code;
    public String message;
    public Throwable cause;

    /**
     * The code is the HTTP status for a network error, or a pipeline code such as 1001 (not an
     * image), 1002 (decode) or 1004 (fetch exception).
     */
    public FailureStage(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public String getName() {
        return "failed";
    }

    @Override
    public void process(final LoadRequest request) {
        request.error = new LoadError(this.code, this.message, this.cause);
        String key = request.dedupKey();
        ConcurrentHashMap<String, List<LoadRequest>> pendingRequests = request.engine.pendingRequests;
        List<LoadRequest> requests = pendingRequests.get(key);
        if (requests == null) {
            if (request.listener != null) {
                request.listener.onFailure(this.code, this.message, this.cause);
            }
        } else {
            // DuplicateCheckStage adds to this list while holding the same lock, so no request
            // joins midway through notification.
            synchronized (requests) {
                Iterator<LoadRequest> iterator = requests.iterator();
                while (iterator.hasNext()) {
                    LoadRequest next = iterator.next();
                    if (next.listener != null) {
                        next.listener.onFailure(this.code, this.message, this.cause);
                    }
                }

                requests.clear();
                // Removing the key lets the next request for it start a fresh pipeline.
                pendingRequests.remove(key);
            }
        }
    }
}

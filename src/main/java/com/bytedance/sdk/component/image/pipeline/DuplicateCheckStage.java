package com.bytedance.sdk.component.image.pipeline;

import com.bytedance.sdk.component.image.core.LoadRequest;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.LinkedList;
import java.util.List;

/**
 * Pipeline Stage: CHECK DUPLICATE
 */
public class DuplicateCheckStage extends Stage {


    @Override
    public String getName() {
        return "check_duplicate";
    }

    @Override
    public void process(final LoadRequest request) {
        String dedupKey = request.dedupKey();
        ConcurrentHashMap<String, List<LoadRequest>> pendingRequests = request.engine.pendingRequests;
        List<LoadRequest> requests;
        // The shared list for this dedup key is looked up, or created and published, under the map
        // lock, so concurrent requests for one key share one list.
        synchronized (pendingRequests) {
            requests = pendingRequests.get(dedupKey);
            if (requests == null) {
                requests = new LinkedList<LoadRequest>();
                pendingRequests.put(dedupKey, requests);
            }
        }

        synchronized (requests) {
            requests.add(request);
            pendingRequests.put(dedupKey, requests);

            // Only the first request for a key runs the pipeline. Later ones wait in the list and
            // are answered when the first succeeds or fails.
            if (requests.size() <= 1) {
                Stage next = new CachePolicyStage();
                request.next(next);
            }
        }
    }
}

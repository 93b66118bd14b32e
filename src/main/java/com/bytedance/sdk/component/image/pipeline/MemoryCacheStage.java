/*
 * For BITMAP and AUTO loads, checks the decoded-bitmap memory cache by request key. A hit succeeds
 * at once. A miss, or any RAW load, moves on to the raw byte cache.
 */
package com.bytedance.sdk.component.image.pipeline;

import com.bytedance.sdk.component.image.LoadType;
import com.bytedance.sdk.component.image.core.LoadRequest;

/**
 * Pipeline Stage: MEMORY CACHE
 */
public class MemoryCacheStage extends Stage {

    @Override
    public String getName() {
        return "memory_cache";
    }

    @Override
    public void process(LoadRequest request) {
        Object value = null;
        LoadType loadType = request.loadType;
        if (loadType == LoadType.BITMAP || loadType == LoadType.AUTO) {
            value = request.engine.memoryCache(request.cacheConfig).get(request.key);
        }

        if (value == null) {
            Stage next = new RawCacheStage();
            request.next(next);
        } else {
            // A hit skips decoding. No response is attached, so the result's headers are null.
            Stage next = new SuccessStage<Object>(value, null, false);
            request.next(next);
        }
    }
}

/*
 * Picks the first lookup stage for a request from its cache options and hands the request to it. A
 * memory lookup takes priority over a disk lookup. With neither enabled, or with no cache config
 * at all, the request goes straight to the network.
 */
package com.bytedance.sdk.component.image.pipeline;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.core.LoadRequest;
import com.bytedance.sdk.component.image.core.cache.CacheOptions;

/**
 * Pipeline Stage: CACHE_POLICY
 */
public class CachePolicyStage extends Stage {


    @Override
    public String getName() {
        return "cache_policy";
    }

    @Override
    public void process(final LoadRequest request) {
        Stage nextStage;
        CacheConfig cacheConfig = request.cacheConfig;
        if (cacheConfig != null) {
            // Any non-null cache config must be a CacheOptions for this cast to succeed.
            CacheOptions cacheOptions = (CacheOptions)cacheConfig;
            if (cacheOptions.cacheInMemory) {
                nextStage = new MemoryCacheStage();
            } else if (cacheOptions.cacheOnDisk) {
                nextStage = new DiskCacheStage();
            } else {
                nextStage = new NetworkStage();
            }
        } else {
            nextStage = new NetworkStage();
        }

        request.next(nextStage);
    }
}

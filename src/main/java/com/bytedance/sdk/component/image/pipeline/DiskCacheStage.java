/*
 * Looks up the disk key in the disk cache. A miss goes to the network; a hit goes to type
 * detection with a null response.
 */
package com.bytedance.sdk.component.image.pipeline;

import com.bytedance.sdk.component.image.core.LoadRequest;

/**
 * Pipeline Stage: DISK CACHE
 */
public class DiskCacheStage extends Stage {


    @Override
    public String getName() {
        return "disk_cache";
    }

    @Override
    public void process(LoadRequest request) {
        String key = request.diskKey;
        byte[] data = request.engine.diskCache(request.cacheConfig).get(key);
        if (data == null) {
            Stage next = new NetworkStage();
            request.next(next);
        } else {
            Stage next = new ImageTypeStage(data, null);
            request.next(next);
            // Copies the hit into the raw byte cache so later raw-cache lookups skip the disk.
            request.engine.rawCache(request.cacheConfig).put(key, data);
        }
    }
}

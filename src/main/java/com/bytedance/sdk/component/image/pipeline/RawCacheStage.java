/*
 * Looks up raw downloaded bytes by disk key. A hit goes to type detection with a null response,
 * which marks it as cached data. A miss falls through to the disk cache.
 */
package com.bytedance.sdk.component.image.pipeline;

import com.bytedance.sdk.component.image.core.LoadRequest;

/**
 * Pipeline Stage: RAW CACHE
 */
public class RawCacheStage extends Stage {

    @Override
    public String getName() {
        return "raw_cache";
    }

    @Override
    public void process(LoadRequest request) {
        byte[] data = request.engine.rawCache(request.cacheConfig).get(request.diskKey);
        if (data == null) {
            Stage next = new DiskCacheStage();
            request.next(next);

        } else {
            Stage next = new ImageTypeStage(data, null);
            request.next(next);
        }
    }
}

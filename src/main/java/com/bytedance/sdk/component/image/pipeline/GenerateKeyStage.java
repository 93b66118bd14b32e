/*
 * Makes sure the request has a memory key and a disk key, then hands it to duplicate checking.
 * When no key is set, both keys come from the engine's key generator. That generator is created
 * lazily, after the environment is prepared, by the first request that needs it.
 */
package com.bytedance.sdk.component.image.pipeline;

import android.text.TextUtils;

import com.bytedance.sdk.component.image.KeyGenerator;
import com.bytedance.sdk.component.image.core.Engine;
import com.bytedance.sdk.component.image.core.LoadRequest;
import com.bytedance.sdk.component.image.key.KeyGenerators;

/**
 * Pipeline Stage: KEY
 */
public class GenerateKeyStage extends Stage {

    @Override
    public String getName() {
        return "generate_key";
    }

    @Override
    public void process(LoadRequest request) {
        // A request that already has a key keeps it and its disk key unchanged.
        if (TextUtils.isEmpty(request.key)) {
            Engine engine = request.engine;
            if (engine.keyGenerator == null) {
                engine.environment.prepare();
                engine.keyGenerator = KeyGenerators.create();
            }

            KeyGenerator keyGenerator = engine.keyGenerator;
            String key = keyGenerator.generateKey(request);
            // The target reference can return null, so the view is checked before it is tagged.
            if (request.target != null && request.target.get() != null) {
                // remember the key on the target view
                request.target.get().setTag(1094453505, key);
            }

            request.key = key;
            request.diskKey = keyGenerator.generateDiskKey(request);
        }

        Stage next = new DuplicateCheckStage();
        request.next(next);
    }
}

/*
 * Turns raw image bytes into a Bitmap shaped by the request's target size, scale type, config,
 * sample size and resize flag, then routes the outcome. A decoded bitmap goes to the success stage
 * and into the memory cache under the request key. A failed decode is handled by where the bytes
 * came from: cached bytes (no response) are fetched again from the network, while freshly
 * downloaded bytes end the request with error 1002.
 */
package com.bytedance.sdk.component.image.pipeline;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.Response;
import com.bytedance.sdk.component.image.core.Engine;
import com.bytedance.sdk.component.image.core.LoadRequest;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;

/**
 * Pipeline Stage: DECODE
 */
public class DecodeStage extends Stage {

    public byte[] data;
    public Response response;

    public DecodeStage(byte[] data, Response response) {
        this.data = data;
        this.response = response;
    }

    @Override
    public String getName() {
        return "decode";
    }

    @Override
    public void process(final LoadRequest request) {
        Engine engine = request.engine;

        // An unset scale type or bitmap config falls back to the decoder's defaults.
        ImageView.ScaleType scaleType = request.scaleType == null ? BitmapDecoder.DEFAULT_SCALE_TYPE : request.scaleType;
        Bitmap.Config config = request.config == null ? BitmapDecoder.DEFAULT_CONFIG : request.config;
        BitmapDecoder decoder = new BitmapDecoder(request.targetWidth, request.targetHeight, scaleType, config, request.sampleSize, request.allowResize);

        Bitmap bitmap = null;
        try {
            bitmap = decoder.decode(this.data);

            if (bitmap != null) {
                Stage next = new SuccessStage<Bitmap>(bitmap, this.response, false);
                request.next(next);
                String key = request.key;
                engine.memoryCache(request.cacheConfig).put(key, bitmap);
            } else {
                // The cache stages pass a null response, so a bad cached copy triggers a fresh
                // download instead of a failure.
                if (this.response == null) {
                    Stage next = new NetworkStage();
                    request.next(next);
                } else {
                    Stage next = new FailureStage(1002, "decode failed bitmap null", null);
                    request.next(next);
                }
            }
        } catch (Throwable e) {
            String msg = "decode failed:" + e.getMessage();
            // Applies the same cache-versus-network rule as a null bitmap, keeping the exception
            // as the failure cause.
            if (this.response == null) {
                Stage next = new NetworkStage();
                request.next(next);
            } else {
                Stage next = new FailureStage(1002, msg, e);
                request.next(next);
            }
        }
    }
}

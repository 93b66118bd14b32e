/*
 * Chooses how to deliver fetched or cached bytes, based on the load type and on whether the bytes
 * parse as an image. RAW returns the bytes unchanged, flagged by whether they start with a GIF
 * header. BITMAP requires decodable bytes and sends them to DecodeStage. Any other type decodes
 * the bytes when it can and otherwise returns them raw.
 */
package com.bytedance.sdk.component.image.pipeline;

import android.graphics.BitmapFactory;

import com.bytedance.sdk.component.image.LoadType;
import com.bytedance.sdk.component.image.Response;
import com.bytedance.sdk.component.image.core.LoadRequest;
import com.bytedance.sdk.component.image.format.GifUtils;

/**
 * Pipeline Stage: IMAGE TYPE
 */
public class ImageTypeStage extends Stage {

    public byte[] data;
    public Response response;

    public ImageTypeStage(byte[] data, Response response) {
        this.data = data;
        this.response = response;
    }

    @Override
    public String getName() {
        return "image_type";
    }

    @Override
    public void process(final LoadRequest request) {
        Stage nextStage;
        LoadType loadType = request.loadType;
        // Data must be non-null here; the recorded length becomes the result's size.
        request.dataSize = this.data.length;
        switch (loadType) {
            case RAW:
                nextStage = new SuccessStage<byte[]>(this.data, this.response, GifUtils.isGif(this.data));
                break;
            case BITMAP:
                if (isImage(this.data)) {
                    nextStage = new DecodeStage(this.data, this.response);
                } else {
                    // Non-image bytes from a cache (null response) trigger a re-download, while
                    // non-image bytes from the network fail with 1001.
                    if (this.response == null) {
                        nextStage = new NetworkStage();
                    } else {
                        nextStage = new FailureStage(1001, "not image format", null);
                    }
                }
                break;
            default:
                if (isImage(this.data)) {
                    nextStage = new DecodeStage(this.data, this.response);
                } else {
                    nextStage = new SuccessStage<byte[]>(this.data, this.response, GifUtils.isGif(this.data));
                }
                break;
        }

        request.next(nextStage);
    }

    /**
     * With inJustDecodeBounds set, BitmapFactory reads only the header and fills outWidth without
     * allocating pixels. A positive width means the format was recognised. Null data counts as not
     * an image.
     */
    private boolean isImage(byte[] data) {
        boolean isImage = false;
        if (data != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            isImage = options.outWidth > 0;
        }
        return isImage;
    }
}

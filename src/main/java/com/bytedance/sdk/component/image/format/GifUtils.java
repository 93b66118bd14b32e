package com.bytedance.sdk.component.image.format;

/**
 * GIF 格式工具
 */
public class GifUtils {

    /**
     * Null arrays and arrays shorter than three bytes are never reported as GIF.
     */
    public static boolean isGif(byte[] bytes) {
        if (bytes == null || bytes.length < 3) return false;
        // 文件头以 "GIF" 开头
        return bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
    }
}

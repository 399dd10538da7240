package com.bytedance.sdk.component.image;

import java.util.Map;

/** A loaded image: the bitmap or bytes, the answer's headers and whether it came from a cache. */
public class ImageResponse<T> {
    private final String url;
    private final T data;
    private final Map<String, String> headers;
    private final boolean fromCache;

    public ImageResponse(String url, T data, Map<String, String> headers, boolean fromCache) {
        this.url = url;
        this.data = data;
        this.headers = headers;
        this.fromCache = fromCache;
    }

    public String getUrl() {
        return url;
    }

    public T getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /** Whether the image came as the bytes of a GIF (shown animated, not decoded to a bitmap). */
    public boolean isGif() {
        return data instanceof byte[] && com.bytedance.sdk.component.image.core.format.ImageFormatDetector.isGif((byte[]) data);
    }

    /** The loaded image's URL and size, for a bitmap (null for bytes); read by the splash loader. */
    public ImageSize getImageInfo() {
        if (!(data instanceof android.graphics.Bitmap)) {
            return null;
        }
        android.graphics.Bitmap bitmap = (android.graphics.Bitmap) data;
        return new ImageSize(url, bitmap.getWidth(), bitmap.getHeight());
    }

    public static class ImageSize {
        private final String imageUrl;
        private final int imageWidth;
        private final int imageHeight;

        ImageSize(String imageUrl, int imageWidth, int imageHeight) {
            this.imageUrl = imageUrl;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public int getImageHeight() {
            return imageHeight;
        }
    }
}

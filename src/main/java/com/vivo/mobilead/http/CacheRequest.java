package com.vivo.mobilead.http;

import com.vivo.mobilead.archive.ImageCache;

import java.util.Map;

/**
 * Downloads a media file (image, GIF) by GET into ImageCache's primary cache under its url.
 */
public class CacheRequest extends AbstractRequest<CacheRequest.Result> {

    private final String mediaUrl;

    public CacheRequest(String url, Listener listener) {
        super(1, url, listener);
        this.mediaUrl = url;
    }

    /** valid is false when the body could not be stored. */
    @Override
    public Result parse(HttpResponse response) {
        Result result = new Result();
        result.valid = response != null && response.inputStream != null
                && ImageCache.getInstance().putPrimary(mediaUrl, response.inputStream);
        return result;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Result {
        public boolean valid;
    }
}

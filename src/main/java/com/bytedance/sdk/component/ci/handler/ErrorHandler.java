/*
 * Terminal failure step that records a LoadError on the request. It then reports code, message and
 * cause through onFailed to every request waiting under the same request key, so duplicates
 * grouped by RequestQueueHandler fail together. Afterwards the waiting list is emptied and removed
 * from the engine's pending map, so a later request with that key starts afresh.
 */
package com.bytedance.sdk.component.ci.handler;

import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.LoadError;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class ErrorHandler extends ChainHandler {

    private int code;
    private String message;
    private Throwable cause;

    public ErrorHandler(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public void handle(ImageRequest chain) {
        chain.setError(new LoadError(code, message, cause));

        String key = chain.getRequestKey();
        Map<String, List<ImageRequest>> map = chain.getEngine().getPendingRequests();
        List<ImageRequest> chains = map.get(key);
        // With no pending list for the key, only this request's own callback is told.
        if (chains == null) {
            notifyListeners(chain);
        } else {
            // Holding the list lock while notifying blocks RequestQueueHandler from adding to this
            // list mid-walk.
            synchronized (chains) {
                for (ImageRequest queued : chains) {
                    notifyListeners(queued);
                }
                chains.clear();
                map.remove(key);
            }
        }

    }

    /**
     * A null callback is skipped without error.
     */
    private void notifyListeners(ImageRequest chain) {
        ImageCallback callback = chain.getCallback();
        if (callback != null) {
            callback.onFailed(code, message, cause);
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{41546, 44, 43, 35, 38, 47, 46});
    }

}

/*
 * Groups concurrent requests by request key in the engine's pending map so that only the first one
 * runs the load. Later ones join the list and are answered when ResultHandler or ErrorHandler
 * walks that list and removes it.
 */
package com.bytedance.sdk.component.ci.handler;

import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RequestQueueHandler extends ChainHandler {

    @Override
    public void handle(ImageRequest chain) {
        String key = chain.getRequestKey();
        Map<String, List<ImageRequest>> map = chain.getEngine().getPendingRequests();

        List<ImageRequest> chains;

        // The map lock covers only finding or creating the list, so two requests with the same key
        // end up sharing one list.
        synchronized (map) {
            chains = map.get(key);
            if (chains == null) {
                chains = new LinkedList<>();
                map.put(key, chains);
            }
        }

        synchronized (chains) {
            chains.add(chain);
            map.put(key, chains);

            //if there is only one request,then move forward
            if (chains.size() <= 1) {
                chain.next(new ModeDispatchHandler());
            }
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{45319, 100, 111, 98, 100, 108, 88, 99, 114, 119, 107, 110, 100, 102, 115, 98});
    }

}

/*
 * Records the bytes' length as the data size, then routes them by the request's result type. Type
 * 3 returns the bytes as they are, flagged when they are a GIF. Type 2 needs a bitmap: image bytes
 * go to BytesDecodeHandler, and anything else is refetched when it came from a cache or fails with
 * 1001 when it came from the network. Other types return GIF or non-image bytes as they are and
 * decode other image bytes.
 */
package com.bytedance.sdk.component.ci.handler;

import com.bytedance.sdk.component.image.TemplateDatabase;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.format.ImageFormatDetector;
import com.common.decrypt_string;

public class ResponseDispatchHandler implements ResponseHandler {

    private byte[] data;
    private TemplateDatabase loader;

    public ResponseDispatchHandler(byte[] data, TemplateDatabase loader) {
        this.data = data;
        this.loader = loader;
    }


    @Override
    public void handle(ImageRequest chain) {

        int resultMode = chain.getResultType();
        chain.setDataSize(data.length);

        ChainHandler resultHandler = null;
        // Every branch assigns a handler, so chain.next below never receives null from this
        // switch.
        switch (resultMode) {
            case 3:

                resultHandler = new ResultHandler<byte[]>(data, data,
                        loader, ImageFormatDetector.isGif(data));

                break;
            // default sits before case 2 in the source, but Java matches by value, so it runs only
            // for result types other than 3 and 2.
            default:

                if (ImageFormatDetector.isGif(data)) {
                    // it is gif,return by byte
                    resultHandler = new ResultHandler<byte[]>(data, data, loader, true);
                } else {

                    if (ImageFormatDetector.isImage(data)) {
                        //it's bitmap data, decode
                        resultHandler = new BytesDecodeHandler(data, loader);
                    } else {
                        resultHandler = new ResultHandler<byte[]>(data, data, loader, false);
                    }
                }

                break;
            case 2:

                if (ImageFormatDetector.isImage(data)) {
                    //it's bitmap data, decode
                    resultHandler = new BytesDecodeHandler(data, loader);
                } else {
                    // A null loader means the bytes came from a cache, so non-image cache content
                    // is refetched instead of failing.
                    if (loader == null) {
                        resultHandler = new NetworkRequestHandler();
                    } else {
                        resultHandler =
                                new ErrorHandler(1001, decrypt_string.decrypt(new int[]{31767, 121, 120, 99, 55, 126, 122, 118, 112, 114, 55, 113, 120, 101, 122, 118, 99}), null);
                    }
                }

                break;
        }

        chain.next(resultHandler);
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{50241, 40, 44, 32, 38, 36, 30, 53, 56, 49, 36});
    }

}

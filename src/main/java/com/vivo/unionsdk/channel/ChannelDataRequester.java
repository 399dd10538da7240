/*
 * Sends the app's package name and channel to a server endpoint and turns the reply into one
 * integer state for a ChannelInfoManager.ChannelResultCallback. requestChannelInfo builds a
 * two-entry parameter map, an anonymous listener and an anonymous parser, and hands all of them to
 * Downloader2.request. The parser builds a ChannelReportResult from the JSON reply, and the
 * listener maps either that result or a failure to a single onResult call.
 */
package com.vivo.unionsdk.channel;

import com.common.decrypt_string;
import com.vivo.unionsdk.net.BaseParser;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.net.ResponseInfo;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 服务器渠道网络请求
 */
public class ChannelDataRequester {

    public static void requestChannelInfo(String packageName, String channel, final ChannelInfoManager.ChannelResultCallback callback) {
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(decrypt_string.decrypt(new int[]{54008, 155, 144, 153, 150, 150, 157, 148, 177, 150, 158, 151}),
                channel);
        params.put(decrypt_string.decrypt(new int[]{12742, 167, 182, 182, 150, 167, 165, 173, 167, 161, 163}),
                packageName);
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ResponseInfo response) {
                // A null response or a zero code maps to -1, and any other failed response maps to
                // -2, so callers can tell the two kinds of failure apart; the result text is null
                // in both cases.
                if(response == null || response.getCode() == 0) {
                    callback.onResult(-1, null);
                } else {
                    callback.onResult(-2, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast holds because the parser below always returns ChannelReportResult.
                ChannelReportResult response = (ChannelReportResult)result;
                if (response.isSuccess()) {
                    // The success flag, not the code, picks this branch; an updated channel gives
                    // onResult(1, message), an unchanged one gives onResult(0, message).
                    int state = response.isChannelUpdated() ? 1 : 0;
                    callback.onResult(state, response.getMessage());
                } else {
                    callback.onResult(-2, response.getMessage());
                }
            }
        };

        BaseParser parser = new BaseParser() {
            @Override
            protected DataResult parseData(JSONObject object) {
                ChannelReportResult response = new ChannelReportResult();
                // Code, message and success flag are read through JsonParser under decoded key
                // names, and only the success flag steers onDataLoadSucceeded.
                response.setCode(JsonParser.getInt(object, decrypt_string.decrypt(new int[]{40264, 43, 39, 44, 45})));
                response.setMessage(JsonParser.getString(object,
                        decrypt_string.decrypt(new int[]{19973, 104, 96, 118, 118, 100, 98, 96})));
                response.setSuccess(JsonParser.getBoolean(object,
                        decrypt_string.decrypt(new int[]{29753, 93, 88, 77, 88})));
                return response;
            }
        };
        Downloader2.request(decrypt_string.decrypt(new int[]{6713, 81, 77, 77, 73, 74, 3, 22, 22, 83, 86, 80, 87, 77,
                23, 79, 80, 79, 86, 23, 90, 86, 84, 23, 90, 87, 22, 86, 73, 74, 22, 88, 85, 85, 86, 78, 122, 81, 88,
                87, 87, 92, 85, 112, 87, 95, 86}), params, listener, parser);
    }
}

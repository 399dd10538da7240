/*
 * Fetches a ConfigModel for an app. The constructor puts the app id and SystemInfo.getState into a
 * map and wraps it in a type 2 ParamRequest for Urls.modelUrl with a ConfigModelResponseParser.
 * call runs it through a new HttpRequestTask, passes the model or the RequestException's code and
 * message to the optional ModelCallback, and returns the model or null.
 */
package com.vivo.mobilead.http;

import com.common.decrypt_string;
import com.vivo.mobilead.model.ConfigModel;
import com.vivo.mobilead.model.Urls;
import com.vivo.mobilead.parser.ConfigModelResponseParser;
import com.vivo.mobilead.util.SystemInfo;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class ModelRequestTask implements Callable<ConfigModel>
{

    private ParamRequest request;
    private ModelCallback callback;

    public ModelRequestTask(String appId, ModelCallback callback)
    {

        this.callback = callback;

        HashMap<String, String> params = new HashMap<String, String>();
        String appIdKey = decrypt_string.decrypt(new int[]{19521, 44, 36, 37, 40, 32, 8, 37});
        params.put(appIdKey, appId);

        String stateKey = decrypt_string.decrypt(new int[]{36449, 14, 19, 8, 4, 15, 21, 0, 21, 8, 14, 15, 50, 17, 13, 0, 18, 9});
        // getState is read once at construction, so every call sends the same value.
        params.put(stateKey, String.valueOf(SystemInfo.getState()));

        request = new ParamRequest(2, Urls.modelUrl(), params, null, new ConfigModelResponseParser());

    }

    @Override
    public ConfigModel call() throws Exception
    {
        HttpRequestTask httpRequestTask = new HttpRequestTask(request);
        try {
            ConfigModel obj = (ConfigModel) httpRequestTask.execute();
            if (null != callback) {
                callback.onSuccess(obj);
            }
            return obj;
        } catch (RequestException e) {
            if (null != callback) {
                callback.onFailed(e.getErrorCode(), e.getErrorMsg());
            }
        }
        return null;
    }

}

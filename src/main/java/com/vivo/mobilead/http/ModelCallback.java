package com.vivo.mobilead.http;

import com.vivo.mobilead.model.ConfigModel;

/**
 * Result of a remote config request.
 */
public interface ModelCallback {

    void onSuccess(ConfigModel model);

    void onFailed(int code, String msg);
}

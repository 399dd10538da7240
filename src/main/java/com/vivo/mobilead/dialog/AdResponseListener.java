package com.vivo.mobilead.dialog;

import com.vivo.mobilead.util.AdResponse;

/**
 * Receives the response of one ad source.
 */
public interface AdResponseListener {

    void onResponse(AdResponse adResponse);
}

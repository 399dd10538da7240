package com.qq.e.comm.plugin.network.http;

import com.qq.e.comm.plugin.http.BodyRequest;
import com.qq.e.comm.plugin.http.Method;

/**
 * A POST whose body goes out encoded: BaseRequest.encodeBody swaps in the encoder's bytes and adds
 * its header (the body stays as given when the encoder gives nothing).
 */
public class EncryptedRequest extends BodyRequest {
    public EncryptedRequest(String url, byte[] body) {
        super(url, Method.POST, body);
        encodeBody();
    }
}

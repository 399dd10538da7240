/*
 * Wraps a routed request's outcome: code 0 means success with optional data, and any other code is
 * a failure carrying a message and no data.
 */
package com.qq.e.comm.plugin.router.action;

import com.common.decrypt_string;

/**
 * 封装了一下返回对象。
 */
public class ActionResult<T> {
    private int    code;
    private String message;
    private T      data;

    public ActionResult(int code, String message) {
        this.message = message;
        this.code = code;
        this.data = null;
    }

    public ActionResult(T data) {
        this.data = data;
        this.code = 0;
        // The code is forced to 0, so isSuccess is true even when data is null, as the routers
        // return for handled requests.
        this.message = decrypt_string.decrypt(new int[]{34577});
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}

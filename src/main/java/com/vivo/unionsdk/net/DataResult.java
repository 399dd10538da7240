package com.vivo.unionsdk.net;

import java.util.List;

/**
 * What a parser makes of a server answer: its code and message, and its data (a map, a list...).
 * Parsers for particular answers extend it.
 */
public class DataResult {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(java.util.Map<String, String> data) {
        this.data = data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}

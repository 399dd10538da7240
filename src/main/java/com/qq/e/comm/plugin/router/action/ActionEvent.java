package com.qq.e.comm.plugin.router.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one page request: the kind of outcome and its data. toScript calls the request's
 * target on the page. The flag some callers give is not sent: the tree names no key for it and
 * nothing in the tree reads it.
 */
public class ActionEvent {

    public enum FailureType {
        RESULT(0), CALLBACK(0), HANDLER_NOT_FOUND(1), INVALID_REQUEST(2), MISSING_PARAM(3), ERROR(4);

        final int code;

        FailureType(int code) {
            this.code = code;
        }
    }

    private final ActionRequest request;
    private final FailureType type;
    private final Object data;

    public ActionEvent(ActionRequest request, FailureType type, Object data) {
        this(request, type, data, 0);
    }

    public ActionEvent(ActionRequest request, FailureType type, Object data, int flag) {
        this.request = request;
        this.type = type;
        this.data = data;
    }

    public String toScript() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", type.code);
        json.put("data", data);
        return new JsCallScript(request.getTarget(), json).toScript();
    }
}

package com.bykv.vk.openvk.api.proto;

/** The outcome of an operation reported over a {@link Bridge}: success flag, code, message, values. */
public interface Result {
    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}

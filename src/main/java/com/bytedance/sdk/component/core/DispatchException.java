package com.bytedance.sdk.component.core;

/** A call the dispatcher refused, with its code (-1: the URL policy refused it). */
class DispatchException extends Exception {
    final int code;

    DispatchException(int code) {
        this.code = code;
    }
}

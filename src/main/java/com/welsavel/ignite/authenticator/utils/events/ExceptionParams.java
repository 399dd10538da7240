/*
 * Flattens a Throwable and an optional ErrorCode into a flat key/value Object array for event
 * reporting. Up to four string pairs are collected: type, message, stack trace when non-empty, and
 * error code when given. They are then copied so each key sits at an even index and its value at
 * the next odd index. No state is kept between calls.
 */
package com.welsavel.ignite.authenticator.utils.events;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.ErrorCode;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Create parameters for exceptions events
 *
 */
public abstract class ExceptionParams {


    /**
     * Build exception event parameters
     *
     * @param e Exception instance
     */
    public static Object[] buildEventParams(Throwable e, ErrorCode errorCode) {
        // The capacity of 3 is only a starting size; the list grows to four entries when both the
        // stack trace and the error code are present.
        ArrayList<Pair<String, String>> list = new ArrayList<>(3);
        // Exception type
        String typeValue = e.getClass().getSimpleName();
        // getSimpleName drops the package, so an IOException yields "IOException"; an anonymous
        // class yields an empty name.
        String typeKey = decrypt_string.decrypt(new int[]{24073, 108, 113, 106, 108, 121, 125, 96, 102, 103, 86, 103, 104, 100, 108});
        list.add(new Pair<>(typeKey, typeValue));

        // Exception message
        String msgValue = e.getMessage();
        String msgKey = decrypt_string.decrypt(new int[]{60862, 218, 219, 205, 221, 204, 215, 206, 202, 215, 209, 208});
        // The message pair is added even when getMessage returns null, so the resulting array can
        // hold a null value.
        list.add(new Pair<>(msgKey, msgValue));

        // Exception stack trace
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // The stack trace is written into the StringWriter's buffer and read back as text.
        e.printStackTrace(printWriter);
        String stackValue = result.getBuffer().toString();
        // Unlike the message, the stack trace pair is added only when it has text.
        if (!TextUtils.isEmpty(stackValue)) {
            String stackKey = decrypt_string.decrypt(new int[]{14473, 250, 253, 232, 234, 226, 214, 253, 251, 232, 234, 236});
            list.add(new Pair<>(stackKey, stackValue));
        }

        // Optional error code
        if (errorCode != null) {
            String errCodeValue = errorCode.getCode();
            String errCodeKey = decrypt_string.decrypt(new int[]{23156, 17, 6, 6, 27, 6, 43, 23, 27, 16, 17});
            list.add(new Pair<>(errCodeKey, errCodeValue));
        }

        // Two slots per pair, so four pairs give an array of eight.
        Object[] objArray = new Object[list.size() * 2];
        int keyPosition = 0;
        int valuePosition = 1;
        // Pair 0 fills indices 0 and 1, pair 1 fills 2 and 3, and so on.
        for (int i = 0; i < list.size(); i++) {
            Pair<String, String> pair = list.get(i);
            objArray[keyPosition] = pair.first;
            objArray[valuePosition] = pair.second;
            keyPosition += 2;
            valuePosition += 2;
        }

        return objArray;
    }
}

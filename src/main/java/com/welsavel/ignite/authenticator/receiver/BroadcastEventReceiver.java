/*
 * Receives broadcasts, acts only on one fixed action, and parses a string extra from the intent as
 * a JSON array. At the first element that equals a fixed value, ignoring case, it inspects the
 * AuthController behind the listener. If that controller's operationLog is empty, it sets the
 * decorator's pendingRetry flag and clears the log. Otherwise it calls the decorator's
 * fetchProperty. An extra that is not a valid array is reported as ONE_DT_BROADCAST_ERROR through
 * EventReporter, while other actions, a missing extra or a null listener lead to no work.
 */
package com.welsavel.ignite.authenticator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.AuthController;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.listeners.internal.InternalListener;
import com.welsavel.ignite.authenticator.logger.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;

public final class BroadcastEventReceiver extends BroadcastReceiver {

    /**
     * At runtime this must be an AuthController, because onReceive casts it to that type once a
     * matching action carries an extra.
     */
    public InternalListener listener;

    public boolean enabled = false;

    /**
     * A null listener here makes onReceive skip all work for matching intents.
     */
    public BroadcastEventReceiver(InternalListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Calling equals on the constant keeps a null action from throwing, and non-matching
        // actions return without logging.
        if (decrypt_string.decrypt(new int[]{41997, 110, 98, 96, 35, 105, 121, 35, 100, 106, 99, 100, 121, 104, 35, 126, 104, 127, 123, 100, 110, 104, 35, 108, 110, 121, 100, 98, 99, 35, 93, 95, 66, 93, 72, 95, 89, 84, 82, 78, 69, 76, 67, 74, 72, 73}).equals(action)) {
            String logTag = decrypt_string.decrypt(new int[]{58897, 65, 99, 126, 97, 116, 99, 101, 104, 82, 121, 112, 127, 118, 116, 67, 116, 114, 116, 120, 103, 116, 99});
            AppLogger.debug(decrypt_string.decrypt(new int[]{42327, 114, 36, 119, 109, 119, 53, 37, 56, 54, 51, 52, 54, 36, 35, 119, 37, 50, 52, 50, 62, 33, 50, 51}), logTag);
            // An absent extra gives null, and the receiver then does nothing further.
            String extra = intent.getStringExtra(decrypt_string.decrypt(new int[]{12875, 27, 25, 4, 27, 14, 25, 31, 2, 14, 24, 20, 8, 3, 10, 5, 12, 14, 15}));
            if (extra != null && listener != null) {
                final AuthController authController = (AuthController) listener;
                try {
                    // Elements are checked in index order. For example, the extra ["a","b"] is
                    // checked at index 0 and then at index 1.
                    JSONArray jsonArray = new JSONArray(extra);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        String matchValue = decrypt_string.decrypt(new int[]{63695, 139, 155, 134, 139});
                        // Only the first matching entry is handled
                        if (matchValue.equalsIgnoreCase(jsonArray.getString(i))) {
                            final String logArg = decrypt_string.decrypt(new int[]{45345, 110, 79, 68, 101, 117, 113, 83, 78, 81, 68, 83, 85, 88, 118, 64, 85, 66, 73, 69, 78, 70});
                            AppLogger.debug(decrypt_string.decrypt(new int[]{14299, 254, 168, 251, 225, 251, 180, 181, 139, 169, 180, 171, 190, 169, 175, 178, 190, 168, 152, 179, 186, 181, 188, 190, 191}), logArg);
                            // In this branch the work is deferred: pendingRetry is marked and the
                            // method returns without calling fetchProperty.
                            if (authController.operationLog.isEmpty()) {
                                AppLogger.debug(decrypt_string.decrypt(new int[]{44483, 230, 176, 227, 249, 227, 172, 173, 147, 177, 172, 179, 166, 177, 183, 170, 166, 176, 128, 171, 162, 173, 164, 166, 167, 249, 227, 180, 170, 175, 175, 227, 177, 166, 160, 172, 173, 173, 166, 160, 183}), logArg);
                                if (authController.decorator != null) {
                                    AppLogger.debug(decrypt_string.decrypt(new int[]{19046, 67, 21, 70, 92, 70, 9, 8, 3, 70, 2, 18, 70, 20, 3, 0, 20, 3, 21, 14, 70, 20, 3, 23, 19, 15, 20, 3, 2}), decrypt_string.decrypt(new int[]{50853, 234, 203, 192, 225, 241, 228, 208, 209, 205, 192, 203, 209, 204, 198, 196, 209, 202, 215}));
                                    authController.decorator.pendingRetry.set(true);
                                }
                                // The clear runs whether or not a decorator is present.
                                authController.operationLog.clear();
                                return;
                            }
                            // When the log is not empty, fetchProperty runs at once and the log is
                            // left as it was.
                            if (authController.decorator != null) {
                                authController.decorator.fetchProperty();
                            }
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // After a parse error, no array elements are examined and no controller state
                    // changes.
                    EventReporter.reportException(EventType.ONE_DT_BROADCAST_ERROR, e);
                }
            }
        }
    }
}

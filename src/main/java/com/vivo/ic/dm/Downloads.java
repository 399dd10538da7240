/*
 * Holds the constants and status tests for download records. An outer holder class with no
 * instances wraps a nested Impl, which carries the content address, the column names and the
 * numeric status codes. The tests sort a code by its range: 2xx is success, 4xx and 5xx are
 * errors, 193 to 196 are the paused states, and only 192 counts as downloading.
 */
package com.vivo.ic.dm;

import android.net.Uri;

import com.common.decrypt_string;

/**
 * Names and states of the download engine's records.
 */
public final class Downloads {

    private Downloads() {
    }

    public static final class Impl {

        private Impl() {
        }

        /** Address of the download records for content queries: not in the tree, so queries fail. */
        public static final Uri CONTENT_URI = null;

        /** Record fields, under the names the SDK writes them with. */
        public static final String COLUMN_URI = decrypt_string.decrypt(new int[]{13675, 30, 25, 2});
        public static final String COLUMN_TITLE = decrypt_string.decrypt(new int[]{13409, 21, 8, 21, 13, 4});
        public static final String COLUMN_HINT = decrypt_string.decrypt(new int[]{37587, 187, 186, 189, 167});
        public static final String COLUMN_VISIBILITY = decrypt_string.decrypt(new int[]{50191, 121, 102, 124, 102, 109, 102, 99, 102, 123, 118});
        public static final String COLUMN_PACKAGE = decrypt_string.decrypt(new int[]{4634, 127, 98, 110, 104, 123, 69, 117, 116, 127});

        /**
         * Codes in the 190s are unfinished states, 200 is success and the 490s are failures. The
         * helper methods test these ranges, so a new code must be placed in the range that matches
         * its meaning.
         */
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_TO_RETRY = 194;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_QUEUED_FOR_WIFI = 196;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_HTTP_DATA_ERROR = 495;
        public static final int STATUS_UNKNOWN_ERROR = 491;

        /**
         * Any code from 200 to 299 passes, so STATUS_SUCCESS (200) is true, while 190 or 490 is
         * false.
         */
        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        /**
         * The range is 400 to 599, so STATUS_CANCELED 490, STATUS_UNKNOWN_ERROR 491 and
         * STATUS_HTTP_DATA_ERROR 495 all test true here, and so does a plain HTTP code such as
         * 404.
         */
        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        /**
         * The inclusive range 193 to 196 covers paused by app, waiting to retry, waiting for
         * network and queued for wifi. STATUS_PENDING 190 and STATUS_RUNNING 192 fall outside it,
         * so a pending record is neither paused nor downloading.
         */
        public static boolean isStatusPause(int status) {
            return status >= STATUS_PAUSED_BY_APP && status <= STATUS_QUEUED_FOR_WIFI;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}

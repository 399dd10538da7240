package com.vivo.mobilead.parser;

import com.vivo.mobilead.http.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON body of a server response into the request's result, and names the kinds of
 * click and module that reports about parsed ads carry.
 */
public abstract class JsonResponseParser {

    public abstract Object parse(JSONObject root) throws RequestException, JSONException;

    /** How a click was made, as reports send it. */
    public static class ClickType {
        public static final int DEFAULT = 0;
        public static final int SLIDE = 1;
        public static final int SHAKE = 2;
    }

    /** The module an exposure report is about. */
    public static class ModuleType {
        public static final int SMALL_CARD = 1;
    }

    /**
     * How an ad source's response ended, as selection descriptions say it. The words are nowhere in
     * the tree and nothing reads the descriptions: unset.
     */
    public static class Status {
        public static final String SUCCESS = null;
        public static final String FAILED = null;
    }

    /** Ad source ids; the SDK's own ad server is the primary source. */
    public static class Source {
        public static final int PRIMARY = 1;
    }
}

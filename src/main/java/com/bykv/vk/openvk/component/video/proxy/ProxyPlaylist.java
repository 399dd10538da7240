/*
 * Parses a request read from a stream into a request line, header entries and a PlaylistConfig,
 * and also builds an encoded query string going the other way. parse reads lines up to the first
 * blank one. RequestLine splits the first line, and KeyValue splits each later line at a
 * separator. parseConfig then pulls name, uri, version and extras from the path's query part, and
 * a numeric range from one header. Every malformed part ends in the checked ParseException.
 * buildLimitedUrl and appendUrl write a playlist id, host and indexed headers into a length-capped
 * string.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.cache.VideoCacheUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ProxyPlaylist {

    /**
     * parse never builds an instance without a request line; it throws instead.
     */
    public final RequestLine requestLine;
    public final List<KeyValue> entries;
    public final PlaylistConfig config;

    public ProxyPlaylist(RequestLine requestLine, List<KeyValue> entries, PlaylistConfig config) {
        this.requestLine = requestLine;
        this.entries = entries;
        this.config = config;
    }

    /**
     * The reader decodes with VideoCacheUtils.CHARSET and is not closed here, so the stream stays
     * with the caller.
     */
    public static ProxyPlaylist parse(InputStream is) throws IOException, ParseException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, VideoCacheUtils.CHARSET));
        RequestLine requestLine = null;
        List<KeyValue> entries = new ArrayList<>();

        String line;
        // readLine gives null at end of stream and an empty string at a blank line, and isEmpty
        // treats both as the end. A line of only spaces passes this check, trims to nothing and
        // then fails in KeyValue.parseLine.
        while (!TextUtils.isEmpty(line = reader.readLine())) {
            line = line.trim();

            // The first line is the request line and every later one must be a key-value entry;
            // one bad line aborts the whole parse.
            if (null == requestLine) {
                requestLine = RequestLine.parseRequestLine(line);
            } else {
                entries.add(KeyValue.parseLine(line));
            }
        }
        // An empty stream, or one that starts with a blank line, leaves no request line.
        if (requestLine == null) {
            throw new ParseException(decrypt_string.decrypt(new int[]{39664, 130, 149, 129, 133, 149, 131, 132, 208, 156, 153, 158,
                    149, 208, 153, 131, 208, 158, 133, 156, 156}));
        }
        return new ProxyPlaylist(requestLine, entries, PlaylistConfig.parseConfig(requestLine, entries));
    }

    // Drops trailing entries until the result fits in 3072 chars; null if even one entry is too long
    static String buildLimitedUrl(String playlistId, String host, List<String> requestHeaders) {
        // The builder is reused across attempts; appendUrl clears it at the start of each one.
        StringBuilder sb = new StringBuilder(512);
        String result = null;
        do {
            if (result != null) {
                if (requestHeaders.size() == 1) {
                    return null;
                }
                // Removes from the caller's own list, so the caller sees the shortened headers
                // afterwards. Example: three headers giving 3500 chars drop to two and are
                // rebuilt, then to one if still over.
                requestHeaders.remove(requestHeaders.size() - 1);
            }
            result = appendUrl(sb, playlistId, host, requestHeaders);

        } while (result.length() > 3072);
        return result;
    }


    private static String appendUrl(StringBuilder sb, String playlistId, String host,
                                    List<String> requestHeaders) {
        // Clears leftovers from a previous attempt so each result is built from scratch.
        sb.delete(0, sb.length());
        // Each value goes through Uri.encode, so reserved characters in an id, host or header
        // cannot break the query's separators.
        sb.append(decrypt_string.decrypt(new int[]{47833, 171, 178}))
                .append(decrypt_string.decrypt(new int[]{18960, 45}))
                .append(Uri.encode(playlistId));

        sb.append(decrypt_string.decrypt(new int[]{21441, 231})).append(decrypt_string.decrypt(new int[]{59501, 6}))
                .append(decrypt_string.decrypt(new int[]{18960, 45})).append(Uri.encode(host));

        int j = requestHeaders.size();
        for (int i = 0; i < j; ++i) {
            String header = requestHeaders.get(i);
            // Each header gets a key made of a fixed prefix plus its list index from 0, so list
            // order is kept in the keys.
            sb.append(decrypt_string.decrypt(new int[]{21441, 231}))
                    .append(decrypt_string.decrypt(new int[]{4279, 194})).append(i).append(decrypt_string.decrypt(new int[]{18960, 45}))
                    .append(Uri.encode(header));
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{31397, 247, 192, 212, 208, 192, 214, 209, 222, 215, 192, 212, 208, 192, 214, 209, 233,
                204, 203, 192, 152}) + requestLine + decrypt_string.decrypt(new int[]{14302, 242, 254, 182, 187, 191, 186, 187, 172,
                173, 227}) + entries + decrypt_string.decrypt(new int[]{9222, 42, 38, 99, 126, 114, 116, 103, 59}) + config + '}';
    }


    /**
     * Immutable result of parseConfig. rangeStart and rangeEnd stay 0 when no range header is
     * present, and key holds the raw range header value or null.
     */
    static final class PlaylistConfig {

        final int version;
        final String name;
        final String uri;
        final int rangeStart;
        final int rangeEnd;
        final String key;
        /**
         * Decoded extras in query order; parseConfig throws rather than return an empty list.
         */
        final List<String> extras;

        private PlaylistConfig(int version, String name, String uri, int rangeStart, int rangeEnd, String key,
                               List<String> extras) {
            this.version = version;
            this.name = name;
            this.uri = uri;
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.key = key;
            this.extras = extras;
        }

        static PlaylistConfig parseConfig(RequestLine requestLine,
                                          List<KeyValue> entries) throws ParseException {
            int version = 0;
            String name = null;
            String uri = null;
            List<String> extras = new ArrayList<>();

            // Only the text after the first occurrence of this separator is read, and a path
            // without it is rejected.
            int qIdx = requestLine.path.indexOf(decrypt_string.decrypt(new int[]{61112, 135}));
            if (qIdx == -1) {
                throw new ParseException(decrypt_string.decrypt(new int[]{554, 90, 75, 94, 66, 10, 76, 69, 88, 71, 75, 94, 10, 79, 88,
                        88, 69, 88, 6, 10, 90, 75, 94, 66, 16, 10}) + requestLine.path);
            }

            String[] pathParts = requestLine.path.substring(qIdx + 1).split(decrypt_string.decrypt(new int[]{53444, 226}));
            for (String pathPart : pathParts) {
                // A piece that does not split into exactly two parts is skipped silently: one with
                // no separator, an empty value, or a second separator.
                String[] pair = pathPart.split(decrypt_string.decrypt(new int[]{24759, 138}));
                if (pair.length == 2) {
                    // Repeated keys overwrite, so the last name or uri wins, while every key with
                    // the extras prefix is kept.
                    if (decrypt_string.decrypt(new int[]{47136, 82, 75}).equals(pair[0])) {
                        name = Uri.decode(pair[1]);
                    } else if (decrypt_string.decrypt(new int[]{50401, 138}).equals(pair[0])) {
                        uri = Uri.decode(pair[1]);
                    } else if (pair[0].startsWith(decrypt_string.decrypt(new int[]{64896, 245}))) {
                        extras.add(Uri.decode(pair[1]));
                    } else if (decrypt_string.decrypt(new int[]{38723, 37}).equals(pair[0])) {
                        // version becomes 1 only when the value parses to exactly 1; any other
                        // value leaves it 0.
                        if (1 == VideoCacheUtils.parseIntOrZero(pair[1])) {
                            version = 1;
                        }
                    }
                }
            }

            // Both name and uri are required, and an empty decoded value counts as missing.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uri)) {
                throw new ParseException(decrypt_string.decrypt(new int[]{5438, 76, 95, 73, 117, 91, 71, 30, 81, 76, 30, 85, 91, 71,
                        30, 87, 77, 30, 91, 83, 78, 74, 71, 18, 30, 78, 95, 74, 86, 4, 30}) + requestLine.path);
            }

            String rangeStr = null;
            int rangeStart = 0;
            int rangeEnd = 0;
            // A null list and null items inside it are both tolerated.
            if (entries != null) {
                for (KeyValue entry : entries) {
                    if (null == entry) {
                        continue;
                    }

                    // Header names match ignoring case; other headers are skipped.
                    if (decrypt_string.decrypt(new int[]{40969, 91, 104, 103, 110, 108}).equalsIgnoreCase(entry.key)) {

                        int eqIdx = entry.value.indexOf(decrypt_string.decrypt(new int[]{24759, 138}));

                        if (eqIdx == -1) {
                            throw new ParseException(decrypt_string.decrypt(new int[]{45557, 167, 148, 155, 146, 144, 213, 147, 154, 135,
                                    152, 148, 129, 213, 144, 135, 135, 154, 135, 217, 213, 167, 148, 155, 146, 144, 207, 213}) + entry.value);
                        }

                        // The unit before the separator must equal a fixed word, ignoring case.
                        String key = entry.value.substring(0, eqIdx).trim();
                        if (!decrypt_string.decrypt(new int[]{48741, 7, 28, 17, 0, 22}).equalsIgnoreCase(key)) {
                            throw new ParseException(decrypt_string.decrypt(new int[]{45557, 167, 148, 155, 146, 144, 213, 147, 154, 135,
                                    152, 148, 129, 213, 144, 135, 135, 154, 135, 217, 213, 167, 148, 155, 146, 144, 207, 213}) + entry.value);
                        }

                        String value = entry.value.substring(eqIdx + 1);
                        // A value containing this fixed substring is refused outright.
                        if (value.contains(decrypt_string.decrypt(new int[]{46136, 20}))) {
                            throw new ParseException(decrypt_string.decrypt(new int[]{45557, 167, 148, 155, 146, 144, 213, 147, 154, 135,
                                    152, 148, 129, 213, 144, 135, 135, 154, 135, 217, 213, 167, 148, 155, 146, 144, 207, 213}) + entry.value);
                        }
                        int hyphenIdx = value.indexOf(decrypt_string.decrypt(new int[]{24861, 48}));
                        if (hyphenIdx == -1) {
                            throw new ParseException(decrypt_string.decrypt(new int[]{45557, 167, 148, 155, 146, 144, 213, 147, 154, 135,
                                    152, 148, 129, 213, 144, 135, 135, 154, 135, 217, 213, 167, 148, 155, 146, 144, 207, 213}) + entry.value);
                        }

                        // Either bound may be empty. An empty start keeps rangeStart at its prior
                        // value, and an empty end keeps rangeEnd and skips the order check. Bounds
                        // 100 and empty give 100 and 0, while 100 and 50 throw.
                        String start = value.substring(0, hyphenIdx).trim();
                        String end = value.substring(hyphenIdx + 1).trim();
                        try {
                            if (start.length() > 0) {
                                rangeStart = Integer.parseInt(start);
                            }
                            if (end.length() > 0) {
                                rangeEnd = Integer.parseInt(end);

                                if (rangeStart > rangeEnd) {
                                    throw new ParseException(decrypt_string.decrypt(new int[]{45557, 167, 148, 155, 146, 144, 213,
                                            147, 154, 135, 152, 148, 129, 213, 144, 135, 135, 154, 135, 217, 213, 167, 148, 155, 146,
                                            144, 207, 213}) + entry.value);
                                }
                            }
                        } catch (NumberFormatException e) {
                            // Non-numeric or int-overflowing bounds surface as ParseException
                            // rather than NumberFormatException.
                            throw new ParseException(decrypt_string.decrypt(new int[]{45557, 167, 148, 155, 146, 144, 213, 147,
                                    154, 135, 152, 148, 129, 213, 144, 135, 135, 154, 135, 217, 213, 167, 148, 155, 146, 144, 207, 213}) + entry.value);
                        }

                        // rangeStr keeps the last matching header, but a bound left empty there
                        // keeps the number from an earlier match.
                        rangeStr = entry.value;
                    }
                }
            }


            // At least one extra must be present, even when name and uri are valid.
            if (extras.isEmpty()) {

                throw new ParseException(decrypt_string.decrypt(new int[]{12349, 83, 82, 29, 72, 79, 81, 29, 91, 82, 72, 83, 89, 7,
                        29, 77, 92, 73, 85, 7, 29}) + requestLine.path);
            }
            return new PlaylistConfig(version, name, uri, rangeStart, rangeEnd, rangeStr, extras);
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{40084, 209, 236, 224, 230, 245, 239, 242, 248, 245, 243, 169}) + version + decrypt_string.decrypt(new int[]{30182, 202, 198, 148, 135, 145, 173, 131, 159, 219, 193}) + name + '\'' + decrypt_string.decrypt(new int[]{38982, 106, 102, 45, 35, 63, 123, 97}) + uri + '\'' + decrypt_string.decrypt(new int[]{44961, 141, 129, 199, 211, 206, 204, 156}) + rangeStart + decrypt_string.decrypt(new int[]{2986, 134, 138, 222, 197, 151}) + rangeEnd + decrypt_string.decrypt(new int[]{63770, 54, 58, 111, 104, 118, 105, 39}) + extras + '}';
        }
    }

    /**
     * One header line split at its first separator, so later separators stay in the value. Both
     * parts are trimmed and must be non-empty.
     */
    public static final class KeyValue {
        public final String key;
        public final String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        static KeyValue parseLine(String line) throws ParseException {
            int separatorIdx = line.indexOf(decrypt_string.decrypt(new int[]{19330, 184}));
            if (separatorIdx == -1) {
                throw new ParseException(decrypt_string.decrypt(new int[]{34788, 150, 129, 149, 145, 129, 151, 144, 196, 140, 129, 133,
                        128, 129, 150, 196, 130, 139, 150, 137, 133, 144, 196, 129, 150, 150, 139, 150, 200, 196, 140, 129, 133, 128, 129,
                        150, 222, 196}) + line);
            }
            String key = line.substring(0, separatorIdx).trim();
            String value = line.substring(separatorIdx + 1).trim();
            if (key.length() != 0 && value.length() != 0) {
                return new KeyValue(key, value);
            } else {
                throw new ParseException(decrypt_string.decrypt(new int[]{34788, 150, 129, 149, 145, 129, 151, 144, 196, 140, 129,
                        133, 128, 129, 150, 196, 130, 139, 150, 137, 133, 144, 196, 129, 150, 150, 139, 150, 200, 196, 140, 129, 133, 128,
                        129, 150, 222, 196}) + line);
            }
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{62727, 79, 98, 102, 99, 98, 117, 124, 105, 102, 106, 98, 58, 32}) + key + '\'' + decrypt_string.decrypt(new int[]{27496, 68, 72, 30, 9, 4, 29, 13, 85, 79}) + value + '\'' + '}';
        }
    }

    static final class RequestLine {
        final String method;
        final String path;
        final String protocol;

        private RequestLine(String method, String path, String protocol) {
            this.method = method;
            this.path = path;
            this.protocol = protocol;
        }

        /**
         * The method runs to the first space, the protocol starts after the last space, and the
         * path is everything between. So A B C D gives method A, path B C and protocol D.
         */
        static RequestLine parseRequestLine(String line) throws ParseException {
            int firstSpaceIdx = line.indexOf(' ');
            if (firstSpaceIdx == -1) {
                throw new ParseException(decrypt_string.decrypt(new int[]{55204, 214, 193, 213, 209, 193, 215, 208, 132, 200, 205, 202,
                        193, 132, 194, 203, 214, 201, 197, 208, 132, 193, 214, 214, 203, 214, 136, 132, 200, 205, 202, 193, 158, 132}) + line);
            }
            int lastSpaceIdx = line.lastIndexOf(' ');


            // With a single space the first and last indexes are equal, so fewer than two spaces
            // fails.
            if (lastSpaceIdx <= firstSpaceIdx) {
                throw new ParseException(decrypt_string.decrypt(new int[]{55204, 214, 193, 213, 209, 193, 215, 208, 132, 200, 205, 202, 193,
                        132, 194, 203, 214, 201, 197, 208, 132, 193, 214, 214, 203, 214, 136, 132, 200, 205, 202, 193, 158, 132}) + line);
            }
            String method = line.substring(0, firstSpaceIdx).trim();
            String path = line.substring(firstSpaceIdx + 1, lastSpaceIdx).trim();
            String protocol = line.substring(lastSpaceIdx + 1).trim();

            // Spaces can still leave a part empty: two spaces in a row with nothing after give an
            // empty path and fail.
            if (method.length() == 0 || path.length() == 0 || protocol.length() == 0) {
                throw new ParseException(decrypt_string.decrypt(new int[]{55204, 214, 193, 213, 209, 193, 215, 208, 132, 200, 205, 202, 193,
                        132, 194, 203, 214, 201, 197, 208, 132, 193, 214, 214, 203, 214, 136, 132, 200, 205, 202, 193, 158, 132}) + line);
            }
            return new RequestLine(method, path, protocol);
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{62030, 28, 43, 63, 59, 43, 61, 58, 2, 39, 32, 43, 53, 35, 43, 58, 38, 33, 42, 115, 105}) + method + '\'' + decrypt_string.decrypt(new int[]{7049, 165, 169, 249, 232, 253, 225, 180, 174}) + path + '\'' + decrypt_string.decrypt(new int[]{786, 62, 50, 100, 119, 96, 97, 123, 125, 124, 47, 53}) + protocol + '\'' + '}';
        }
    }

    /**
     * Checked, so every caller of parse must handle malformed input explicitly.
     */
    static final class ParseException extends Exception {
        ParseException(String msg) {
            super(msg);
        }
    }
}

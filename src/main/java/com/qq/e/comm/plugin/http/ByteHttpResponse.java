/*
 * Builds an HTTP response from raw byte chunks passed to write. The first chunk is parsed as the
 * status line plus header lines, and every later chunk is appended to a body buffer. Once all
 * chunks are in, buildBody must be called to turn the buffer into the body, running it through
 * CrcUtil.decode when a response header contains a marker. Only after that do readBytes,
 * readString and getInputStream return data. Status 204 and redirects are settled in buildBody
 * according to the followRedirects flag given at construction.
 */
package com.qq.e.comm.plugin.http;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.ads.comm.plugin.util.CrcUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

public class ByteHttpResponse implements HttpResponse {
    /**
     * Set once the first chunk parses. It switches write from header parsing to body buffering and
     * gates getHeader.
     */
    private boolean preInit;
    private StatusLine statusLine;
    public HeaderList headers;
    private ByteArrayOutputStream bodyBuffer;
    /**
     * Null until buildBody succeeds. It wraps the same array held in body.
     */
    private ByteArrayInputStream bodyStream;
    private byte[] body;
    private boolean followRedirects = true;

    public ByteHttpResponse() {
    }

    public ByteHttpResponse(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    // Parses the status line and the header lines
    private boolean parseHeaders(byte[] bytes) {
        // The first line read becomes the status line. Each later line goes to the HeaderList,
        // except a line equal to one fixed string, which is skipped. A ProtocolException from
        // StatusLine.parse is caught, logged and turned into false, leaving statusLine null.
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes), DefaultCharset.a));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (this.statusLine == null) {
                    this.statusLine = StatusLine.parse(line);
                    continue;
                }
                // The list is created lazily, so a chunk with only a status line leaves headers
                // null.
                if (this.headers == null) {
                    this.headers = new HeaderList();
                }
                if (!TextUtils.equals(decrypt_string.decrypt(new int[]{20416}), line)) {
                    this.headers.addLine(line);
                }
            }
            return true;
        } catch (Exception exception) {
            Logger.logFormatted(decrypt_string.decrypt(new int[]{18193, 118, 117, 101, 78, 101, 112, 118, 78, 101, 96, 100, 120, 114}), decrypt_string.decrypt(new int[]{14120, 114379, 86200, 64, 77, 73, 76, 77, 90, 93721, 113165, 116772, 91319, 90568, 116786, 13, 91}), new Object[]{exception.toString()});
            return false;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public int getStatusCode() {
        // 0 until a status line has parsed.
        if (this.statusLine != null) {
            return this.statusLine.statusCode;
        }
        return 0;
    }

    @Override
    public String readString() throws IllegalStateException, IOException {
        byte[] bytes = this.readBytes();
        if (bytes == null) {
            return null;
        }
        if (bytes.length == 0) {
            // An empty body, which includes any case where buildBody never set one, gives a fixed
            // one-character string rather than an empty one.
            return decrypt_string.decrypt(new int[]{5026});
        }
        return new String(bytes, DefaultCharset.a);
    }

    @Override
    public String getHeader(String name) {
        // Null before the first chunk parsed, or when that chunk had no header lines.
        if (this.preInit && this.headers != null) {
            return this.headers.get(name);
        }
        return null;
    }

    // The first chunk holds the status line and headers, later chunks are body data
    public void write(byte[] bytes) throws IOException {
        // A failed parse throws IllegalArgumentException and leaves preInit false, so the next
        // write retries header parsing instead of buffering body bytes.
        if (!this.preInit) {
            if (this.parseHeaders(bytes)) {
                this.preInit = true;
            } else {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{27761, 25, 5, 5, 1, 81, 25, 20, 16, 21, 20, 3, 81, 1, 16, 3, 2, 20, 81, 20, 3, 3, 30, 3}));
            }
        } else {
            if (this.bodyBuffer == null) {
                this.bodyBuffer = new ByteArrayOutputStream();
            }
            this.bodyBuffer.write(bytes);
        }
    }

    public byte[] readBytes() throws IllegalStateException, IOException {
        // A null or empty body both give a new empty array, never null.
        if (this.body != null && this.body.length > 0) {
            return this.body;
        }
        return new byte[0];
    }

    public InputStream getInputStream() throws IllegalStateException, IOException {
        return this.bodyStream;
    }

    @Override
    public void close() throws IllegalStateException, IOException {
        if (this.bodyBuffer != null) {
            this.bodyBuffer.close();
        }
        if (this.bodyStream != null) {
            this.bodyStream.close();
        }
    }

    public boolean buildBody() {
        // A 204, or a redirect while redirects are not followed, counts as complete with no body
        // built, so readBytes then gives an empty array. A redirect while following returns false.
        if (this.getStatusCode() == 204 || (!this.followRedirects && NetworkUtil.isRedirectCode(this.getStatusCode()))) {
            return true;
        }
        if (this.followRedirects && NetworkUtil.isRedirectCode(this.getStatusCode())) {
            return false;
        }
        // No body chunk was written, for example a 200 whose first chunk held only headers, so
        // there is nothing to build.
        if (this.bodyBuffer == null) {
            return false;
        }
        String headerValue = this.getHeader(decrypt_string.decrypt(new int[]{57922, 1, 45, 44, 54, 39, 44, 54, 111, 7, 44, 33, 45, 38, 43, 44, 37}));
        // When the header contains the marker, the buffer goes through CrcUtil.decode. A null
        // result returns false and leaves body unset.
        if (!TextUtils.isEmpty(headerValue) && headerValue.contains(decrypt_string.decrypt(new int[]{43532, 107, 118, 101, 124}))) {
            byte[] decoded = CrcUtil.decode(this.bodyBuffer.toByteArray());
            if (decoded == null) {
                return false;
            }
            this.body = decoded;
        } else {
            this.body = this.bodyBuffer.toByteArray();
        }
        this.bodyStream = new ByteArrayInputStream(this.body);
        return true;
    }

    public boolean isPreInit() {
        return this.preInit;
    }

    private static final class StatusLine {
        public final String protocol;
        public final int statusCode;
        public final String reason;

        public StatusLine(String protocol, int statusCode, String reason) {
            this.protocol = protocol;
            this.statusCode = statusCode;
            this.reason = reason;
        }

        public static StatusLine parse(String line) throws IOException {
            int code;
            // For lines with the first prefix, the code requires a space at index 8 and takes the
            // three-digit code from index 9. The second prefix moves it to index 4.
            int offset = 9;
            String protocol;
            String errorPrefix = decrypt_string.decrypt(new int[]{33585, 100, 95, 84, 73, 65, 84, 82, 69, 84, 85, 17, 66, 69, 80, 69, 68, 66, 17, 93, 88, 95, 84, 11, 17});
            if (line.startsWith(decrypt_string.decrypt(new int[]{6442, 98, 126, 126, 122, 5, 27, 4}))) {
                if (line.length() < 9 || line.charAt(8) != ' ') {
                    throw new ProtocolException(errorPrefix + line);
                }
                // The character at index 7 minus '0' picks the protocol: 0 or 1 are accepted, and
                // any other digit or character throws. Case 1 is last, so it leaves the switch
                // without a break.
                switch (line.charAt(7) - 48) {
                    default: {
                        throw new ProtocolException(errorPrefix + line);
                    }
                    case 0: {
                        protocol = decrypt_string.decrypt(new int[]{64485, 173, 177, 177, 181, 202, 212, 203, 213});
                        break;
                    }
                    case 1: {
                        protocol = decrypt_string.decrypt(new int[]{38208, 8, 20, 20, 16, 111, 113, 110, 113});
                    }
                }
            } else if (line.startsWith(decrypt_string.decrypt(new int[]{63191, 158, 148, 142, 247}))) {
                offset = 4;
                protocol = decrypt_string.decrypt(new int[]{64485, 173, 177, 177, 181, 202, 212, 203, 213});
            } else {
                throw new ProtocolException(errorPrefix + line);
            }
            // At least three characters must follow the offset for the code. For example, a status
            // line with "404" at offset 9 parses to 404.
            if (line.length() < offset + 3) {
                throw new ProtocolException(errorPrefix + line);
            }
            try {
                code = Integer.parseInt(line.substring(offset, offset + 3));
            }
            catch (NumberFormatException numberFormatException) {
                throw new ProtocolException(errorPrefix + line);
            }
            String reason = decrypt_string.decrypt(new int[]{45535});
            // Anything after the code must start with a space, and the rest becomes the reason. A
            // line that ends right after the code keeps the fixed default reason.
            if (line.length() > offset + 3) {
                if (line.charAt(offset + 3) != ' ') {
                    throw new ProtocolException(errorPrefix + line);
                }
                reason = line.substring(offset + 4);
            }
            return new StatusLine(protocol, code, reason);
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.protocol);
            stringBuilder.append(' ');
            stringBuilder.append(this.statusCode);
            if (this.reason != null) {
                stringBuilder.append(' ');
                stringBuilder.append(this.reason);
            }
            return stringBuilder.toString();
        }
    }

    private static final class HeaderList {
        // Names and values stored alternately
        private final List<String> namesAndValues = new ArrayList<>(20);

        public String get(String name) {
            // Walks the pairs from the last one backward, matching names case-insensitively, so a
            // repeated header returns the value added last.
            for (int i = this.namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(this.namesAndValues.get(i))) {
                    return this.namesAndValues.get(i + 1);
                }
            }
            return null;
        }

        HeaderList addLine(String line) {
            // The search starts at index 1, so a separator at index 0 does not split there. That
            // case and lines with no separator are both stored under one fixed name, with the
            // separator dropped in the first case.
            int index = line.indexOf(decrypt_string.decrypt(new int[]{44167, 189}), 1);
            if (index != -1) {
                return this.add(line.substring(0, index), line.substring(index + 1));
            }
            if (line.startsWith(decrypt_string.decrypt(new int[]{44167, 189}))) {
                return this.add(decrypt_string.decrypt(new int[]{32502}), line.substring(1));
            }
            return this.add(decrypt_string.decrypt(new int[]{32502}), line);
        }

        HeaderList add(String name, String value) {
            this.namesAndValues.add(name);
            // Only the value is trimmed. The name keeps any surrounding spaces, which can stop get
            // from matching it.
            this.namesAndValues.add(value.trim());
            return this;
        }
    }
}

/*
 * Sends a reply for a cached resource over a client socket. respond either writes a fixed fallback
 * block or builds headers from the CacheFile's content type and total length, then streams the
 * body through the inherited ResumableReader.read. Streaming starts at the CacheHeader's expiry
 * offset, so the range in the headers matches the bytes that follow. The fallbackMode flag picks
 * the branch and must be set through setFallbackMode before respond runs. respond does not close
 * the socket; LocalProxyServer.handleConnection closes it afterwards.
 */
package com.qq.e.comm.plugin.net;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

class HttpResponder extends ResumableReader {

  /**
   * The same CacheFile passed to the superclass; buildHeader reads its type and length here, and
   * ThrottledResponder checks isInvalid on it.
   */
  protected final CacheFile source;
  /**
   * Starts false, so respond streams cached data unless setFallbackMode(true) was called first.
   */
  private boolean fallbackMode;

  HttpResponder(CacheFile src, String s) {
    super(src);
    source = src;
  }

  /**
   * Locale.US keeps the numbers in ASCII digits whatever the device locale is, so the header text
   * stays machine-readable.
   */
  private String format(String format, Object... args) {
    return String.format(Locale.US, format, args);
  }

  //虽然是阻塞调用,但是使用独立线程执行,所以不会阻塞UI线程
  private void copyStream(OutputStream out, long offset, CacheHeader header)
      throws CacheException, IOException {
    String TAG = decrypt_string.decrypt(new int[]{54635, 61, 2, 15, 14, 4, 40, 10, 8, 3, 14});
    Logger.logMessage(TAG,
        decrypt_string.decrypt(new int[]{8901, 183, 160, 182, 181, 170, 171, 182, 160, 229, 178, 172, 177, 173, 229, 166, 164, 166, 173, 160}));
    try {
      // Reads go in 8 KiB chunks; memory use stays fixed however large the cached file is.
      byte[] buf = new byte[8 * 1024];
      // read returns the byte count or -1 at the end. The offset grows by each count written, so
      // the next read resumes where the last stopped. Starting at 200 with full reads, the offsets
      // are 200, 8392, 16584 and so on.
      int readCount = read(buf, offset, buf.length, out, header);
      while (readCount != -1) {
        out.write(buf, 0, readCount);
        offset += readCount;
        readCount = read(buf, offset, buf.length, out, header);
      }
    } finally {
      Logger.logMessage(TAG,
          decrypt_string.decrypt(new int[]{52821, 26, 32, 33, 37, 32, 33, 6, 33, 39, 48, 52, 56, 117, 51, 57, 32, 38, 61}));
      // Flushing in finally pushes buffered bytes to the socket even when read throws partway
      // through.
      out.flush();
    }
  }

  private String buildHeader(CacheHeader properties)
      throws IOException, CacheException {
    String mime = source.getContentType();
    boolean mimeKnown = !TextUtils.isEmpty(mime);
    long length = source.getTotalLength();
    boolean lengthKnown = length >= 0;
    // When valid, the body length excludes the skipped prefix. For example, length 1000 and expiry
    // 200 give contentLength 800. An unknown length (negative) is passed through unchanged, but it
    // is only used when lengthKnown is true.
    long contentLength = properties.valid ? length - properties.expiry : length;
    // The range line needs both a known total length and a valid header, because it is built from
    // length - 1 and length.
    boolean addRange = lengthKnown && properties.valid;

    Logger.logMessage(decrypt_string.decrypt(new int[]{14844, 170, 149, 152, 153, 147, 191, 157, 159, 148, 153}),
        decrypt_string.decrypt(new int[]{14794, 184, 175, 185, 186, 165, 164, 185, 175, 234, 162, 175, 171, 174, 175, 184, 234, 167, 163, 167, 175, 240}) + mime
            + decrypt_string.decrypt(new int[]{30669, 225, 237, 161, 168, 163, 170, 185, 165, 247}) + length
            + decrypt_string.decrypt(new int[]{24128, 108, 96, 48, 33, 50, 52, 41, 33, 44, 122}) + properties.valid);

    StringBuilder headers = new StringBuilder();
    // properties.valid selects one of two status lines, and it matches the range and offset
    // choices made below.
    headers.append(properties.valid
        ? decrypt_string.decrypt(new int[]{61051, 51, 47, 47, 43, 84, 74, 85, 74, 91, 73, 75, 77, 91, 43, 58, 41, 47, 50, 58, 55, 91, 56, 52, 53, 47, 62, 53, 47, 118, 113})
        : decrypt_string.decrypt(new int[]{8429, 165, 185, 185, 189, 194, 220, 195, 220, 205, 223, 221, 221, 205, 162, 166, 224, 231}));
    headers.append(decrypt_string.decrypt(new int[]{64335, 14, 44, 44, 42, 63, 59, 98, 29, 46, 33, 40, 42, 60, 117, 111, 45, 54, 59, 42, 60, 66, 69}));
    // Each optional line is added only when its value is known; otherwise the same fixed
    // alternative string is appended.
    headers.append(
        lengthKnown ? format(decrypt_string.decrypt(new int[]{24772, 135, 171, 170, 176, 161, 170, 176, 233, 136, 161, 170, 163, 176, 172, 254, 228, 225, 160, 201, 206}), contentLength)
            : decrypt_string.decrypt(new int[]{57069}));
    // With the example above, the range arguments are 200, 999 and 1000: the start offset, the
    // last byte index, and the total.
    headers.append(addRange ? format(decrypt_string.decrypt(new int[]{42692, 135, 171, 170, 176, 161, 170, 176, 233, 150, 165, 170, 163, 161, 254, 228, 166, 189, 176, 161, 183, 228, 225, 160,
        233, 225, 160, 235, 225, 160, 201, 206}), properties.expiry, length - 1,
        length) : decrypt_string.decrypt(new int[]{57069}));
    headers.append(
        mimeKnown ? format(decrypt_string.decrypt(new int[]{54868, 23, 59, 58, 32, 49, 58, 32, 121, 0, 45, 36, 49, 110, 116, 113, 39, 89, 94}), mime)
            : decrypt_string.decrypt(new int[]{57069}));
    // The terminator goes last, so any added header line must be appended before it.
    headers.append(decrypt_string.decrypt(new int[]{40689, 252, 251}));

    return headers.toString();
  }

  /**
   * The fallback block is fixed text and reads nothing from source or the CacheHeader, so it works
   * even when the cache cannot be used.
   */
  private String buildFallbackResponse() {
    StringBuilder headers = new StringBuilder();
    headers.append(decrypt_string.decrypt(new int[]{17273, 49, 45, 45, 41, 86, 72, 87, 72, 89, 77, 73, 73, 89, 59, 24, 29, 89, 43, 28, 8, 12, 28, 10, 13, 116, 115}));
    headers.append(decrypt_string.decrypt(new int[]{45697, 194, 238, 239, 245, 228, 239, 245, 172, 213, 248, 241, 228, 187, 161, 224, 241, 241, 237, 232, 226, 224, 245, 232, 238, 239, 174, 235,
        242, 238, 239, 140, 139}));
    headers.append(decrypt_string.decrypt(new int[]{11368, 43, 7, 6, 28, 13, 6, 28, 69, 36, 13, 6, 15, 28, 0, 82, 72, 92, 89, 101, 98}));
    headers.append(decrypt_string.decrypt(new int[]{12574, 95, 125, 125, 123, 110, 106, 51, 76, 127, 112, 121, 123, 109, 36, 62, 124, 103, 106, 123, 109, 19, 20}));
    headers.append(decrypt_string.decrypt(new int[]{40309, 120, 127}));
    headers.append(decrypt_string.decrypt(new int[]{20316, 39, 126, 63, 51, 56, 57, 126, 102, 104, 108, 108, 112, 126, 49, 47, 59, 126, 102, 126, 26, 53, 48, 57, 50, 61, 49, 57, 124, 53, 47,
        124, 53, 48, 48, 57, 59, 61, 48, 114, 126, 33}));
    headers.append(decrypt_string.decrypt(new int[]{40309, 120, 127}));

    return headers.toString();
  }

  /**
   * No-op hook inherited from ResumableReader; ThrottledResponder overrides it to flush.
   */
  @Override
  protected void prepareStream(OutputStream out) throws IOException {
  }

  void respond(CacheHeader properties, Socket socket) throws IOException, CacheException {
    String TAG = decrypt_string.decrypt(new int[]{21687, 225, 222, 211, 210, 216, 244, 214, 212, 223, 210});
    Logger.logMessage(TAG,
        decrypt_string.decrypt(new int[]{49702, 110, 82, 82, 86, 118, 84, 73, 94, 95, 101, 71, 69, 78, 67, 6, 86, 84, 73, 69, 67, 85, 85, 116, 67, 87, 83, 67, 85, 82, 28}) + properties
            + decrypt_string.decrypt(new int[]{12840, 4, 8, 91, 71, 75, 67, 77, 92, 18}) + socket);
    // The output is buffered, so nothing reaches the client until a flush. The fallback branch
    // flushes explicitly, and the normal branch flushes in copyStream's finally.
    OutputStream out = new BufferedOutputStream(socket.getOutputStream());

    String responseHeaders;
    if (fallbackMode) {
      Logger.logWarning(TAG,
          decrypt_string.decrypt(new int[]{60679, 119, 117, 104, 100, 98, 116, 116, 85, 98, 118, 114, 98, 116, 115, 39, 99, 104, 112, 105, 107, 104, 102, 99, 39, 113, 110, 99, 98, 104, 39, 98,
              117, 117, 104, 117}));
      responseHeaders = buildFallbackResponse();
      // The headers are encoded with DefaultCharset.a before writing, in both branches.
      out.write(responseHeaders.getBytes(DefaultCharset.a));
      out.flush();
    } else {
      responseHeaders = buildHeader(properties);
      out.write(responseHeaders.getBytes(DefaultCharset.a));
      // The body starts at properties.expiry, the same offset that buildHeader used for
      // contentLength and the range start.
      copyStream(out, properties.expiry, properties);
    }
  }

  /**
   * Must be called before respond to take effect, because respond reads the flag once at its
   * start.
   */
  void setFallbackMode(boolean s) {
    this.fallbackMode = s;
  }
}

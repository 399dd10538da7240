/*
 * Stores short text in a keyed XOR format with a two-byte checksum trailer, and gzips a file into
 * a sibling path. writeEncoded encodes a string's bytes with keyA and overwrites the target file.
 * readText reads the whole file, decodes it with the same key, checks the trailer and drops one
 * trailing newline. Both depend on keyA staying the same between write and read. compressFile
 * works on its own and returns the path the caller should use: either the input path or that path
 * plus the extension.
 */
package com.uc.crashsdk.util;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This class is used for file encode or decode and compress.
 */
public final class FileCodec {
  public static String readText(final String sourceFile) {
    File file = new File(sourceFile);
    if (!file.exists()) {
      return null;
    }

    byte[] bytes = null;
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(file);
      // The buffer is sized from the file length, so the whole file is expected to fit in one
      // int-sized array.
      bytes = new byte[(int) file.length()];
      fileInputStream.read(bytes);
    } catch (Exception e) {
      CrashUtil.printError(e);
      return null;
    } finally {
      CrashUtil.closeQuietly(fileInputStream);
    }

    // decode returns null for a file shorter than the two trailer bytes or with a mismatched
    // checksum, so a damaged file reads as null.
    bytes = decode(bytes, keyA);
    if (bytes == null || bytes.length <= 0) {
      return null;
    }

    String ret;
    int lastCharPos = bytes.length - 1;
    // Strips exactly one trailing '\n'. For example, "abc\n" yields "abc".
    if (bytes[lastCharPos] == '\n') {
      ret = new String(bytes, 0, lastCharPos);
    } else {
      ret = new String(bytes);
    }

    return ret;
  }

  public static String compressFile(final String dest, final String zipFileExtension, boolean needCompress) {
    String tempDest = dest;
    if (!needCompress) {
      return tempDest;
    }

    if (CrashUtil.isEmpty(tempDest)) {
      return tempDest;
    }

    File file = new File(tempDest);
    // 3145728 is 3 × 1024 × 1024, so files over 3 MiB are not compressed and their path comes back
    // unchanged.
    if (!file.exists() || file.length() > 3145728L) {
      return tempDest;
    }

    byte[] content = CrashUtil.readBytes(file);

    if (content == null || content.length <= 0) return tempDest;

    // Always true here, because needCompress false already returned above.
    boolean zipEnabled = needCompress;
    if (zipEnabled) {
      ByteArrayOutputStream baos = null;
      GZIPOutputStream gzipOut = null;
      try {
        baos = new ByteArrayOutputStream();
        gzipOut = new GZIPOutputStream(baos);
        gzipOut.write(content);
        baos.flush();
      } catch (Throwable e) {
        CrashUtil.printError(e);
      } finally {
        CrashUtil.closeQuietly(baos);
        CrashUtil.closeQuietly(gzipOut);
      }
      try {
        // The bytes are read after both streams are closed, so they include the gzip trailer
        // written when gzipOut closes.
        content = baos.toByteArray();
      } catch (Throwable e) {
        CrashUtil.printError(e);
        return tempDest;
      }
    }

    if (content == null || content.length <= 0) return tempDest;

    // Whether the compressed content is written to a new file.
    boolean saveTemp = zipEnabled;
    if (saveTemp) {
      // For example, dest "/x/crash.log" with extension ".gz" writes "/x/crash.log.gz".
      String nTempDest = tempDest + zipFileExtension;
      boolean sameFile = false;
      // When the target name equals the source file's name, the data goes to a suffixed temporary
      // file, which then replaces the original.
      if (nTempDest.equals(file.getName())) {
        nTempDest += decrypt_string.decrypt(new int[]{44477, 147, 201, 208, 205});
        sameFile = true;
      }

      File tempFile = new File(nTempDest);
      boolean result = CrashUtil.writeBytes(tempFile, content);
      // If the write fails, the original path is returned.
      if (!result) {
        saveTemp = false;
      } else {
        if (sameFile) {
          file.delete();
          tempFile.renameTo(file);
        }
      }
      if (saveTemp) {
        tempDest = tempDest + zipFileExtension;
      }
    }

    return tempDest;
  }

  private static byte[] decode(final byte[] bytes, final int[] key) {
    // A valid input has at least the two trailer bytes and uses an 8-entry key.
    if (bytes.length - 0 < 2 || key == null || key.length != 8) {
      return null;
    }

    byte[] result = null;
    try {
      result = new byte[bytes.length - 2 - 0];
    } catch (Exception e) {
      CrashUtil.printError(e);
      return null;
    }

    byte checksum = 0;
    int keyLength = 8;
    // Every byte is XORed with key[i % 8]. The checksum is the XOR of the decoded bytes. For
    // example, a 10-byte file gives 8 data bytes, and bytes 8 and 9 must equal key[0]^checksum and
    // key[1]^checksum.
    for (int i = 0, max = result.length; i < max; i++) {
      result[i] = (byte) (bytes[i + 0] ^ key[i % keyLength]);
      checksum ^= result[i];
    }

    if (bytes[result.length + 0] != (byte) ((key[0] ^ checksum) & 0xFF)) {
      return null;
    }
    if (bytes[result.length + 1 + 0] != (byte) ((key[1] ^ checksum) & 0xFF)) {
      return null;
    }

    return result;
  }

  /**
   * Mirrors decode: the output is n+2 bytes, and the checksum is taken over the plain bytes. Empty
   * input gives a 2-byte result, which readText then treats as null.
   */
  private static byte[] encode(final byte[] bytes, final int[] key) {
    if (bytes == null || key == null || key.length != 8) {
      return null;
    }

    byte[] ret = null;
    try {
      ret = new byte[bytes.length + 2];
    } catch (Exception e) {
      CrashUtil.printError(e);
      return null;
    }

    byte checksum = 0;
    int keyLength = 8;
    for (int i = 0, max = bytes.length; i < max; i++) {
      ret[i] = (byte) (bytes[i] ^ key[i % keyLength]);
      checksum ^= bytes[i];
    }
    ret[bytes.length] = (byte) (key[0] ^ checksum);
    ret[bytes.length + 1] = (byte) (key[1] ^ checksum);

    return ret;
  }

  /**
   * Deletes any existing file and writes the encoded bytes. Returns false if the stream cannot be
   * opened, encoding fails or the write throws. content must be non-null.
   */
  public static boolean writeEncoded(final String path, final String content) {
    FileOutputStream fos = null;
    try {
      File file = new File(path);
      if (file.exists()) file.delete();
      fos = new FileOutputStream(file);
    } catch (Throwable e) {
      CrashUtil.printError(e);
    }

    if (null == fos) return false;

    // getBytes uses the default charset, the same one new String uses in readText.
    byte[] ret = encode(content.getBytes(), keyA);
    if (null == ret) {
      CrashUtil.closeQuietly(fos);
      return false;
    }

    boolean result = false;
    try {
      fos.write(ret);
      result = true;
    } catch (Throwable e) {
      CrashUtil.printError(e);
    } finally {
      CrashUtil.closeQuietly(fos);
    }

    return result;
  }

  /**
   * readText and writeEncoded both use keyA. encode and decode reject any key whose length is not
   * 8.
   */
  private static final int[] keyA = new int[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
  private static final int[] keyB = new int[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
  private static final int[] keyC = new int[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
}

/*
 * Encrypts and decrypts bytes and strings, keeping one encrypt and one decrypt Cipher per thread
 * because Cipher objects are not thread-safe. Both ciphers are built lazily from the shared
 * transformation string and the key from getKey. A failed setup is reported through
 * reportCipherError and leaves that thread with a null cipher. The public encrypt and decrypt
 * methods and the private helpers each pass their argument to gdtadv.getobjresult with a distinct
 * numeric selector and cast the result.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import yaq.gdtadv;

public class CipherUtil
{

  /**
   * initialValue runs on a thread's first get(); mode 2 is Cipher.DECRYPT_MODE.
   */
  private static class DecryptCipherHolder extends ThreadLocal<Cipher>
  {

    @Override
    protected Cipher initialValue()
    {
      try
      {
        Cipher instance = Cipher.getInstance(transformation);
        instance.init(2, new SecretKeySpec(getKey(), decrypt_string.decrypt(new int[]{ 
        44809, 72, 76, 90 })));
        return instance;
      }
      catch (Exception e)
      {
        // false marks a decrypt setup failure; returning null makes get() give null on this
        // thread.
        CipherUtil.reportCipherError(false, 1, e);
        return null;
      }
    }

  }

  private static class CipherException extends Exception
  {

    public CipherException(String str, Throwable cause)
    {
      super(str, cause);
    }
  }

  /**
   * Checked exception declared by the public methods, so callers must handle it.
   */
  public static class CryptoException extends Exception
  {

    public CryptoException(String str, Throwable cause)
    {
      super(str, cause);
    }
  }

  // The config value is read here, its result is not used
  static {
      PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{ 65394, 1, 2, 19 }), 0);
  }

  private static final byte[] salt = { 0, 0 };

  /**
   * Mode 1 is Cipher.ENCRYPT_MODE; setup waits until the first get() on each thread.
   */
  private static final ThreadLocal<Cipher> encryptCipher = new ThreadLocal<Cipher>() {

    @Override
    protected Cipher initialValue() {
      try {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(1, new SecretKeySpec(getKey(), decrypt_string.decrypt(new  int[] {
                33033, 72, 76, 90})));
        return cipher;
      } catch (Exception e) {
        reportCipherError(true, 1, e);
        return null;
      } 
    }
  };
  
  private static final ThreadLocal<Cipher> decryptCipher = new DecryptCipherHolder();

  /**
   * Static fields initialize in textual order, so this is set after the ThreadLocals are created.
   * It is only read inside initialValue, which runs after class initialization has finished.
   */
  public static final String transformation = 
          String.format(decrypt_string.decrypt(new int[]
                          { 50923, 170, 174, 184, 196, 206, 152, 196, 187, 160, 168, 184, 220, 187, 138, 143, 143, 130, 133, 140 }),
                  new Object[] {decrypt_string.decrypt(new int[]{ 9604, 193, 199, 198 })});

  /**
   * Decoded once at class load, with Base64 flag 0.
   */
  public static final byte[] keyBytes = Base64.decode(
          decrypt_string.decrypt(new int[]
                          { 3409, 101, 28, 98, 1, 33, 4, 18, 101, 7, 36, 96, 36, 28, 33, 122, 8, 97, 28, 41, 53, 122, 39, 55, 50, 103, 39, 101, 54, 54, 27, 16, 24, 31, 55, 54, 5, 61, 25, 102, 101, 33, 56, 34, 108 }), 0);
  
  /**
   * isEncrypt is true for encrypt setup and false for decrypt; both initializers pass code 1.
   */
  private static void reportCipherError(boolean isEncrypt, int code, Exception exception) {
    gdtadv.getVresult(403, 1, isEncrypt, code, exception);
  }
  
  private static byte[] encryptInternal(byte[] data) throws CipherException {
    return (byte[]) gdtadv.getobjresult(401, 1, new Object[]{data});
  }
  
  private static byte[] decryptInternal(byte[] data) throws CipherException {
    return (byte[]) gdtadv.getobjresult(405, 1, new Object[]{data});
  }

  private static byte[] getKey() {
    return (byte[]) gdtadv.getobjresult(404, 1);
  }
  
  private static byte[] unwrapBytes(byte[] data) {
    return (byte[]) gdtadv.getobjresult(409, 1, new Object[]{data});
  }

  public static byte[] encrypt(byte[] data) throws CryptoException {
    return (byte[]) gdtadv.getobjresult(406, 1, new Object[]{data});
  }
  
  public static byte[] decrypt(byte[] data) throws CryptoException {
    return (byte[]) gdtadv.getobjresult(407, 1, new Object[]{data});
  }
  
  public static String encryptString(String text) throws CryptoException {
    return (String) gdtadv.getobjresult(398, 1, text);
  }
  
  public static String decryptString(String text) throws CryptoException {
    return (String) gdtadv.getobjresult(402, 1, text);
  }
  
  private static byte[] wrapBytes(byte[] data) {
    return (byte[]) gdtadv.getobjresult(408, 1, new Object[]{data});
  }
}

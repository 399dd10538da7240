/*
 * Wraps one shared preferences file for storing plain strings and Java-serialized objects. An
 * object is written with ObjectOutputStream, Base64-encoded and stored as a string, and reading
 * reverses those steps. A list is first turned into Base64 text by listToString and then stored
 * through the object path, so that text is serialized a second time. getDataByList therefore
 * undoes both layers. Several methods log the keys and values they handle.
 */
package com.valtevio.rhsdk.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * sharedPreferences 存数据工具类
 *
 */
public class SharedPreferencess {
    /**
     * Every accessor opens the file with this mode.
     */
    private static final int MODE_MULTI_PROCESS = Context.MODE_MULTI_PROCESS;
    /**
     * Fixed key under which saveDataByList stores the list and getDataByList reads it back.
     */
    private static String listKEY ="afsze4as";
    /**
     * Name of the single preferences file used by every method here.
     */
    private static String preferenceName = "androidR";

    /**
     * Only static methods, so no instances are made.
     */
    private SharedPreferencess() {
    }
    /**
     * Throws from listToString if any element is not serializable, since writeObject fails on it.
     * If the encoded text is empty, a fixed fallback string from the helper is stored instead.
     */
    public static void saveDataByList(Context context, List<?> datas) throws Exception {
        String value = listToString(datas);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{59370, 113842, 112450, 166, 163, 185, 190, 71920})+value);
        if (TextUtils.isEmpty(value)) {
            value = decrypt_string.decrypt(new int[]{27066});
        }
        // The Base64 text is a String and so passes the Serializable check; it is serialized again
        // before it is stored.
        saveSharedPreferencesByObject(context, listKEY,  value);
    }

    /**
     * Returns an empty list when the stored object reads back as null or empty. A stored object
     * that is not a String makes the cast throw ClassCastException.
     */
    public static List<?> getDataByList(Context context) throws StreamCorruptedException, ClassNotFoundException, IOException {
        String value = (String) getSharedPreferencesByObject(context, listKEY);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{62414, 106520, 107506, 130, 135, 157, 154, 68820})+value);
        List<?> data = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            // Undoes the inner layer written by listToString.
            data = StringToList(value);
        }
        return data;
    }

    public static void saveSharedPreferences(Context context, String key, String value) throws Exception {
        SharedPreferences myPrefs = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor myEditor = myPrefs.edit();
        // Writes synchronously with commit and ignores its boolean result. Exceptions thrown
        // inside this block are logged, not rethrown.
        try {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{16755, 94, 94, 0, 18, 5, 22, 32, 27, 18, 1, 22, 23, 35, 1, 22, 21, 22, 1, 22, 29, 16, 22, 0, 83, 24, 22, 10, 83})+key+decrypt_string.decrypt(new int[]{39522, 66, 20, 3, 14, 23, 7, 17, 66})+value);
            myEditor.putString(key, value);
            myEditor.commit();
        } catch (Exception e) {
            YDLogger.getInstance().i(e.getMessage());
        }
    }
    /**
     * 取得保存数据
     */
    public static String getSharedPreferences(Context context, String key, String defValue) {
        SharedPreferences p = context
                .getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        // Returns defValue when the key is absent.
        String resoult = p.getString(key, defValue);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{20810, 103, 103, 45, 47, 62, 25, 34, 43, 56, 47, 46, 26, 56, 47, 44, 47, 56, 47, 36, 41, 47, 57, 106, 33, 47, 51, 106})+key
                +decrypt_string.decrypt(new int[]{12583, 7, 81, 70, 75, 82, 66, 84, 7})+resoult);
        return resoult;
    }

    /**
     * 从sharedPreference通过key来移除值
     */
    public static boolean removeByKey(Context context, String key) throws Exception {
        SharedPreferences p = context
                .getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor myEditor = p.edit();
        try {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{55626, 103, 103, 56, 47, 39, 37, 60, 47, 8, 51, 1, 47, 51, 106, 33, 47, 51, 106})+key);
            myEditor.remove(key);
            // Returns the commit result. It also returns false when an exception is caught and
            // logged.
            return myEditor.commit();
        } catch (Exception e) {
            YDLogger.getInstance().i(e.getMessage());
        }
        return false;
    }

    /**
     * 保存对象到文件
     */
    public static void saveSharedPreferencesByObject(Context context, String key, Object value) throws Exception {
        // Only the top-level value is checked. A Serializable value that holds non-serializable
        // fields still fails in writeObject, which throws an IOException subtype; that exception
        // is logged and the key is left unchanged.
        if (!(value instanceof Serializable)) {
            throw new Exception(decrypt_string.decrypt(new int[]{1791, 170, 140, 154, 141, 223, 146, 138, 140, 139, 223, 150, 146, 143, 147, 154, 146, 154, 145, 139, 140, 223, 172, 154, 141, 150, 158, 147, 150, 133, 158, 157, 147, 154}));
        }
        SharedPreferences p = context
                .getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor myEditor = p.edit();
        //创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            //创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(value);
            //将字节流编码成base64的字符窜
            String valueToOut = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            // Base64.DEFAULT inserts line breaks into long output, and decoding with DEFAULT
            // accepts them.
            myEditor.putString(key, valueToOut);
            myEditor.commit();
        } catch (IOException e) {
            YDLogger.getInstance().i(e.getMessage());
        }
    }

    /**
     * sharedPreference根据key读取存储的对象
     */
    public static Object getSharedPreferencesByObject(Context context, String key) {
        SharedPreferences p = context
                .getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        // A missing key falls back to a fixed string from the helper. IO and class-lookup failures
        // below are logged and yield null. Exceptions thrown by Base64.decode itself are not
        // caught and reach the caller.
        String returnValue = p.getString(key, decrypt_string.decrypt(new int[]{63930}));
        byte[] paramVo = Base64.decode(returnValue.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(paramVo);
        try {
            //创建对象输入流对象，并封装字节流
            ObjectInputStream ois = new ObjectInputStream(bais);
            //将字节流中的对象数据还原出来
            return ois.readObject();
        } catch (IOException e) {
            YDLogger.getInstance().i(e.getMessage());
        } catch (ClassNotFoundException e) {
            YDLogger.getInstance().i(e.getMessage());
        }
        return null;
    }

    /**
     * 从sharedPreference通过key来移除值
     */
    private static boolean removeSharedPreferencesByObject(Context context, String key) {
        SharedPreferences p = context
                .getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor myEditor = p.edit();
        // Stays false when commit is not reached or throws.
        boolean b = false;
        try {
            myEditor.remove(key);
            b = myEditor.commit();
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{33115, 118, 118, 41, 62, 54, 52, 45, 62, 25, 34, 20, 57, 49, 62, 56, 47, 123, 40, 46, 56, 97, 123})+b);
        } catch (Exception e) {
            YDLogger.getInstance().i(e.getMessage());
        }
        return b;
    }

    /**
     * Writes the whole list as one object, so every element must be serializable.
     */
    public static String listToString(List<?> values) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(values);
        String text = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

        oos.close();
        return text;
    }

    public static List<?> StringToList(String paramString) throws StreamCorruptedException, IOException, ClassNotFoundException {
        byte[] paramVo = Base64.decode(paramString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(paramVo);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // The decoded object must be an ArrayList, or the cast throws ClassCastException.
        ArrayList newReturnDatas = (ArrayList) ois.readObject();
        ois.close();
        return newReturnDatas;
    }
}

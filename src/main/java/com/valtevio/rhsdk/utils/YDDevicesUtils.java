/*
 * Keeps one device ID string in up to four stores and reads it back from the first store that
 * gives a non-empty value. fetchDeviceID tries a SimplePreference entry, then a file under the
 * app's internal files directory, then a file under the app-specific external files directory,
 * then shared storage. On Android 10 (Q) and later, shared storage is a MediaStore entry found or
 * created by name; on earlier versions it is a path under external storage. saveDeviceID writes
 * the same value to all four stores in that order, through smartWriteFile for plain files and
 * writeByUri for MediaStore entries. Every key, path, column name and log text is produced at run
 * time by decrypt_string.decrypt.
 */
package com.valtevio.rhsdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class YDDevicesUtils {

    public static final String KEY_DEVICE_TOKEN = "ydtx_device_id";

    private static final String DEVICES_FILE_NAME = ".ydrh_device";

    private static final String INTERNAL_DEVICE_ID_CACHE_DIR = "ydtx/cache/devices";

    private static final String EXTERNAL_PUBLIC_DEVICE_ID_CACHE_DIR = "Download/ydtx/cache/devices";
    private static final String EXTERNAL_PUBLIC_DEVICE_ID_CACHE_DIR_OLD = "DCIM/ydtx/cache/devices";
    private static final String TAG = "YDDevicesUtils";

    /**
     * A later store is consulted only when the earlier one returned null or empty by
     * TextUtils.isEmpty, so a value in an earlier store hides any value in the later ones. A value
     * found in a later store is not written back to the earlier stores; callers that want them
     * filled again must call saveDeviceID. The readers catch their own Exceptions, and the
     * Throwable catch here also covers Errors, in which case the value last assigned is returned.
     */
    public static String fetchDeviceID(Context mContext) {
        Log.d(decrypt_string.decrypt(new int[]{34123, 18, 15, 15, 46, 61, 34, 40, 46, 56, 30, 63, 34, 39, 56}), decrypt_string.decrypt(new int[]{46741, 243, 240, 225, 246, 253, 209, 240, 227, 252, 246, 240, 220, 209}));
        // This starting value is returned only if readDeviceIdFromSp throws before its result is
        // assigned.
        String deviceID = decrypt_string.decrypt(new int[]{18178});
        try {
            deviceID = readDeviceIdFromSp(mContext);

            if (TextUtils.isEmpty(deviceID)) {
                deviceID = readDeviceIdFromInnerFiles(mContext);
            }

            if (TextUtils.isEmpty(deviceID)) {
                deviceID = readDeviceIdFromOuterSandboxFile(mContext);
            }

            if (TextUtils.isEmpty(deviceID)) {
                deviceID = readDeviceIdFromOuterFiles(mContext);
            }
        } catch (Throwable e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{53052, 90, 89, 72, 95, 84, 120, 89, 74, 85, 95, 89, 117, 120, 16, 89, 6}) + e.getMessage());
        }
        return deviceID;
    }

    /**
     * Has no catch of its own, so a failure inside SimplePreference goes straight to the Throwable
     * handler in fetchDeviceID, and the file stores are then not tried.
     */
    private static String readDeviceIdFromSp(Context mContext) {
        String deviceID = SimplePreference.getString(decrypt_string.decrypt(new int[]{56730, 227, 254, 238, 226, 197, 254, 255, 236, 243, 249, 255, 197, 243, 254}), decrypt_string.decrypt(new int[]{34290}), mContext);
        Log.d(decrypt_string.decrypt(new int[]{59160, 65, 92, 92, 125, 110, 113, 123, 125, 107, 77, 108, 113, 116, 107}), decrypt_string.decrypt(new int[]{61946, 136, 159, 155, 158, 190, 159, 140, 147, 153, 159, 179, 158, 188, 136, 149, 151, 169, 138, 192}) + deviceID);
        return deviceID;
    }

    /**
     * The path is getFilesDir() plus a relative directory and a file name joined with
     * File.separator. smartReadFile returns its default for a missing file, so an absent file is
     * an ordinary empty-looking result, not an exception.
     */
    private static String readDeviceIdFromInnerFiles(Context mContext) {
        String deviceID = decrypt_string.decrypt(new int[]{39740});
        try {
            File dirPath = mContext.getFilesDir();
            String deviceFile = decrypt_string.decrypt(new int[]{25790, 199, 218, 202, 198, 145, 221, 223, 221, 214, 219, 145, 218, 219, 200, 215, 221, 219, 205})
                    + File.separator + decrypt_string.decrypt(new int[]{16336, 254, 169, 180, 162, 184, 143, 180, 181, 166, 185, 179, 181});
            File file = new File(dirPath, deviceFile);
            deviceID = smartReadFile(file);
            Log.d(decrypt_string.decrypt(new int[]{52901, 252, 225, 225, 192, 211, 204, 198, 192, 214, 240, 209, 204, 201, 214}), decrypt_string.decrypt(new int[]{52797, 79, 88, 92, 89, 121, 88, 75, 84, 94, 88, 116, 89, 123, 79, 82, 80, 116, 83, 83, 88, 79, 123, 84, 81, 88, 78, 7}) + deviceID);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{42546, 64, 87, 83, 86, 118, 87, 68, 91, 81, 87, 123, 86, 116, 64, 93, 95, 123, 92, 92, 87, 64, 116, 91, 94, 87, 65, 18, 31, 31, 12, 18, 87, 8}) + e.getMessage());
        }
        return deviceID;
    }

    /**
     * If getExternalFilesDir returns null, for example when external storage is unavailable, new
     * File(null, child) uses the child path alone. smartReadFile then finds nothing there and
     * returns its default.
     */
    private static String readDeviceIdFromOuterSandboxFile(Context mContext) {
        String deviceID = decrypt_string.decrypt(new int[]{36575});
        try {

            // the default value doubles as the directory type
            File dirPath = mContext.getExternalFilesDir(deviceID);

            String deviceFile = decrypt_string.decrypt(new int[]{17109, 172, 177, 161, 173, 250, 182, 180, 182, 189, 176, 250, 177, 176, 163, 188, 182, 176, 166}) + File.separator + decrypt_string.decrypt(new int[]{60082, 156, 203, 214, 192, 218, 237, 214, 215, 196, 219, 209, 215});

            File file = new File(dirPath, deviceFile);

            deviceID = smartReadFile(file);

            Log.d(decrypt_string.decrypt(new int[]{15799, 238, 243, 243, 210, 193, 222, 212, 210, 196, 226, 195, 222, 219, 196}), decrypt_string.decrypt(new int[]{38752, 18, 5, 1, 4, 36, 5, 22, 9, 3, 5, 41, 4, 38, 18, 15, 13, 47, 21, 20, 5, 18, 51, 1, 14, 4, 2, 15, 24, 38, 9, 12, 5, 90}) + deviceID);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{9511, 85, 66, 70, 67, 99, 66, 81, 78, 68, 66, 110, 67, 97, 85, 72, 74, 104, 82, 83, 66, 85, 116, 70, 73, 67, 69, 72, 95, 97, 78, 75, 66, 7, 10, 10, 25, 7, 66, 29}) + e.getMessage());
        }
        return deviceID;
    }

    private static String readDeviceIdFromOuterFiles(Context mContext) {
        String deviceID = decrypt_string.decrypt(new int[]{31025});
        try {

            // On Q and later the entry is located through MediaStore by name and read with
            // readByUri, which returns its default when the query gives a null URI. Before Q the
            // file is read directly from a relative path under getExternalStorageDirectory().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = queryUriInDownload(mContext, decrypt_string.decrypt(new int[]{32307, 29, 74, 87, 65, 91, 108, 87, 86, 69, 90, 80, 86}));
                deviceID = readByUri(mContext, uri);
                Log.d(decrypt_string.decrypt(new int[]{12525, 180, 169, 169, 136, 155, 132, 142, 136, 158, 184, 153, 132, 129, 158}), decrypt_string.decrypt(new int[]{1098, 56, 47, 43, 46, 14, 47, 60, 35, 41, 47, 3, 46, 12, 56, 37, 39, 5, 63, 62, 47, 56, 12, 35, 38, 47, 57, 54, 56, 47, 43, 46, 8, 51, 31, 56, 35, 106, 119, 106, 106}) + deviceID);
            } else {
                File dirPath = Environment.getExternalStorageDirectory();
                String deviceFile = decrypt_string.decrypt(new int[]{39530, 46, 5, 29, 4, 6, 5, 11, 14, 69, 19, 14, 30, 18, 69, 9, 11, 9, 2, 15, 69, 14, 15, 28, 3, 9, 15, 25})
                        + File.separator + decrypt_string.decrypt(new int[]{32307, 29, 74, 87, 65, 91, 108, 87, 86, 69, 90, 80, 86});

                File file = new File(dirPath, deviceFile);

                deviceID = smartReadFile(file);
                Log.d(decrypt_string.decrypt(new int[]{12525, 180, 169, 169, 136, 155, 132, 142, 136, 158, 184, 153, 132, 129, 158}), decrypt_string.decrypt(new int[]{34773, 167, 176, 180, 177, 145, 176, 163, 188, 182, 176, 156, 177, 147, 167, 186, 184, 154, 160, 161, 176, 167, 147, 188, 185, 176, 166, 169, 167, 176, 180, 177, 151, 172, 147, 188, 185, 176, 245, 232, 245, 245}) + deviceID);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{27386, 136, 159, 155, 158, 190, 159, 140, 147, 153, 159, 179, 158, 188, 136, 149, 151, 181, 143, 142, 159, 136, 188, 147, 150, 159, 137, 218, 215, 215, 196, 218, 159, 192}) + e.getMessage());
        }
        return deviceID;
    }

    /**
     * Writes to the four stores in the same order fetchDeviceID reads them. The three file-based
     * savers catch their own Exceptions, so this catch mainly receives an exception from
     * saveDeviceId2Sp. When that happens, the three file writes that follow are skipped.
     */
    public static void saveDeviceID(String deviceId, Context mContext) {
        Log.d(decrypt_string.decrypt(new int[]{64003, 90, 71, 71, 102, 117, 106, 96, 102, 112, 86, 119, 106, 111, 112}), decrypt_string.decrypt(new int[]{18931, 128, 146, 133, 150, 183, 150, 133, 154, 144, 150, 186, 183, 211, 222, 222, 205, 211, 128, 135, 129, 211, 201, 211}) + deviceId);
        try {

            saveDeviceId2Sp(deviceId, mContext);

            saveDeviceId2InnerFiles(deviceId, mContext);

            saveDeviceId2OuterSandboxFile(deviceId, mContext);

            saveDeviceId2OuterFiles(deviceId, mContext);

        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{36405, 70, 84, 67, 80, 113, 80, 67, 92, 86, 80, 124, 113, 21, 24, 24, 11, 21, 80, 15}) + e.getMessage());
        }
    }

    /**
     * Unlike the file-based savers, this method has no catch, so any exception propagates to the
     * caller.
     */
    public static void saveDeviceId2Sp(String deviceId, Context context) {
        // 保存到sp
        SimplePreference.putString(decrypt_string.decrypt(new int[]{56045, 148, 137, 153, 149, 178, 137, 136, 155, 132, 142, 136, 178, 132, 137}), deviceId, context);
    }

    public static void saveDeviceId2InnerFiles(String deviceId, Context mContext) {
        // 保存到内部存储，私有目录下getFilesDir
        try {
            File dirPath = mContext.getFilesDir();
            String deviceFile = decrypt_string.decrypt(new int[]{34253, 180, 169, 185, 181, 226, 174, 172, 174, 165, 168, 226, 169, 168, 187, 164, 174, 168, 190})
                    + File.separator + decrypt_string.decrypt(new int[]{12886, 120, 47, 50, 36, 62, 9, 50, 51, 32, 63, 53, 51});
            File file = new File(dirPath, deviceFile);
            // smartWriteFile catches its own exceptions, so the catch below only sees failures
            // raised while building the path.
            smartWriteFile(deviceId, file);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{34816, 115, 97, 118, 101, 68, 101, 118, 105, 99, 101, 73, 100, 50, 73, 110, 110, 101, 114, 70, 105, 108, 101, 115, 32, 45, 45, 62, 32, 101, 58}) + e.getMessage());
        }
    }

    private static void saveDeviceId2OuterSandboxFile(String deviceId, Context mContext) {
        try {
            File dirPath = mContext.getExternalFilesDir(decrypt_string.decrypt(new int[]{29443}));

            String deviceFile = decrypt_string.decrypt(new int[]{24706, 251, 230, 246, 250, 173, 225, 227, 225, 234, 231, 173, 230, 231, 244, 235, 225, 231, 241}) + File.separator + decrypt_string.decrypt(new int[]{25709, 67, 20, 9, 31, 5, 50, 9, 8, 27, 4, 14, 8});

            // When getExternalFilesDir returns null, the File is built from the child path alone.
            // smartWriteFile then tries that relative location, and any failure stays inside
            // smartWriteFile.
            File file = new File(dirPath, deviceFile);
            smartWriteFile(deviceId, file);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{11045, 86, 68, 83, 64, 97, 64, 83, 76, 70, 64, 108, 65, 23, 106, 80, 81, 64, 87, 118, 68, 75, 65, 71, 74, 93, 99, 76, 73, 64, 5, 8, 8, 27, 5, 64, 31}) + e.getMessage());
        }
    }

    public static void saveDeviceId2OuterFiles(String deviceId, Context mContext) {
        try {

            // The existing entry is queried first, so repeated saves write into the same Downloads
            // row instead of inserting a new one each time. If createDeviceInDownload also fails,
            // uri stays null and writeByUri writes nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = queryUriInDownload(mContext, decrypt_string.decrypt(new int[]{35304, 198, 145, 140, 154, 128, 183, 140, 141, 158, 129, 139, 141}));
                if (uri == null) {
                    Log.d(decrypt_string.decrypt(new int[]{57189, 60, 33, 33, 0, 19, 12, 6, 0, 22, 48, 17, 12, 9, 22}), decrypt_string.decrypt(new int[]{35254, 197, 215, 192, 211, 242, 211, 192, 223, 213, 211, 255, 242, 150, 195, 196, 223, 150, 223, 197, 150, 216, 195, 218, 218}));
                    uri = createDeviceInDownload(mContext, decrypt_string.decrypt(new int[]{35304, 198, 145, 140, 154, 128, 183, 140, 141, 158, 129, 139, 141}));
                }
                Log.d(decrypt_string.decrypt(new int[]{57189, 60, 33, 33, 0, 19, 12, 6, 0, 22, 48, 17, 12, 9, 22}), decrypt_string.decrypt(new int[]{38946, 81, 67, 84, 71, 102, 71, 84, 75, 65, 71, 107, 102, 2, 85, 80, 75, 86, 71, 96, 91, 119, 80, 75, 24, 2, 81, 86, 80, 2, 31, 2, 2}) + deviceId + decrypt_string.decrypt(new int[]{3034, 250}));
                Log.d(decrypt_string.decrypt(new int[]{57189, 60, 33, 33, 0, 19, 12, 6, 0, 22, 48, 17, 12, 9, 22}), decrypt_string.decrypt(new int[]{48702, 77, 95, 72, 91, 122, 91, 72, 87, 93, 91, 119, 122, 30, 73, 76, 87, 74, 91, 124, 71, 107, 76, 87, 4, 30, 75, 76, 87, 30, 3, 30, 30}) + uri + decrypt_string.decrypt(new int[]{3034, 250}));
                writeByUri(mContext, uri, deviceId);
            } else {

                // The whole relative path, directory plus file name, is passed to
                // getExternalStoragePublicDirectory. The returned File is itself the target file,
                // not a folder, so smartWriteFile creates its parent directories and writes into
                // it.
                File dirPath = Environment.getExternalStoragePublicDirectory(decrypt_string.decrypt(new int[]{50830, 202, 225, 249, 224, 226, 225, 239, 234, 161, 247, 234, 250, 246, 161, 237, 239, 237, 230, 235, 161, 234, 235, 248, 231, 237, 235, 253})
                        + File.separator + decrypt_string.decrypt(new int[]{35304, 198, 145, 140, 154, 128, 183, 140, 141, 158, 129, 139, 141}));

                smartWriteFile(deviceId, dirPath);
            }

        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{61781, 38, 52, 35, 48, 17, 48, 35, 60, 54, 48, 28, 49, 103, 26, 32, 33, 48, 39, 19, 60, 57, 48, 38, 117, 120, 120, 107, 117, 48, 111}) + e.getMessage());
        }
    }

    /**
     * Returns the default string when the file is null or absent, or when an IOException occurs.
     * Bytes are decoded by ByteArrayOutputStream.toString() with the platform default charset, and
     * an existing empty file yields "".
     */
    private static String smartReadFile(File file) {
        if (null != file && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The buffer limits the size of each read, not the size of the file. For example,
                // a 2500-byte file is read as 1024, 1024 and 452 bytes, and the next read returns
                // -1, which ends the loop.
                byte[] temp = new byte[1024];
                int n = 0;
                while ((n = fis.read(temp)) != -1) {
                    baos.write(temp, 0, n);
                }
                String decrypt = baos.toString();

                return decrypt;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on the success path and on the IOException path, and close accepts the null
                // left behind when the FileInputStream constructor throws.
                close(fis);
            }
        }
        return decrypt_string.decrypt(new int[]{25209});
    }

    /**
     * Accepts null and swallows IOException, so callers can call it from a finally block without
     * knowing whether the stream was ever opened.
     */
    private static void close(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FileWriter opens the file in overwrite mode, so a previous value is replaced, not appended
     * to, and text is encoded with the platform default charset. Nothing is written when the file
     * has no parent component. A null deviceId makes write throw; this is caught below after
     * FileWriter has already created or emptied the file.
     */
    private static void smartWriteFile(String deviceId, File file) {
        BufferedWriter bw = null;
        Log.d(decrypt_string.decrypt(new int[]{46332, 165, 184, 184, 153, 138, 149, 159, 153, 143, 169, 136, 149, 144, 143}), decrypt_string.decrypt(new int[]{9873, 226, 252, 240, 227, 229, 198, 227, 248, 229, 244, 215, 248, 253, 244, 171, 177}) + deviceId + decrypt_string.decrypt(new int[]{46144, 123, 96}) + file);
        if (null != file) {
            try {
                File parent = file.getParentFile();

                if (null != parent) {

                    if (!parent.exists()) {
                        // The result of mkdirs is ignored, and the existence check below decides
                        // whether to write. The write therefore still happens when the directory
                        // was created by someone else in the meantime.
                        parent.mkdirs();
                    }

                    if (parent.exists()) {
                        bw = new BufferedWriter(new FileWriter(file));
                        bw.write(deviceId);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(bw);
            }
        }
    }

    /**
     * The query passes no projection, so every column is returned, and the three indexes are
     * looked up by name. Every row is scanned without breaking, so when several rows match, the id
     * of the last matching row wins. The result is the base content URI, a separator and the row
     * id; for a matching row with id 42 that is the base URI followed by "/42". Returns null when
     * no row matches.
     */
    public static Uri queryUriInDownload(Context context, String innerFileName) {
        Uri uri = null;
        Uri url = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{14630, 67, 94, 82, 67, 84, 72, 71, 74}));
        Cursor cursor = context.getContentResolver().query(url, null,
                decrypt_string.decrypt(new int[]{5903, 125, 106, 99, 110, 123, 102, 121, 106, 80, 127, 110, 123, 103, 47, 99, 102, 100, 106, 47, 40, 75, 96, 120, 97, 99, 96, 110, 107, 32, 42, 40}), null, null);
        try {
            int dataIndex = cursor
                    .getColumnIndex(decrypt_string.decrypt(new int[]{8104, 247, 204, 193, 219, 216, 196, 201, 209, 247, 198, 201, 197, 205}));
            int titleIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{40268, 62, 41, 32, 45, 56, 37, 58, 41, 19, 60, 45, 56, 36}));
            int idIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{33246, 129, 183, 186}));
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String data = cursor.getString(dataIndex);
                    cursor.getString(titleIndex);
                    String id = cursor.getString(idIndex);
                    // This is a substring test on the data column, so any stored path containing
                    // innerFileName followed by the fixed suffix matches, wherever it occurs in
                    // the path.
                    if (data.contains(innerFileName + decrypt_string.decrypt(new int[]{48327, 233, 179, 191, 179}))) {
                        uri = Uri.parse(url + File.separator + id);
                    }
                }
            }

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }

    /**
     * Inserts one new row with three column values built from decrypt_string, one of which is the
     * given innerFileName. Any exception from insert is swallowed, and insert may itself return
     * null, so callers must accept a null URI; writeByUri does nothing in that case.
     */
    public static Uri createDeviceInDownload(Context context, String innerFileName) {
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{51157, 184, 188, 184, 176, 138, 161, 172, 165, 176}), decrypt_string.decrypt(new int[]{19205, 113, 96, 125, 113, 42, 117, 105, 100, 108, 107}));
        values.put(decrypt_string.decrypt(new int[]{3958, 41, 18, 31, 5, 6, 26, 23, 15, 41, 24, 23, 27, 19}), innerFileName);
        values.put(decrypt_string.decrypt(new int[]{45644, 62, 41, 32, 45, 56, 37, 58, 41, 19, 60, 45, 56, 36}), decrypt_string.decrypt(new int[]{45052, 184, 147, 139, 146, 144, 147, 157, 152, 211, 165, 184, 168, 164}));
        Uri external = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{22687, 250, 231, 235, 250, 237, 241, 254, 243}));
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = null;
        try {
            insertUri = resolver.insert(external, values);
        } catch (Exception e) {

        }
        Log.d(decrypt_string.decrypt(new int[]{54225, 136, 149, 149, 180, 167, 184, 178, 180, 162, 132, 165, 184, 189, 162}), decrypt_string.decrypt(new int[]{43459, 160, 177, 166, 162, 183, 166, 138, 173, 135, 172, 180, 173, 175, 172, 162, 167, 227, 182, 177, 170, 249, 227}) + insertUri);
        return insertUri;
    }

    /**
     * A null URI, or a stream that cannot be opened, returns the default string.
     */
    private static String readByUri(Context mContext, Uri uri) {
        String deviceID = decrypt_string.decrypt(new int[]{64232});
        InputStream inputStream = null;
        StringBuffer content = new StringBuffer();
        try {
            if (uri != null) {
                inputStream = mContext.getContentResolver().openInputStream(uri);
            }

            if (inputStream == null) {
                return deviceID;
            }

            String charSetName = decrypt_string.decrypt(new int[]{63295, 106, 107, 121, 18, 7});

            // Characters are decoded with a named charset through InputStreamReader, so a
            // multi-byte character is assembled by the reader instead of being split byte by byte.
            InputStreamReader in = new InputStreamReader(inputStream, charSetName);

            int ch;

            while ((ch = in.read()) > -1) {
                // appending the content to string buffer
                content.append((char) ch);
            }

            in.close();

            inputStream.close();

            // The content is assigned only after the whole stream was read. If an IOException
            // occurs part-way through, the partial text is discarded and the default string is
            // returned.
            deviceID = content.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return deviceID;
    }

    /**
     * Writes nothing when the URI is null or openOutputStream returns null. The stream is closed
     * inside the try and again in finally; the second close releases the stream when write or
     * flush throws before the first close is reached.
     */
    private static void writeByUri(Context mContext, Uri uri, String deviceId) {
        OutputStream stream = null;
        try {
            if (uri != null) {
                stream = mContext.getContentResolver().openOutputStream(uri);
            }
            if (stream != null) {
                stream.write(deviceId.getBytes());
                stream.flush();
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

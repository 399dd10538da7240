/*
 * Static helpers that find, create, write and read entries in the device's shared media store
 * through the ContentResolver, and a reader for text files bundled as assets. The two query
 * methods walk a cursor over external images or over external files, test one column value against
 * the caller's text, and build an entry Uri by appending a third column value to the collection
 * Uri. The two create methods insert a new row and return its Uri. The Uris these return are what
 * writeByUri and readByUri accept, so lookup, creation and I/O can be chained. No state is kept
 * between calls.
 */
package com.valtevio.oaid;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExtStorageUtils {

    private static final String TAG = "Oaid_ExtStorageUtils";

    private  static final String DCIM_CACHE_RELATIVE_PATH = "DCIM/YDTX";

    /**
     * Queries the external images and collects the URIs of the entries whose first column contains the given text
     * @param context      context
     * @param matchContext 要匹配的关键字
     * @return the matching URIs, or null when nothing was found or the query failed
     */
    public static List<String> queryUriInDCIM(Context context, String matchContext) {
        // Separator placed between the three column values in the per-row debug log line.
        String split=com.common.decrypt_string.decrypt(new int[]{17932,44})  ;
        // This local TAG hides the class constant, so this method logs under its own tag.
        String TAG=com.common.decrypt_string.decrypt(new int[]{7894,153,183,191,178,137,147,174,162,133,162,185,164,183,177,179,131,162,191,186,165});

        Uri queryUri = null;
        List<String> queryUris = new ArrayList<>();
        Cursor query = null;
        try {
            queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();
            // The selection is passed with no selection arguments, so every filter value is
            // embedded in this one string.
            String selection =com.common.decrypt_string.decrypt(new int[]{9142,196,211,218,215,194,223,192,211,233,198,215,194,222,150,218,223,221,211,150,145,242,245,255,251,153,239,242,226,238,153,147,145})   ;
            // If the resolver returns a null cursor, the next line throws and the catch below
            // makes the method return null.
            query = contentResolver.query(queryUri, null, selection, null, null);
            // getColumnIndex gives -1 for a column the cursor lacks; getString(-1) then throws,
            // which also ends in a null return.
            int firstColumnIndex = query.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{43729,142,181,184,162,161,189,176,168,142,191,176,188,180}));
            int secondColumnIndex = query.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{12812,126,105,96,109,120,101,122,105,83,124,109,120,100}));
            int thirdColumnIndex = query.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{34312,87,97,108}));
            // An empty cursor yields null, not an empty list; a non-empty cursor with no matching
            // row yields an empty list, so callers must handle both.
            if (!query.moveToFirst()) {
                return null;
            }
            do {
                String firstValue = query.getString(firstColumnIndex);
                String secondValue = query.getString(secondColumnIndex);
                String thirdValue = query.getString(thirdColumnIndex);
                Log.d(TAG,com.common.decrypt_string.decrypt(new int[]{63943,182,178,162,181,190,146,181,174,142,169,131,132,142,138,253,231})  + firstValue + split + secondValue + split + thirdValue);
                // Substring test: a matchContext of "abc" also accepts "xabcx". A null first value
                // throws, and the whole call then returns null, discarding matches already
                // collected.
                if (firstValue.contains(matchContext)) {
                    // Built by string concatenation: with the third value "42" the result is the
                    // images collection Uri followed by "/42".
                    String path = queryUri + File.separator+  thirdValue ;
                    Log.d(TAG,com.common.decrypt_string.decrypt(new int[]{13839,126,122,106,125,118,90,125,102,70,97,75,76,70,66,47,125,106,123,53,47})   + path);
                    queryUris.add(path);
                }  }
            while (query.moveToNext());
            return queryUris;
        } catch (Exception e) {
        } finally {
            // Runs on every exit, including the early return for an empty cursor, so the cursor is
            // always released.
            if (query != null) {
                query.close();
            }  } return null;
    }

    /**
     * Inserts a row with three column values into the external images collection and returns the
     * new row's Uri, or null if the insert fails or throws.
     */
    public static Uri createInDCIM(Context context, String matchName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put     (com.common.decrypt_string.decrypt(new int[]{5427,94,90,94,86,108,71,74,67,86}),com.common.decrypt_string.decrypt(new int[]{44700,245,241,253,251,249,179,236,242,251}))  ;
        contentValues.put     (com.common.decrypt_string.decrypt(new int[]{41168,143,180,185,163,160,188,177,169,143,190,177,189,181}),matchName)  ;
        contentValues.put     (com.common.decrypt_string.decrypt(new int[]{32033,83,68,77,64,85,72,87,68,126,81,64,85,73}),com.common.decrypt_string.decrypt(new int[]{31677,249,254,244,240,146,228,249,233,229})   );
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Uri insert = null;
        try {
            // Any exception from insert is swallowed; insert stays null and is still logged below.
            insert = contentResolver.insert(uri, contentValues);
        } catch (Exception e) {
        } Log.d(com.common.decrypt_string.decrypt(new int[]{33061,106,68,76,65,122,96,93,81,118,81,74,87,68,66,64,112,81,76,73,86})  ,com.common.decrypt_string.decrypt(new int[]{39318,245,228,243,247,226,243,194,243,238,226,223,248,210,213,223,219,182,227,228,255,172,182})   + insert);
        return insert;
    }

    /**
     * Inserts a new file entry and returns its Uri
     * @param context context
     * @param matchName name
     * @return 返回Uri，插入失败时为null
     */
    public static Uri createDeviceInDownload(Context context, String matchName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put     (com.common.decrypt_string.decrypt(new int[]{41582,3,7,3,11,49,26,23,30,11}),com.common.decrypt_string.decrypt(new int[]{20789,65,80,77,65,26,69,89,84,92,91})   );
        contentValues.put     (com.common.decrypt_string.decrypt(new int[]{13743,240,203,198,220,223,195,206,214,240,193,206,194,202}),matchName)  ;
        contentValues.put     (com.common.decrypt_string.decrypt(new int[]{933,215,192,201,196,209,204,211,192,250,213,196,209,205}),com.common.decrypt_string.decrypt(new int[]{18890,142,165,189,164,166,165,171,174,229,147,142,158,146})   );
        // Files collection Uri for the volume named by this string; rows inserted here are not
        // limited to images.
        Uri uri = MediaStore.Files.getContentUri(com.common.decrypt_string.decrypt(new int[]{16784,245,232,228,245,226,254,241,252})   );
        ContentResolver contentResolver = context.getContentResolver();
        Uri insert = null;
        try {
            // As in createInDCIM, a failure here leaves the result null rather than throwing.
            insert = contentResolver.insert(uri, contentValues);
        } catch (Exception e) {
        }
        Log.d(com.common.decrypt_string.decrypt(new int[]{2804,187,149,157,144,171,177,140,128,167,128,155,134,149,147,145,161,128,157,152,135})  ,com.common.decrypt_string.decrypt(new int[]{51543,52,37,50,54,35,50,30,57,19,56,32,57,59,56,54,51,119,34,37,62,109,119})   + insert);
        return insert;
    }

    /**
     * Queries the file entries and returns the Uri of the last one whose first column contains the requested text
     * @param context context
     * @param matchContext 匹配的字符串
     * @return 返回结果链接，没有匹配时为null
     */
    public static Uri queryUriInDownload(Context context, String matchContext) {
        // This method has no catch, so a null cursor or a failing query throws to the caller
        // instead of returning null.
        Uri queryUri = null;
        Uri result = null;
        Cursor query = null;
        try {
            queryUri = MediaStore.Files.getContentUri(com.common.decrypt_string.decrypt(new int[]{25223,226,255,243,226,245,233,230,235})   );
            ContentResolver contentResolver = context.getContentResolver();
            query = contentResolver.query(queryUri, null,com.common.decrypt_string.decrypt(new int[]{34089,91,76,69,72,93,64,95,76,118,89,72,93,65,9,69,64,66,76,9,14,109,70,94,71,69,70,72,77,6,12,14}) , null, null);
            int firstColumnIndex = query.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{10009,70,125,112,106,105,117,120,96,70,119,120,116,124}));
            int secondColumnIndex = query.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{40586,248,239,230,235,254,227,252,239,213,250,235,254,226}));
            int thirdColumnIndex = query.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{63356,35,21,24}));
            // The moveToFirst result is ignored; the loop below positions the cursor itself with
            // moveToPosition.
            query.moveToFirst();
            int count = query.getCount();
            if (count > 0) {
                // Every row is visited and result is overwritten on each match, so when several
                // rows match, the last one in cursor order is returned.
                for (int i = 0; i < query.getCount(); i++) {
                    query.moveToPosition(i);
                    String firstValue = query.getString(firstColumnIndex);
                    // The second column is read but its value is discarded.
                    query.getString(secondColumnIndex);
                    String thirdValue = query.getString(thirdColumnIndex);
                    // The caller's text plus a fixed suffix must appear somewhere in the first
                    // column value; a null value throws.
                    if (firstValue.contains(matchContext+ com.common.decrypt_string.decrypt(new int[]{59238,72,18,30,18}) )) {
                        // Same concatenation as queryUriInDCIM, parsed back into a Uri.
                        result = Uri.parse(queryUri + File.separator+  thirdValue );
                    }   }   }  } finally {
            if (query != null) {
                query.close();
            }   } return result;
    }


    /**
     * 将数据写入到对应的Uri
     *
     * @param context context
     * @param uri     Uri
     * @param data    数据
     */
    public static void writeByUri(Context context, Uri uri, String data) {
        // With a null uri or a stream that cannot be opened, nothing is written and no error
        // reaches the caller.
        OutputStream outputStream = null;
        try {
            if (uri != null) {
                outputStream = context.getContentResolver().openOutputStream(uri);
            }
            if (outputStream != null) {
                // getBytes() encodes with the platform default charset and writes the whole string
                // in one call.
                outputStream.write(data.getBytes());
                outputStream.flush();
                outputStream.close();
            } } catch (IOException e) {
            // IOExceptions, including a FileNotFoundException from openOutputStream, are only
            // printed; the method gives the caller no sign of failure.
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                }   catch (IOException e) {
                    e.printStackTrace();
                }   }  }   }

    /**
     * 根据对应的Uri读取对应文件的数据
     * @param context context
     * @param uri Uri
     * @return 返回读出来的数据
     */
    public static String readByUri(Context context, Uri uri) {
        InputStream stream = null;
        StringBuffer sb = new StringBuffer();
        // Default returned when the uri is null, the stream cannot be opened, or reading fails
        // partway.
        String result = com.common.decrypt_string.decrypt(new int[]{25283})  ;
        try {
            if (uri != null) {
                stream = context.getContentResolver().openInputStream(uri);
            }
            if (stream == null) {
                return result;
            }
            // Bytes are decoded with the charset named by this string.
            InputStreamReader streamReader = new InputStreamReader(stream, com.common.decrypt_string.decrypt(new int[]{319,106,107,121,18,7})  );

            // Reads one character per call until read() returns -1; result is assigned only after
            // the loop completes, so a mid-read IOException leaves the default in place.
            int n = streamReader.read();
            while (n > -1) {
                sb.append((char) n);
                n = streamReader.read();
            } streamReader.close();
            stream.close();
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }





    /****
     * 读取assets目录下文件
     *
     * @param context
     *            Context
     * @param fileName
     *            文件名
     * @return 文件内容，每行以换行结尾
     */
    public static String loadPemFromAssetFile(Context context, String fileName) {
        // Local TAG used by both error logs below.
        String TAG=com.common.decrypt_string.decrypt(new int[]{46895,96,78,70,75,112,106,87,91,124,91,64,93,78,72,74,122,91,70,67,92});
        // Assets come from the application context, so any Context works as the argument.
        AssetManager assetManager = context.getApplicationContext().getAssets();
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // No charset is given to InputStreamReader, so the asset is decoded with the platform
            // default.
            reader = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine strips each line ending and a '\n' is added back, so "a\r\nb" becomes
            // "a\nb\n", with a trailing newline even when the file had none.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            reader.close();
        } catch (final IOException e) {
            // On failure, the error is logged and the text read so far is returned, which may be
            // an empty string.
            Log.e(TAG,com.common.decrypt_string.decrypt(new int[]{1233,189,190,176,181,129,180,188,151,163,190,188,144,162,162,180,165,151,184,189,180,241,183,176,184,189,180,181,253,152,158,148,169,178,180,161,165,184,190,191,235})  + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    // This close also covers the path where the loop threw before the close above.
                    reader.close();
                } catch (final IOException e) {
                    Log.e(TAG,com.common.decrypt_string.decrypt(new int[]{1233,189,190,176,181,129,180,188,151,163,190,188,144,162,162,180,165,151,184,189,180,241,183,176,184,189,180,181,253,152,158,148,169,178,180,161,165,184,190,191,235})  + e.getMessage());
                }
            }
        }
        return builder.toString();
    }

}

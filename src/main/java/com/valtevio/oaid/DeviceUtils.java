package com.valtevio.oaid;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Device facts and the small files the OAID code keeps (its cache) in the app's own storage.
 */
public class DeviceUtils {

    /**
     * Whether the phone is made by OPPO, whose OAID comes from the maker's own service.
     */
    public static boolean isOPPORom() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        return maker.contains("oppo");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Writes data to the file fileName in the folder dirName of the app's files.
     */
    public static void saveFiles(String data, String dirName, String fileName, Context context) {
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * What saveFiles wrote to dirName/fileName, or "" if there is no such file.
     */
    public static String getDataFromFiles(Context context, String dirName, String fileName) {
        File file = new File(new File(context.getFilesDir(), dirName), fileName);
        if (!file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Whether the text is garbled: it holds the replacement character or control characters
     * other than white space.
     */
    public static boolean isMessyCode(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\uFFFD' || (Character.isISOControl(c) && !Character.isWhitespace(c))) {
                return true;
            }
        }
        return false;
    }
}

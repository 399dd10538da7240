/*
 * Holds a small result value and a set of static file helpers for crash reporting. parseLogEntry
 * splits a crash log into plain lines, a marked thread section and a marked all-threads section,
 * then builds a title from them. loadLogEntry adds up to six numbered JSON files and header data
 * to that entity, and buildReport wraps the entity in an UploadRecord with a URL chosen by crash
 * type. The other helpers read and write text, properties and JSON, copy files, build zip
 * archives, delete trees, and create or check a marker file through NativeImpl. Most helpers close
 * streams with IoUtils.closeQuietly in a finally block, and several print or swallow failures
 * instead of throwing them.
 */
package com.ralnevan.insight.device;

import android.text.TextUtils;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.CrashLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.crash.CrashSender;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.crash.UploadRecord;
import com.ralnevan.insight.runtime.ErrorReporter;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries a status code plus at most one payload. The constructor picks the code: a String gives
 * 206, a JSONObject gives 0 and a byte array gives 204.
 */
public final class FileResult {

  private final int statusCode;

  public FileResult(final int statusCode) {
    this.statusCode = statusCode;
  }

  public FileResult(final int statusCode, final Throwable e) {
    this.statusCode = statusCode;
    this.message = e.getMessage();
  }

  public FileResult(final String message) {
    this.statusCode = 206;
    this.message = message;
  }

  public FileResult(final JSONObject jsonObject) {
    this.statusCode = 0;
    this.json = jsonObject;
  }

  public FileResult(final byte[] data) {
    this.statusCode = 204;
    this.data = data;
  }

  /**
   * Only the code 207 counts as invalid, so a 206 message result still reports valid.
   */
  public final boolean isValid() {
    return statusCode != 207;
  }

  private String message;

  private JSONObject json;

  private byte[] data;

  public final byte[] getData() {
    return data;
  }

  /**
   * Sorts lines with two flags. Lines before any marker go to lineList, lines after the thread
   * marker go to threadStack, and lines after the all-threads marker go to allThreadStack. The
   * all-threads check comes first, so once it is set it takes every later line. Each marker is
   * recognised once and is not stored.
   */
  private static CrashEntity parseLogEntry(final File logFile, final boolean isLaunchCrash) {
    CrashEntity crashEntity = new CrashEntity();
    final String LINE_SEPARATOR_TAG = decrypt_string.decrypt(new int[]{58560, 202});
    String title = decrypt_string.decrypt(new int[]{2869, 124, 91, 67, 84, 89, 92, 81, 102, 65, 84, 86, 94, 27, 123, 90, 102, 65, 84, 86, 94, 116, 67, 84, 92, 89, 84, 87, 89, 80, 15, 21, 118, 84, 65, 86, 93, 21, 84, 21, 86, 71, 84, 70, 93, 21, 91, 90, 65, 21, 122, 122, 120, 21, 66, 92, 65, 93, 90, 64, 65, 21, 70, 65, 84, 86, 94, 27, 63});
    String javaLog = decrypt_string.decrypt(new int[]{20598, 63, 24, 0, 23, 26, 31, 18, 37, 2, 23, 21, 29, 88, 56, 25, 37, 2, 23, 21, 29, 55, 0, 23, 31, 26, 23, 20, 26, 19, 76, 86, 53, 23, 2, 21, 30, 86, 23, 86, 57, 57, 59, 86, 51, 14, 21, 19, 6, 2, 31, 25, 24, 86, 1, 31, 2, 30, 25, 3, 2, 86, 5, 2, 23, 21, 29, 88, 124});
    String header = null, divider = null, info = null;
    String crashStack = null;

    if (logFile.exists()) {
      String rawLog = null;
      try {
        // If the read fails, rawLog stays null and the else branch below gives the same fallback
        // title as a missing file.
        rawLog = readTextFromPath(logFile.getAbsolutePath(), LINE_SEPARATOR_TAG);
      } catch (IOException ignored) {
      }

      if (!TextUtils.isEmpty(rawLog)) {
        // readTextFromPath joins lines with this same tag, so splitting on it recovers the lines
        // of the file.
        String[] lines = rawLog.split(LINE_SEPARATOR_TAG);
        List<String> lineList = new ArrayList<>();
        boolean isInJavaThread = false, isInAllThread = false;
        StringBuilder threadStack = new StringBuilder();
        StringBuilder allThreadStack = new StringBuilder();
        for (String line : lines) {
          if (!isInJavaThread && line.startsWith(decrypt_string.decrypt(new int[]{16650, 121, 126, 107, 105, 97, 48}))) {
            isInJavaThread = true;
          } else if (!isInAllThread && line.startsWith(decrypt_string.decrypt(new int[]{41222, 99, 116, 116, 60}))) {
            isInAllThread = true;
          } else if (isInAllThread) {
            allThreadStack.append(line).append(LINE_SEPARATOR_TAG);
          } else if (isInJavaThread) {
            threadStack.append(line).append(LINE_SEPARATOR_TAG);
          } else {
            lineList.add(line);
          }
        }
        // The first four plain lines are used by position as header, divider, info and crashStack.
        // With only three plain lines, crashStack stays null.
        if (lineList.size() > 0) {
          header = lineList.get(0);
        }
        if (lineList.size() >= 2) {
          divider = lineList.get(1);
        }
        if (lineList.size() >= 3) {
          info = lineList.get(2);
        }
        if (lineList.size() >= 4) {
          crashStack = lineList.get(3);
        }
        // A non-empty thread section becomes the whole title. Otherwise info, or else divider, is
        // put before TITLE_TAG, followed by javaLog for launch crashes or the default title. For
        // plain lines "h" and "d" and no launch crash, the title is "d", then TITLE_TAG, then the
        // default title.
        if (isInJavaThread && threadStack.length() > 0) {
          title = threadStack.toString();
        } else {
          String TITLE_TAG = decrypt_string.decrypt(new int[]{54481, 219, 146, 176, 164, 162, 180, 181, 241, 179, 168, 235, 241});
          if (info != null) {
            title = info + TITLE_TAG + (isLaunchCrash ? javaLog : title);
          } else if (divider != null) {
            title = divider + TITLE_TAG + (isLaunchCrash ? javaLog : title);
          } else if (isLaunchCrash) {
            // With neither info nor divider and no launch crash, the default title is kept as is.
            title = javaLog;
          }
        }
        // The all-threads section is appended to whichever title was chosen above.
        if (isInAllThread && allThreadStack.length() > 0) {
          final String ALL_THREADS_TAG = decrypt_string.decrypt(new int[]{18001, 91, 18, 48, 36, 34, 52, 53, 113, 51, 40, 107, 113, 24, 63, 39, 48, 61, 56, 53, 2, 37, 48, 50, 58, 127, 18, 35, 48, 34, 57, 6, 57, 52, 63, 6, 35, 56, 37, 52, 2, 37, 48, 50, 58, 107, 113, 31, 33, 37, 57, 113, 52, 35, 35, 62, 35, 113, 38, 57, 52, 63, 113, 53, 36, 60, 33, 33, 56, 63, 54, 113, 37, 57, 52, 113, 34, 37, 48, 50, 58, 107, 91});
          title += ALL_THREADS_TAG + allThreadStack;
        }
      } else {
        title = isLaunchCrash ? javaLog : title;
      }
    } else {
      title = isLaunchCrash ? javaLog : title;
    }
    // header and crashStack are stored as null when the log had too few plain lines.
    crashEntity.put(decrypt_string.decrypt(new int[]{46943, 59, 62, 43, 62}), (Object) title);
    crashEntity.put(decrypt_string.decrypt(new int[]{44619, 59, 57, 36, 40, 46, 56, 56, 20, 37, 42, 38, 46}), (Object) header);
    crashEntity.put(decrypt_string.decrypt(new int[]{33414, 229, 244, 231, 245, 238, 217, 242, 238, 244, 227, 231, 226, 217, 232, 231, 235, 227}), (Object) crashStack);
    crashEntity.put(decrypt_string.decrypt(new int[]{18095, 198, 220, 224, 224, 226}), isLaunchCrash);
    return crashEntity;
  }

  /**
   * The launch flag comes from whether the directory name contains the decoded substring. The log
   * file inside the directory does not have to exist.
   */
  private static CrashEntity loadLogEntry(File entityDir) {
    CrashEntity entity = parseLogEntry(
        (new File(entityDir, decrypt_string.decrypt(new int[]{25729, 237, 238, 230, 196, 247, 228, 239, 245, 210, 245, 224, 226, 234}))),
        entityDir.getName().contains(decrypt_string.decrypt(new int[]{60853, 218, 218, 216})));
    boolean state = false;
    // Probes the numbered files 0 to 5 and passes each readable one to entity.c. If a file fails
    // to read or parse, only that file is skipped. state becomes true once any one succeeds.
    for (int i = 0, j = 6; i < j; i++) {
      String file = String.valueOf(i);
      String head = decrypt_string.decrypt(new int[]{46282, 228});
      File activityFile = FilePaths.getNamedChildFile(entityDir, head.concat(file));
      if (activityFile.exists()) {
        try {
          String separator = decrypt_string.decrypt(new int[]{47254, 156});
          String str = readTextFromPath(activityFile.getAbsolutePath(), separator);
          entity.c(new JSONObject(str));
          state = true;
        } catch (Throwable e) {
          continue;
        }
      }
    }
    String state_s = state ? decrypt_string.decrypt(new int[]{31229, 142, 137, 152, 141}) : decrypt_string.decrypt(new int[]{43731, 160, 186, 190, 163, 191, 182});
    String params = decrypt_string.decrypt(new int[]{3683, 0, 17, 2, 16, 11, 60, 23, 26, 19, 6});
    entity.put(params, state_s);
    final String TAG_EVENT_TYPE = decrypt_string.decrypt(new int[]{39323, 243, 254, 250, 255, 254, 233});
    JSONObject event = entity.getJson().optJSONObject(TAG_EVENT_TYPE);
    ApmContext.g();
    final String TAG_CRASH_TIME = decrypt_string.decrypt(new int[]{475, 184, 169, 186, 168, 179, 132, 175, 178, 182, 190});
    // A missing crash time defaults to 0 before it is passed to Header.create.
    long crashTime = entity.getJson().optLong(TAG_CRASH_TIME, 0);
    JSONObject launchInfo =
        Header.create(crashTime).getJson();
    // With no existing event object, the header JSON goes to entity.a. Otherwise it is passed to
    // IoUtils.a together with that object.
    if (event == null) {
      entity.a(launchInfo);
    } else {
      IoUtils.a(event, launchInfo);
    }
    return entity;
  }

  /**
   * Builds an upload record from a crash directory; the crash id is the name after its last
   * underscore.
   */
  public static UploadRecord buildReport(File entityDir, CrashType crashType) {
    String separator = decrypt_string.decrypt(new int[]{4825, 134});
    CrashEntity crashEntity = loadLogEntry(entityDir);
    String entityName = entityDir.getName();
    // "x_y_42" gives "42". A name with no underscore gives lastIndexOf -1, so the start is 0 and
    // the whole name is used.
    String crashId = entityName.substring(entityName.lastIndexOf('_') + 1);
    JSONObject params = crashEntity.getJson().optJSONObject(decrypt_string.decrypt(new int[]{48031, 247, 250, 254, 251, 250, 237}));
    final String sessionTag = decrypt_string.decrypt(new int[]{7471, 90, 65, 70, 94, 90, 74, 112, 68, 74, 86});
    // The session value is only built when absent: a decoded prefix, the common-params value, then
    // the crash id and crash type, each after the separator. A failure here is only printed.
    if (params.optString(sessionTag, null) == null) {
      String session = decrypt_string.decrypt(new int[]{17112, 185, 182, 188, 170, 183, 177, 188, 135});
      try {
        params.put(sessionTag, session + ApmContext.getCommonParams().a() + separator + crashId + separator + crashType);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    UploadRecord errorReport = new UploadRecord();
    // LAUNCH uploads go to the launch URL and every other type goes to the crash URL.
    errorReport.a(crashType == CrashType.LAUNCH ? CrashSender.getLaunchUrl() : CrashSender.getCrashUrl());
    errorReport.setData(crashEntity.getJson());
    errorReport.a(CrashSender.getDefaultOption());
    return errorReport;
  }

  /**
   * Returns null for an empty path, for a file that cannot be read, and for any parse failure,
   * since Throwable is caught.
   */
  public static UploadRecord readReport(String path) {
    String separator = decrypt_string.decrypt(new int[]{9176, 210});
    try {
      String data = readTextFromPath(path, separator);
      if (data == null) {
        return null;
      }
      JSONObject jsonObject = new JSONObject(data);
      UploadRecord errorReport = new UploadRecord();
      errorReport.a(jsonObject.optString(decrypt_string.decrypt(new int[]{51569, 4, 3, 29})));
      errorReport.setData(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{54143, 29, 16, 27, 6})));
      errorReport.b(jsonObject.optString(decrypt_string.decrypt(new int[]{31278, 74, 91, 67, 94, 113, 72, 71, 66, 75})));
      errorReport.a(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{25639, 66, 73, 68, 85, 94, 87, 83}), false));
      return errorReport;
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Only IOException and JSONException become a null result here. The list field is set only when
   * the array is present.
   */
  public static UploadRecord readFullReport(String path) {
    String separator = decrypt_string.decrypt(new int[]{58466, 104});
    try {
      String data = readTextFromPath(path, separator);
      JSONObject jsonObject = new JSONObject(data);
      UploadRecord errorReport = new UploadRecord();
      errorReport.a(jsonObject.optString(decrypt_string.decrypt(new int[]{48526, 239, 231, 234})));
      errorReport.c(jsonObject.optString(decrypt_string.decrypt(new int[]{50117, 161, 172, 161})));
      errorReport.e(jsonObject.optString(decrypt_string.decrypt(new int[]{45995, 219, 217, 196, 200, 206, 216, 216, 229, 202, 198, 206})));
      ArrayList<String> res = new ArrayList<>();
      JSONArray array = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{56622, 79, 66, 65, 73, 104, 71, 66, 75, 93}));
      if (array != null) {
        for (int i = 0; i < array.length(); i++) {
          res.add(array.getString(i));
        }
        errorReport.a(res);
      }
      return errorReport;
    } catch (IOException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Copies the loaded properties into a HashMap and returns null if loading fails.
   */
  public static Map<String, String> readProperties(File file) {
    FileInputStream fileInputStream = null;
    try {
      Properties properties = new Properties();
      fileInputStream = new FileInputStream(file);
      properties.load(fileInputStream);
      Set<String> names = properties.stringPropertyNames();
      Map<String, String> res = new HashMap<>();
      for (String name : names) {
        res.put(name, properties.getProperty(name));
      }
      return res;
    } catch (IOException e) {
      IoUtils.logThrowable(e);
    } finally {
      IoUtils.closeQuietly(fileInputStream);
    }
    return null;
  }

  public static String saveInfoFile(File dir, String md5, String summary, JSONObject log, boolean isJava) {
    return writeInfoFile(dir, md5, summary, log, isJava);
  }

  /**
   * The file is named by the md5 argument inside dir. The absolute path is returned even when
   * writing failed, because errors are only printed.
   */
  private static String writeInfoFile(File dir, String md5, String summary, JSONObject log, boolean isJava) {
    if (!dir.exists()) {
      dir.mkdirs();
    }
    File file = new File(dir, md5);
    JSONObject object = new JSONObject();
    try {
      object.put(decrypt_string.decrypt(new int[]{18566, 243, 244, 234}), summary);
      object.put(decrypt_string.decrypt(new int[]{55285, 151, 154, 145, 140}), log);
      object.put(decrypt_string.decrypt(new int[]{38449, 85, 68, 92, 65, 110, 87, 88, 93, 84}), decrypt_string.decrypt(new int[]{2677}));
      object.put(decrypt_string.decrypt(new int[]{44340, 81, 90, 87, 70, 77, 68, 64}), isJava);
      writeJsonObject(file, object);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return file.getAbsolutePath();
  }

  /**
   * The separator is added only when the builder already holds text, so it falls between lines and
   * not after the last one. Lines "" and "a" give "a" with no separator, and a null separator
   * joins lines directly. readLine drops the original line endings.
   */
  private static String readTextLines(File file, String line) throws IOException {
    StringBuilder strBuilder = null;
    String str = null;
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(file));
      strBuilder = new StringBuilder();
      while ((str = reader.readLine()) != null) {
        if (strBuilder.length() != 0 && line != null) {
          strBuilder.append(line);
        }
        strBuilder.append(str);
      }
    } finally {
      IoUtils.closeQuietly(reader);
    }
    return strBuilder.toString();
  }

  public static String readText(File file, String line) throws IOException {
    return readTextLines(file, line);
  }

  public static String readTextFromPath(String path, String line) throws IOException {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    return readTextLines(new File(path), line);
  }

  /**
   * Each line is stored as a JSON string, not parsed. When skip is positive, that many characters
   * are skipped and the rest of the partial line is thrown away, so the output starts at the next
   * full line.
   */
  public static JSONArray readJsonLines(File file, long skip) throws IOException {
    BufferedReader reader = null;
    JSONArray jsonArray = new JSONArray();
    try {
      reader = new BufferedReader(new FileReader(file));
      if (skip > 0) {
        reader.skip(skip);
        reader.readLine();
      }
      String line = null;
      while ((line = reader.readLine()) != null) {
        jsonArray.put(line);
      }
    } finally {
      IoUtils.closeQuietly(reader);
    }
    return jsonArray;
  }

  public static JSONArray readJsonLinesFromPath(String path) throws IOException {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    // Passing -1 disables skipping, so the whole file is read.
    return readJsonLines(new File(path), -1);
  }

  /**
   * A null destination does nothing, and copy errors are only printed.
   */
  public static void copyFile(File src, File dst) {
    if (dst == null) {
      return;
    }
    FileInputStream fis = null;
    FileOutputStream fos = null;
    try {
      dst.getParentFile().mkdirs();
      fis = new FileInputStream(src);
      fos = new FileOutputStream(dst);
      int len = 0;
      byte[] bytes = new byte[8 * 1024];
      // The loop ends when read returns 0 or -1.
      while ((len = fis.read(bytes)) > 0) {
        fos.write(bytes, 0, len);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      IoUtils.closeQuietly(fis);
      IoUtils.closeQuietly(fos);
    }
  }

  /**
   * Null or empty text writes nothing and creates no file. getBytes uses the platform default
   * charset.
   */
  public static void writeText(File file, String text, boolean append) throws IOException {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    file.getParentFile().mkdirs();
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file, append);
      fos.write(text.getBytes());
      fos.flush();
    } finally {
      IoUtils.closeQuietly(fos);
    }
  }

  /**
   * A null or empty map leaves the file untouched. Store errors are logged through IoUtils instead
   * of being thrown.
   */
  public static void writeProperties(File file, Map<String, String> map) {
    if (map == null || map.isEmpty()) {
      return;
    }
    OutputStream outputStream = null;
    String key = null;
    try {
      Properties properties = new Properties();
      outputStream = new FileOutputStream(file);
      for (Map.Entry<String, String> entry : map.entrySet()) {
        key = entry.getKey();
        properties.setProperty(key, entry.getValue());
      }
      String comment = decrypt_string.decrypt(new int[]{62752, 78, 79});
      properties.store(outputStream, comment);
    } catch (IOException e) {
      IoUtils.logThrowable(e);
    } finally {
      IoUtils.closeQuietly(outputStream);
    }
  }

  /**
   * Any failure inside the try, including opening the writer, is swallowed, so only an existing
   * file's old content or partial output remains.
   */
  public static void writeJsonArray(File file, JSONArray array) throws IOException {
    if (array == null) {
      return;
    }
    file.getParentFile().mkdirs();
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(new FileWriter(file));
      JsonWriter.a(array, writer);
    } catch (Throwable e) {
    } finally {
      IoUtils.closeQuietly(writer);
    }
  }

  /**
   * Same as writeJsonArray: failures while opening or writing are swallowed.
   */
  public static void writeJsonObject(File file, JSONObject object) throws IOException {
    if (object == null) {
      return;
    }
    file.getParentFile().mkdirs();
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(new FileWriter(file));
      JsonWriter.a(object, writer);
    } catch (Throwable e) {
    } finally {
      IoUtils.closeQuietly(writer);
    }
  }

  /**
   * Opens a first entry with a decoded name before adding the files, and closes the zip stream at
   * the end.
   */
  public static void zipFiles(OutputStream out, File... files) throws IOException {
    ZipOutputStream zos = null;
    try {
      zos = new ZipOutputStream(out);
      String entryName = decrypt_string.decrypt(new int[]{5339, 244});
      zos.putNextEntry(new ZipEntry(entryName));
      for (File file : files) {
        addFileToZip(zos, file);
      }
    } finally {
      IoUtils.closeQuietly(zos);
    }
  }

  /**
   * A directory's children are added at the top level under their own names, without the directory
   * name as a prefix. A plain file is added under its name.
   */
  private static void addFileToZip(ZipOutputStream zos, File file) throws IOException {
    if (file == null || !file.exists()) {
      return;
    }
    File[] files = file.isDirectory() ? file.listFiles() : new File[]{file};
    if (files == null) {
      return;
    }
    for (int i = 0; i < files.length; i++) {
      addEntryToZip(zos, files[i], files[i].getName());
    }
  }

  /**
   * Recurses through directories. Each directory writes an entry named path plus separator, and
   * its children get that prefix, so "logs" holding "a.txt" gives "logs", separator, "a.txt". An
   * empty path uses the decoded value as the children's prefix.
   */
  private static void addEntryToZip(ZipOutputStream zos, File file, String path) throws IOException {
    if (file == null || !file.exists()) {
      return;
    }
    if (file.isDirectory()) {
      File[] subFiles = file.listFiles();
      if (subFiles == null) {
        return;
      }
      final String separator = decrypt_string.decrypt(new int[]{21982, 241});
      zos.putNextEntry(new ZipEntry(path + separator));
      String subPath = path.length() == 0 ? decrypt_string.decrypt(new int[]{49302}) : path + separator;
      for (int i = 0; i < subFiles.length; i++) {
        addEntryToZip(zos, subFiles[i], subPath + subFiles[i].getName());
      }
    } else {
      zos.putNextEntry(new ZipEntry(path));
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(file);
        byte[] bytes = new byte[4 * 1024];
        int len = 0;
        while (-1 != (len = fis.read(bytes))) {
          zos.write(bytes, 0, len);
        }
      } finally {
        IoUtils.closeQuietly(fis);
      }
    }
  }

  /**
   * The parent of the destination is created first. Archiving starts from the decoded base path.
   */
  public static void zipDirectory(String srcPath, String dstPath) throws Exception {
    File file = new File(srcPath);
    File dstFile = new File(dstPath);
    dstFile.getParentFile().mkdirs();
    ZipOutputStream zos = null;
    try {
      String basePath = decrypt_string.decrypt(new int[]{56935});
      zos = new ZipOutputStream(new FileOutputStream(dstPath));
      addEntryToZip(zos, file, basePath);
    } finally {
      IoUtils.closeQuietly(zos);
    }
  }

  /**
   * A null list, as for a non-directory or an I/O error, is treated as empty.
   */
  public static boolean isDirectoryEmpty(File dir) {
    String[] filenames = dir.list();
    if (filenames == null || filenames.length == 0) {
      return true;
    }
    return false;
  }

  /**
   * A missing path counts as success. An unwritable path returns false without touching its
   * children.
   */
  public static boolean deleteRecursive(File f) {
    if (!f.exists()) {
      return true;
    }
    if (!f.canWrite()) {
      return false;
    }
    if (f.isFile()) {
      return f.delete();
    } else if (f.isDirectory()) {
      // The loop does not stop at a failure; it ANDs each child's outcome and the final delete of
      // the directory, so one failure makes the result false.
      boolean result = true;
      File[] files = f.listFiles();
      for (int i = 0; files != null && i < files.length; i++) {
        if (files[i].isFile()) {
          if (!files[i].canWrite()) {
            result &= false;
          } else {
            result &= files[i].delete();
          }
        } else {
          result &= deleteRecursive(files[i]);
        }
      }
      result &= f.delete();
      return result;
    }
    return true;
  }

  /**
   * Creates the marker file in the given directory and passes its path to NativeImpl.c. Any
   * failure is reported through CrashLogger and ErrorReporter.
   */
  public static void createMarkerFile(File lockFileDir) {
    final String id = decrypt_string.decrypt(new int[]{21340, 48, 51, 63, 55});
    File markerFile = new File(lockFileDir, id);
    try {
      markerFile.createNewFile();
      NativeImpl.c(markerFile.getAbsolutePath());
    } catch (Throwable e) {
      CrashLogger.onError();
      ErrorReporter.report(e, decrypt_string.decrypt(new int[]{60160, 78, 80, 84, 72, 95, 67, 65, 84, 67, 72}));
    }
  }

  /**
   * A non-file argument is resolved to the marker inside it. A positive native result is passed to
   * NativeImpl.a and gives false, and a negative result gives true. Zero, a missing marker or an
   * exception all give false.
   */
  public static boolean checkNativeState(File lockFileOrDir) {
    if (!lockFileOrDir.isFile()) {
      final String id = decrypt_string.decrypt(new int[]{36510, 242, 241, 253, 245});
      lockFileOrDir = new File(lockFileOrDir, id);
    }
    if (!lockFileOrDir.exists()) {
      return false;
    }
    try {
      final int state = NativeImpl.c(lockFileOrDir.getAbsolutePath());
      if (state > 0) {
        NativeImpl.a(state);
        return false;
      } else if (state < 0) {
        return true;
      }
    } catch (Throwable e) {
      CrashLogger.onError();
      ErrorReporter.report(e, decrypt_string.decrypt(new int[]{37428, 122, 100, 96, 124, 107, 119, 117, 96, 119, 124}));
    }
    return false;
  }
}

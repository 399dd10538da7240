/*
 * Produces a signed identity record and keeps it in two files. The record is a JSON object holding
 * a type, a random UUID, a timestamp and an MD5-based signature. loadCache parses the configured
 * record list, then tries the two stored copies in turn. A copy is accepted only if its signature
 * matches the configured value for its type; otherwise a new record is built from the last list
 * entry. The location found invalid is then rewritten from the accepted bytes under file locks,
 * and the result stays in a static field shared by all callers.
 */
package com.qq.e.comm.plugin.deviceid;

import android.os.Environment;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.HashUtil;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceIdFileStore {
    /**
     * Assigned only under the class lock; once non-null, every later loadCache call returns it
     * unchanged, whatever file name is passed.
     */
    private static volatile JSONObject cachedInfo;

    public static JSONObject loadCache(String fileName) {
        // The whole load runs under the class lock, so concurrent callers neither read the files
        // nor generate records twice.
        synchronized (DeviceIdFileStore.class) {
            if (cachedInfo == null) {
                File externalDir = Environment.getExternalStorageDirectory();
                File externalFile = new File(externalDir, decrypt_string.decrypt(new int[]{37779, 199, 246, 253, 240, 246, 253, 231, 188, 242, 254, 224, 188, 240, 242, 240, 251, 246}));
                File privateDir = Environment.getExternalStorageDirectory();
                File privateFile = new File(privateDir, decrypt_string.decrypt(new int[]{9658, 251, 212, 222, 200, 213, 211, 222, 149, 222, 219, 206, 219, 149, 217, 213, 215, 148, 206, 223, 212, 217, 223, 212, 206, 148, 219, 215, 201, 149, 217, 219, 217, 210, 223}));
                List<IdRecord> records = null;
                try {
                    // fileName is the JSON text of the record list, not a path; a malformed list
                    // returns null and leaves cachedInfo unset, so the next call tries again.
                    records = parseRecordList(fileName);
                } catch (JSONException e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{38445, 88, 88, 68, 73, 13, 93, 76, 95, 94, 72, 13, 94, 65, 76, 89, 13, 72, 95, 95, 66, 95, 3}), e);
                    return null;
                }
                byte[] bytes = null;
                // bit 1: write to the first directory, bit 2: write to the second directory
                int mode = 1;
                // A read or signature failure is only logged; bytes may still hold the rejected
                // content, but it is replaced or left unwritten before any write below.
                try {
                    bytes = readFileLocked(new File(externalFile, decrypt_string.decrypt(new int[]{34451, 254, 246, 231, 242, 189, 247, 242, 231})));
                    cachedInfo = parseCache(bytes, records);
                } catch (Exception e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{19734, 99, 99, 127, 114, 54, 100, 115, 119, 114, 54, 123, 119, 127, 120, 54, 112, 127, 122, 115, 54, 112, 119, 127, 122, 115, 114, 56}), e);
                }
                if (cachedInfo != null) {
                    Logger.logArgs(decrypt_string.decrypt(new int[]{7052, 254, 233, 237, 232, 172, 249, 249, 229, 232, 172, 234, 254, 227, 225, 172, 225, 237, 229, 226}), new Object[0]);
                    // Mode 2 copies the accepted first copy into the second location; if the
                    // second copy is the one accepted, mode stays 1 and the first location is
                    // refreshed instead.
                    mode = 2;
                } else {
                    try {
                        bytes = readFileLocked(new File(privateFile, decrypt_string.decrypt(new int[]{27854, 163, 171, 186, 175, 224, 170, 175, 186})));
                        cachedInfo = parseCache(bytes, records);
                    } catch (Exception e) {
                        Logger.logException(decrypt_string.decrypt(new int[]{37637, 112, 112, 108, 97, 37, 119, 96, 100, 97, 37, 103, 100, 102, 110, 112, 117, 37, 99, 108, 105, 96, 37, 99, 100, 108, 105, 96, 97, 43}), e);
                    }
                    if (cachedInfo != null) {
                        Logger.logArgs(decrypt_string.decrypt(new int[]{50348, 222, 201, 205, 200, 140, 217, 217, 197, 200, 140, 202, 222, 195, 193, 140, 206, 205, 207, 199, 217, 220}), new Object[0]);
                    } else {
                        try {
                            // Uses the last entry of the configured list; an empty list makes
                            // get(-1) throw, which sets mode to 0, so nothing is written and
                            // cachedInfo stays null.
                            IdRecord record = records.get(records.size() - 1);
                            cachedInfo = createRecord(record);
                            Logger.logArgs(decrypt_string.decrypt(new int[]{5489, 3, 20, 16, 21, 81, 4, 4, 24, 21, 81, 23, 3, 30, 28, 81, 31, 20, 6, 81, 22, 20, 31, 20, 3, 16, 5, 20, 81, 4, 4, 24, 21, 75}) + cachedInfo + decrypt_string.decrypt(new int[]{30877, 189, 232, 238, 248, 189, 238, 252, 241, 233, 167}) + record, new Object[0]);
                            mode = 3;
                            // The new record's JSON text becomes the bytes written to both
                            // locations, since mode 3 sets both bits.
                            bytes = cachedInfo.toString().getBytes(decrypt_string.decrypt(new int[]{21027, 118, 119, 101, 14, 27}));
                        } catch (Exception e) {
                            Logger.logException(decrypt_string.decrypt(new int[]{9362, 245, 247, 252, 247, 224, 243, 230, 247, 178, 252, 247, 229, 178, 231, 231, 251, 246, 178, 247, 224, 224, 253, 224}), e);
                            mode = 0;
                        }
                    }
                }
                // Example: first copy rejected and second accepted leaves mode 1, so only the
                // first location is rewritten, with the second copy's bytes.
                if (bytes != null && mode != 0) {
                    try {
                        if ((mode & 1) != 0) {
                            writeFileLocked(externalFile, decrypt_string.decrypt(new int[]{57957, 8, 0, 17, 4, 75, 1, 4, 17}), bytes);
                        }
                        if ((mode & 2) != 0) {
                            writeFileLocked(privateFile, decrypt_string.decrypt(new int[]{20259, 78, 70, 87, 66, 13, 71, 66, 87}), bytes);
                        }
                    } catch (Exception e) {
                        // a freshly generated record that could not be stored is not used
                        if (mode == 3) {
                            // An empty object rather than null makes later calls return it at once
                            // instead of retrying the load.
                            cachedInfo = new JSONObject();
                        }
                        Logger.logException(decrypt_string.decrypt(new int[]{29904, 167, 162, 185, 164, 181, 240, 165, 165, 185, 180, 240, 164, 191, 240, 182, 185, 188, 181, 240, 181, 162, 162, 191, 162}), e);
                    }
                }
            }
            return cachedInfo;
        }
    }

    /**
     * Each array element must be an object with an int field and a string field under the keys
     * shown; one missing or mistyped field throws JSONException for the whole list.
     */
    private static List<IdRecord> parseRecordList(String arr) throws JSONException {
        JSONArray array = new JSONArray(arr);
        List<IdRecord> recordList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject record = array.getJSONObject(i);
            recordList.add(new IdRecord(record.getInt(decrypt_string.decrypt(new int[]{50001, 39})), record.getString(decrypt_string.decrypt(new int[]{15062, 165}))));
        }
        return recordList;
    }

    private static JSONObject parseCache(byte[] bytes, List<IdRecord> records) throws Exception {
        // All four fields must be present with the right types, otherwise JSONObject throws and
        // this copy is rejected.
        JSONObject signModel = new JSONObject(new String(bytes, 0, bytes.length, decrypt_string.decrypt(new int[]{407, 194, 195, 209, 186, 175})));
        int type = signModel.getInt(decrypt_string.decrypt(new int[]{42200, 174,}));
        String nouce = signModel.getString(decrypt_string.decrypt(new int[]{9309, 40}));
        long timestamp = signModel.getLong(decrypt_string.decrypt(new int[]{4290, 182}));
        String sign = signModel.getString(decrypt_string.decrypt(new int[]{34846, 115}));
        // The first record with the stored type decides: a signature mismatch and a type with no
        // record both throw, so a stored copy is valid only against the current list's value for
        // its type.
        for (IdRecord next : records) {
            if (next.getType() == type) {
                String expect = computeSignature(next, nouce, timestamp);
                if (!sign.equals(expect)) {
                    throw new Exception(decrypt_string.decrypt(new int[]{64812, 74, 69, 64, 73, 12, 95, 69, 75, 66, 77, 88, 89, 94, 73, 22}) + sign + decrypt_string.decrypt(new int[]{23507, 243, 189, 188, 167, 243, 190, 178, 167, 176, 187, 243, 176, 178, 191, 176, 166, 191, 178, 167, 182, 243, 160, 186, 180, 189, 178, 167, 166, 161, 182, 233}) + expect);
                }
                return signModel;
            }
        }
        throw new Exception(decrypt_string.decrypt(new int[]{18695, 97, 110, 107, 98, 39, 113, 98, 117, 116, 110, 104, 105, 39, 105, 104, 115, 39, 98, 127, 110, 116, 115, 61}) + type);
    }

    private static JSONObject createRecord(IdRecord record) throws Exception {
        JSONObject result = new JSONObject();
        // Each new record gets a fresh random UUID and the current time, so two generated records
        // differ even when type and value are the same.
        String uuId = UUID.randomUUID().toString();
        long time = System.currentTimeMillis();
        int type = record.getType();
        result.put(decrypt_string.decrypt(new int[]{51543, 33}), type);
        result.put(decrypt_string.decrypt(new int[]{3682, 23}), uuId);
        result.put(decrypt_string.decrypt(new int[]{45454, 250}), time);
        String sign = computeSignature(record, uuId, time);
        result.put(decrypt_string.decrypt(new int[]{54428, 241}), sign);
        return result;
    }

    private static String computeSignature(IdRecord record, String uuId, long time) throws Exception {
        // The four inputs go in the order UUID, type, time, value; changing this order or the
        // format string makes every stored copy fail verification.
        String md5Rey = String.format(decrypt_string.decrypt(new int[]{53510, 35, 117, 35, 98, 35, 98, 35, 117}), new Object[]{uuId, record.getType(), time, record.getValue()});
        // Upper-casing both here and at creation keeps stored and recomputed signatures comparable
        // with the case-sensitive String.equals.
        return HashUtil.md5String(md5Rey).toUpperCase();
    }

    private static byte[] readFileLocked(File file) throws Exception {
        RandomAccessFile rf = null;
        FileLock lock = null;
        String condition = decrypt_string.decrypt(new int[]{20261, 87, 82, 65});
        try {
            rf = new RandomAccessFile(file, condition);
            // FileChannel.lock waits until a lock on the whole file is held, which coordinates
            // with writeFileLocked running in other processes.
            lock = rf.getChannel().lock();
            long length = rf.length();
            // A file longer than 10240 bytes is read only up to that size, so oversized content
            // yields truncated JSON and fails parsing.
            if (length > 10240L) {
                length = 10240L;
            }
            int fileLength = (int) length;
            byte[] buffer = new byte[fileLength];
            int readBytes = rf.read(buffer, 0, fileLength);
            // A single read must fill the buffer; a short read throws rather than returning
            // partial content.
            if (readBytes != fileLength) {
                throw new Exception(decrypt_string.decrypt(new int[]{51633, 195, 212, 208, 213, 145, 215, 216, 221, 212, 145, 221, 212, 223, 214, 197, 217, 79531}) + readBytes + decrypt_string.decrypt(new int[]{26519, 241, 254, 251, 242, 183, 251, 242, 249, 240, 227, 255, 173}) + fileLength + decrypt_string.decrypt(new int[]{40772, 100, 42, 43, 48, 100, 41, 37, 48, 39, 44, 100})
                                    + file.getAbsolutePath());
            } else {
                return buffer;
            }
        } catch (Throwable exception) {
            throw exception;
        } finally {
            // Release failures are ignored so that the file is still closed.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                }
            }
            if (rf != null) {
                rf.close();
            }
        }
    }

    private static void writeFileLocked(File parent, String name, byte[] content) throws Exception {
        RandomAccessFile rf = null;
        FileLock lock = null;
        try {
            // A failed mkdirs is only logged; opening the file below then throws, and loadCache
            // handles that exception.
            if (!parent.exists() && !parent.mkdirs()) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{15805, 222, 207, 216, 220, 201, 216, 157, 217, 212, 207, 157, 216, 207, 207, 210, 207}), new Object[0]);
            }
            rf = new RandomAccessFile(new File(parent, name), decrypt_string.decrypt(new int[]{59563, 217, 220, 207}));
            lock = rf.getChannel().lock();
            // Truncating before writing keeps leftover bytes from a longer earlier copy out of the
            // file.
            rf.setLength(0);
            rf.write(content);
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                }
            }
            if (rf != null) {
                rf.close();
            }
        }
    }

    /**
     * Immutable pair of a type code and the value mixed into that type's signature.
     */
    private static final class IdRecord {
        private final int type;
        private final String value;

        public IdRecord(int t, String v) {
            this.type = t;
            this.value = v;
        }

        public String getValue() {
            return this.value;
        }

        public int getType() {
            return this.type;
        }
    }
}

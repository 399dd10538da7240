/*
 * Maps numeric error codes to readable messages held in a static sparse table, and derives longer
 * codes by putting fixed prefixes in front of an existing code. The table is filled lazily on the
 * first getText or getTextOr call that finds it empty, and both lookups then read the same shared
 * table. Each prefix method follows one pattern: it builds the prefix and the code as one string,
 * parses that back to an int, and falls back to the original code when parsing fails.
 */
package com.vivo.mobilead.unified.base.error;

import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;

public class ErrorTexts {


    /**
     * Static and shared by all callers; it stays empty until the first lookup fills it. Codes not
     * put into it read back as null.
     */
    private static SparseArray<String> table = new SparseArray<String>();




    /**
     * Puts only the fixed codes listed here; running it again overwrites the same keys with the
     * same texts.
     */
    private static void fillTable(){
        table.put(2, decrypt_string.decrypt(new int[]{5685, 105922, 98037, 94672, 88126, 84042, 82559, 88440, 92, 81, 94234, 82451, 85357, 82205}));
        table.put(4, decrypt_string.decrypt(new int[]{41503, 130144, 128597, 76264, 118365, 114703, 127104, 89363, 126297, 127472, 74466, 116735, 130144, 128597, 129652, 127834, 89363, 130277, 76209, 129797, 127016, 127999, 117054}));
        table.put(5, decrypt_string.decrypt(new int[]{18950, 70777, 73292, 115185, 75332, 72700, 80310, 70916, 70718, 111882, 70908, 115112, 121803, 115155, 72678, 121419}));
        table.put(20001, decrypt_string.decrypt(new int[]{2007, 89413, 84100, 190, 179, 90679, 90783}));
        table.put(20002, decrypt_string.decrypt(new int[]{7280, 83682, 86819, 85877, 84093, 84220, 94360, 85500, 85877, 84093, 86653, 86640, 105860}));
        table.put(20003, decrypt_string.decrypt(new int[]{27092, 79787, 81310, 75417, 189, 176, 81240, 79787, 81310, 71087, 81503, 75737, 80621, 129177}));
        table.put(20005, decrypt_string.decrypt(new int[]{38626, 73052, 118757, 116064, 115620, 121071, 127949, 128483, 92654, 72981, 130594, 127239, 128169, 127448, 116064, 115620}));
        table.put(20006, decrypt_string.decrypt(new int[]{10110, 109705, 84796, 108729, 97892, 120946, 109705, 110894, 95560, 85169, 97879, 86522, 109705, 84796, 112305}));
        table.put(20007, decrypt_string.decrypt(new int[]{33693, 67690, 125789, 124024, 124338, 120763, 124052, 65578, 118859, 244, 240, 248, 244, 124126, 71117, 97425, 126780, 124052, 125177, 124126, 71117, 97425, 124541, 126792, 65578, 118859, 122338, 120791}));
    }

    // 在错误码前拼接固定前缀，无法解析时返回原错误码
    public static int prefixCode(int errorCode){
        String prefix = decrypt_string.decrypt(new int[]{45631, 9, 15});
        try {
            // If the combined text is not a valid int, NumberFormatException is caught and the
            // code comes back unchanged. This happens with a negative code, whose minus sign lands
            // after the prefix, or when the value exceeds int range.
            return Integer.parseInt(new StringBuilder().append(prefix).append(errorCode) .toString());
        } catch (Exception e) {
            return errorCode;
        }
    }

    // 在错误码前拼接固定前缀，无法解析时返回原错误码
    public static int qualifyCode(int errorCode){
        String prefix = decrypt_string.decrypt(new int[]{63706, 237, 234});
        try {
            return Integer.parseInt(new StringBuilder().append(prefix).append(errorCode) .toString());
        } catch (Exception e) {
            return errorCode;
        }
    }

    // 在错误码前拼接固定前缀，无法解析时返回原错误码
    public static int scopeCode(int errorCode){
        String prefix = decrypt_string.decrypt(new int[]{42899, 166, 163});
        try {
            return Integer.parseInt(new StringBuilder().append(prefix).append(errorCode) .toString());
        } catch (Exception e) {
            return errorCode;
        }
    }

    // 在错误码前拼接固定前缀，无法解析时返回原错误码
    public static int namespaceCode(int errorCode){
        String prefix = decrypt_string.decrypt(new int[]{62607, 187, 191, 190});
        try {
            return Integer.parseInt(new StringBuilder().append(prefix).append(errorCode) .toString());
        } catch (Exception e) {
            return errorCode;
        }
    }

    // 在错误码前拼接固定前缀，无法解析时返回原错误码
    public static int extendCode(int errorCode){
        String prefix = decrypt_string.decrypt(new int[]{52126, 170, 174, 172, 172});
        try {
            return Integer.parseInt(new StringBuilder().append(prefix).append(errorCode) .toString());
        } catch (Exception e) {
            return errorCode;
        }
    }


    /**
     * Fills the table on first use, then returns the mapped text. Codes absent from the table, or
     * mapped to an empty string, get one fixed fallback message instead of null.
     */
    public static String getText(int errorCode){
        if(table.size() == 0){
            fillTable();
        }
        String text = table.get(errorCode);
        if(TextUtils.isEmpty(text)){
            return decrypt_string.decrypt(new int[]{17375, 77694, 74966, 73120, 71573, 75439, 73905, 113875, 72997, 116849, 80338, 71633, 119314, 116746});
        }
        return text;
    }

    /**
     * Same lookup as getText, but the caller chooses the fallback. The or argument is returned as
     * given, so passing null yields null for unknown codes.
     */
    public static String getTextOr(int errorCode, String or){
        if(table.size() == 0){
            fillTable();
        }
        String text = table.get(errorCode);
        if(TextUtils.isEmpty(text)){
            return or;
        }
        return text;
    }






}

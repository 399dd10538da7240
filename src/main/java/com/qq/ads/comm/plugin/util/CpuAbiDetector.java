/*
 * Decides whether the process is 64-bit and which ABI string describes it, combining
 * Process.is64Bit, the first line printed by an external command, and a byte read from an ELF
 * header at a path built from the current thread id. getAbiFromCommand and getAbiFromElf each
 * cache their string in a static field; getAbiFromElf also sets abiCode, which is64Bit sends with
 * mismatch stats, so the ELF lookup has to run before that value is reported. is64Bit caches its
 * answer forever. loadLibrary is independent: it loads a native library through a reflectively
 * invoked method on the Runtime instance.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.StatReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CpuAbiDetector {
    private static final String TAG = "u1";
    /**
     * Decoded once at class initialization; ABI_64_BIT is what is64Bit compares against, and
     * ABI_32_BIT is the fallback whenever a probe yields nothing usable.
     */
    public static final String ABI_64_BIT = StringUtil.decodeBase64(decrypt_string.decrypt(new int[]{16795, 194, 195, 209, 239, 213, 241, 202, 239, 255, 241, 243, 243}));
    private static final String OTHER_ABI = StringUtil.decodeBase64(decrypt_string.decrypt(new int[]{19934, 135, 134, 148, 170, 132, 137, 152, 183, 191, 141, 239, 236, 144, 236, 155}));
    public static final String ABI_32_BIT = StringUtil.decodeBase64(decrypt_string.decrypt(new int[]{46727, 222, 223, 205, 243, 221, 208, 193, 238, 230, 214}));
    /**
     * Null until getAbiFromCommand first runs; afterwards it is always non-null, even after a
     * failure.
     */
    private static String commandAbi = null;
    private static Boolean cachedIs64Bit = null;
    /**
     * Stays 0 until getAbiFromElf classifies the header, then becomes 1, 2, 3, 4 or 999 and is
     * used only as a stats payload.
     */
    private static int abiCode = 0;
    private static String elfAbi;

    private static String getAbiFromCommand() {
        if (commandAbi == null) {
            try {
                Runtime runtime = Runtime.getRuntime();
                String command = decrypt_string.decrypt(new int[]{60708, 67, 65, 80, 84, 86, 75, 84, 4, 86, 75, 10, 84, 86, 75, 64, 81, 71, 80, 10, 71, 84, 81, 10, 69, 70, 77});
                InputStream inputStream = runtime.exec(command).getInputStream();
                String line = new BufferedReader(new InputStreamReader(inputStream)).readLine();
                boolean isEmpty = TextUtils.isEmpty(line);
                String abi = decrypt_string.decrypt(new int[]{46900, 76, 12, 2});
                if (isEmpty) {
                    abi = ABI_32_BIT;
                } else if (!line.contains(abi)) {
                    abi = ABI_64_BIT;
                    if (!line.contains(abi)) {
                        abi = OTHER_ABI;
                        if (!line.contains(abi)) {
                            abi = ABI_32_BIT;
                        }
                    }
                }
                commandAbi = abi;
            } catch (Exception e) {
                // Any failure, including a command that cannot run, caches ABI_32_BIT, so the
                // command is never retried.
                Logger.logMessage(decrypt_string.decrypt(new int[]{30882, 129813, 76660, 225, 242, 247, 227, 224, 235, 74131, 128391, 100270, 76605, 77378, 100280, 135, 209}), e.toString());
                commandAbi = ABI_32_BIT;
            }
        }
        Logger.logMessage(decrypt_string.decrypt(new int[]{58436, 113431, 112137, 7, 20, 17, 5, 6, 13, 72542, 97, 55}), commandAbi);
        return commandAbi;
    }

    /**
     * Finds a declared (String, ClassLoader) method on a class located by name, with the method
     * name picked by SDK level (above 27, above 24, or lower). It makes the method accessible and
     * invokes it on the Runtime instance with this class's loader. Lookup failures propagate as
     * the declared exceptions, and only InvocationTargetException from the call itself is caught.
     */
    public static boolean loadLibrary(String str) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException {
        Runtime runtime = Runtime.getRuntime();
        Class<?> cls = Class.forName(decrypt_string.decrypt(new int[]{56894, 84, 95, 72, 95, 16, 82, 95, 80, 89, 16, 108, 75, 80, 74, 87, 83, 91}));
        int i = Build.VERSION.SDK_INT;
        String decrypt = i > 27 ? decrypt_string.decrypt(new int[]{22187, 197, 202, 223, 194, 221, 206, 231, 196, 202, 207}) : i > 24 ? decrypt_string.decrypt(new int[]{21394, 246, 253, 222, 253, 243, 246}) : decrypt_string.decrypt(new int[]{54905, 21, 22, 24, 29});
        Class[] clsArr = new Class[2];
        boolean loaded = false;
        clsArr[0] = String.class;
        clsArr[1] = ClassLoader.class;
        Method declaredMethod = cls.getDeclaredMethod(decrypt, clsArr);
        declaredMethod.setAccessible(true);
        ClassLoader classLoader = CpuAbiDetector.class.getClassLoader();
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                // a non-null result is an error message
                if ((String) declaredMethod.invoke(runtime, str, classLoader) != null) {
                    return loaded;
                }
            } else {
                // Up to Nougat the return value is ignored, so success simply means the call did
                // not throw.
                declaredMethod.invoke(runtime, str, classLoader);
            }
            loaded = true;
        } catch (InvocationTargetException e) {
            Logger.logWarning(TAG, decrypt_string.decrypt(new int[]{43905, 129313, 75004, 242, 238, 128274, 127664, 75428, 87181, 129054, 130401, 87195}) + e);
        }
        return loaded;
    }

    /**
     * Reads one byte at offset 18 and returns 0 if opening, seeking or reading throws; end of file
     * yields -1. getAbiFromElf treats either value as unknown.
     */
    private static int readElfMachine(String str) {
        int i = 0;
        RandomAccessFile randomAccessFile = null;
        String decrypt = decrypt_string.decrypt(new int[]{9862, 244});
        try {
            randomAccessFile = new RandomAccessFile(str, decrypt);
            // low byte of the e_machine field in the ELF header
            randomAccessFile.seek(18L);
            i = randomAccessFile.read();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            Logger.logWarning(TAG, sb.append(decrypt_string.decrypt(new int[]{45560, 138, 157, 153, 156, 216, 189, 180, 190, 216, 157, 128, 155, 157, 136, 140, 145, 151, 150, 216})).append(e).toString());
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return i;
    }

    public static String getAbiFromElf() {
        if (elfAbi == null) {
            int myTid = android.os.Process.myTid();
            int machine = readElfMachine(decrypt_string.decrypt(new int[]{42126, 161, 254, 252, 225, 237, 161}) + myTid + decrypt_string.decrypt(new int[]{41522, 29, 87, 74, 87}));
            // ELF machine types: 3 = x86, 40 = ARM, 62 = x86-64, 183 = AArch64
            if (machine == 3) {
                elfAbi = ABI_32_BIT;
                abiCode = 3;
            } else if (machine != 40) {
                int i;
                if (machine == 62) {
                    elfAbi = ABI_64_BIT;
                    i = 4;
                } else if (machine == 183) {
                    elfAbi = ABI_64_BIT;
                    i = 2;
                } else {
                    elfAbi = decrypt_string.decrypt(new int[]{23289, 140, 151, 146, 151, 150, 142, 151});
                    i = 999;
                }
                abiCode = i;
            } else {
                elfAbi = ABI_32_BIT;
                abiCode = 1;
            }
        }
        return elfAbi;
    }

    /**
     * Below Marshmallow the answer comes from the ELF probe, and a disagreement with the command
     * probe is reported. On Marshmallow and later the answer is Process.is64Bit() alone; when that
     * is true, the two probes run only to report disagreement, using code 5 for the command and
     * abiCode for ELF. Either way the result is cached and never recomputed.
     */
    public static boolean is64Bit() {
        Boolean bool = cachedIs64Bit;
        if (bool != null) {
            return bool.booleanValue();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !android.os.Process.is64Bit()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // getAbiFromElf is evaluated as an argument here, so abiCode is already set when
                // the mismatch is reported.
                if (!TextUtils.equals(getAbiFromCommand(), getAbiFromElf())) {
                    StatReporter.report(9130033, null, Integer.valueOf(abiCode), null, null);
                }
                boolean equals = TextUtils.equals(getAbiFromElf(), ABI_64_BIT);
                cachedIs64Bit = Boolean.valueOf(equals);
                return equals;
            }
            // Reached only on Marshmallow or later when Process.is64Bit() is false; no probing
            // happens on this path.
            cachedIs64Bit = Boolean.FALSE;
            return false;
        }
        String commandResult = getAbiFromCommand();
        String str = ABI_64_BIT;
        if (!TextUtils.equals(commandResult, str)) {
            StatReporter.report(9130032, null, Integer.valueOf(5), null, null);
        }
        if (!TextUtils.equals(getAbiFromElf(), str)) {
            StatReporter.report(9130032, null, Integer.valueOf(abiCode), null, null);
        }
        Boolean result = Boolean.TRUE;
        cachedIs64Bit = result;
        return result.booleanValue();
    }
}

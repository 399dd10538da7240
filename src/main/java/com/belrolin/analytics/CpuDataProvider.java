/*
 * Gathers the CPU name, vendor and minimum and maximum core frequencies for AndroidUserData.
 * initialize loads the native CpuData first, because the name lookup may call it, then fills each
 * field once; the getters only return those stored values. Frequencies come from per-core
 * directories picked by CpuFilter under a fixed system path, and each frequency file is read
 * through an external command in readSystemFile.
 */
package com.belrolin.analytics;

import android.app.Activity;
import android.os.Build;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class CpuDataProvider {
    private static final String SOURCE_LIBRARY = "l";
    private static final String SOURCE_SYSTEM = "s";

    private final Activity currentActivity;

    private String cpuName;
    private String cpuNameSource;
    private String cpuVendor;
    private int minCpuFrequency;
    private int maxCpuFrequency;

    /**
     * Set by initialize before initCpuNameParameter runs, since that method may call getCpuName on
     * it.
     */
    private CpuData cpuData;

    CpuDataProvider(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }


    /**
     * Returns the child directories whose names fully match CpuFilter's pattern, one per core, or
     * an empty array if an exception is thrown.
     */
    private File[] getAllCpuDirectories() {
        File dir;
        try {
            dir = new File(decrypt_string.decrypt(new int[]{50247, 104, 52, 62, 52, 104, 35, 34, 49, 46, 36, 34, 52,
                    104, 52, 62, 52, 51, 34, 42, 104, 36, 55, 50, 104}));
            return dir.listFiles(new CpuFilter());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new File[0];
    }

    /**
     * On API 31 and above it prefers Build.SOC_MODEL, tagged with systemSource, and falls back to
     * the native library name when that is empty. On older versions it prefers the library name
     * and falls back to Build.BOARD when that is null or empty. The two short strings built here
     * are the tags stored in cpuNameSource.
     */
    private void initCpuNameParameter() {
        String librarySource = decrypt_string.decrypt(new int[]{39688, 100});
        String systemSource = decrypt_string.decrypt(new int[]{35388, 79});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            cpuName = Build.SOC_MODEL;
            cpuNameSource = systemSource;

            if (cpuName.isEmpty()) {
                cpuName = cpuData.getCpuName();
                cpuNameSource = librarySource;
            }
            return;
        }

        cpuName = cpuData.getCpuName();
        cpuNameSource = librarySource;

        if (cpuName == null || cpuName.isEmpty()) {
            cpuName = Build.BOARD;
            cpuNameSource = systemSource;
        }
    }

    /**
     * API 31 and above report SOC_MANUFACTURER; older versions fall back to Build.HARDWARE.
     */
    private String initCpuVendor() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            return Build.SOC_MANUFACTURER;

        return Build.HARDWARE;
    }

    /**
     * Reads a frequency file in each core directory and returns the smallest parsed value. A core
     * whose read or parse fails is skipped, and 0 is returned when no core yields a value. For
     * example, cores reading 300000, 1800000 and one unreadable file give 300000.
     */
    private int initMinCpuFrequency() {
        try {
            final File[] cpuDirectories = getAllCpuDirectories();
            final int cpuCoresCount = cpuDirectories.length;

            if (cpuCoresCount < 1)
                return 0;

            final int[] frequencies = new int[cpuCoresCount];
            int minFreqCoreIndex = -1;
            for (int i = 0; i < cpuCoresCount; i++) {
                final File cpuDir = cpuDirectories[i];
                final String freqFilePath = decrypt_string.decrypt(new int[]{24732, 255, 236, 233, 250, 238, 249, 237,
                        179, 255, 236, 233, 245, 242, 250, 243, 195, 241, 245, 242, 195, 250, 238, 249, 237});
                File freqFile = new File(cpuDir, freqFilePath);

                final String freqValue;
                try {
                    freqValue = readSystemFile(freqFile.getPath());
                    final int frequency = Integer.parseInt(freqValue);
                    frequencies[i] = frequency;

                    // The first core that parses seeds the index, so slots left at 0 in
                    // frequencies for skipped cores never win the minimum comparison.
                    if (minFreqCoreIndex < 0)
                        minFreqCoreIndex = i;
                    if (frequencies[minFreqCoreIndex] > frequency) {
                        minFreqCoreIndex = i;
                    }
                } catch (Exception ex) { }
            }

            if(minFreqCoreIndex >= 0)
                return frequencies[minFreqCoreIndex];
            else
                return 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same scheme as initMinCpuFrequency, but keeps the largest value and first checks that the
     * file exists, so cores without it are skipped without starting a process. For example,
     * 1800000 and 2400000 give 2400000, and no readable core gives 0.
     */
    private int initMaxCpuFrequency() {
        try {
            final File[] cpuDirectories = getAllCpuDirectories();
            final int cpuCoresCount = cpuDirectories.length;

            if (cpuCoresCount < 1)
                return 0;

            final int[] frequencies = new int[cpuCoresCount];
            int maxFreqCoreIndex = -1;
            for (int i = 0; i < cpuCoresCount; i++) {
                final File cpuDir = cpuDirectories[i];
                final String freqFilePath = decrypt_string.decrypt(new int[]{448, 163, 176, 181, 166, 178, 165, 177,
                        239, 163, 176, 181, 169, 174, 166, 175, 159, 173, 161, 184, 159, 166, 178, 165, 177});
                File freqFile = new File(cpuDir, freqFilePath);

                if(freqFile.exists()) {
                    final String freqValue;
                    try {
                        freqValue = readSystemFile(freqFile.getPath());
                        final int frequency = Integer.parseInt(freqValue);
                        frequencies[i] = frequency;

                        if (maxFreqCoreIndex < 0)
                            maxFreqCoreIndex = i;
                        if (frequencies[maxFreqCoreIndex] < frequency) {
                            maxFreqCoreIndex = i;
                        }
                    } catch (Exception ex) { }
                }
            }

            if(maxFreqCoreIndex >= 0)
                return frequencies[maxFreqCoreIndex];
            else
                return 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Loads the native library and initializes it before returning; exceptions from either step
     * propagate through initialize to the caller.
     */
    private CpuData loadCpuData() {
        CpuData cpuData = new CpuData();
        cpuData.loadLibrary(currentActivity.getApplication());
        cpuData.initLibrary();
        return cpuData;
    }

    // Reads the file's contents through an external command, joining lines without separators.
    private String readSystemFile(String filePath) {
        InputStream inputStream;

        try {
            String command = decrypt_string.decrypt(new int[]{62759, 8, 84, 94, 84, 83, 66, 74, 8, 69, 78, 73, 8, 68,
                    70, 83});
            // The path is passed as a separate argument, not through a shell string. Only stdout
            // is read, and lines are concatenated, so "1800000\n" becomes "1800000", which
            // parseInt accepts.
            Process process = new ProcessBuilder(command, filePath).start();

            inputStream = process.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();

            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returned when an IOException occurs, after its stack trace is printed, in place of the
        // command output.
        return decrypt_string.decrypt(new int[]{24282});
    }

    public String getCpuName() {
        return cpuName;
    }

    public String getCpuNameSource() {
        return cpuNameSource;
    }

    public String getCpuVendor() {
        return cpuVendor;
    }

    public int getMinCpuFrequency() {
        return minCpuFrequency;
    }

    public int getMaxCpuFrequency() {
        return maxCpuFrequency;
    }

    /**
     * cpuData has to be loaded before initCpuNameParameter. The two frequency methods each rescan
     * the core directories on their own.
     */
    public void initialize() {
        cpuData = loadCpuData();
        initCpuNameParameter();
        cpuVendor = initCpuVendor();
        minCpuFrequency = initMinCpuFrequency();
        maxCpuFrequency = initMaxCpuFrequency();
    }

    /**
     * Accepts entries by name only; Pattern.matches requires the whole name to match the pattern.
     */
    class CpuFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            boolean is = false;
            String path = pathname.getName();

            String regex = decrypt_string.decrypt(new int[]{20330, 9, 26, 31, 49, 90, 71, 83, 55, 65});

            if (Pattern.matches(regex, path))
                is = true;

            return is;
        }
    }
}

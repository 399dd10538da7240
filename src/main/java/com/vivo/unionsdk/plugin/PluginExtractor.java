/*
 * Copies a plugin package's native libraries into a folder, choosing the ABI by what both the host
 * package and the device support. findMatchingAbis scans the host app's own package for library
 * entries, collects their ABI directory names and keeps those the device supports, in the device's
 * preference order, with a fixed fallback when none match. extractLibraries then opens the plugin
 * package and tries each ABI in turn, stopping at the first one extractEntry accepts. Any failure,
 * checked or not, is rethrown unchanged through sneakyThrow.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class PluginExtractor {

    /**
     * The result of mkdirs is not checked. If the folder cannot be created, the failure shows up
     * later, when the first library copy fails.
     */
    public static void extractPlugin(Context context, String packagePath, String destFolder) {
        File folder = new File(destFolder);
        folder.mkdirs();
        extractLibraries(packagePath, folder, findMatchingAbis(context));
    }

    /**
     * The ABIs are tried in list order, so the most preferred ABI that yields a result wins. If
     * every ABI returns false, the method returns quietly and copies nothing.
     */
    private static void extractLibraries(String fileName, File destFolder, ArrayList<String> abis) {
        try (ZipFile zip = new ZipFile(fileName)) {
            for (String abi : abis) {
                if (extractEntry(zip, abi, destFolder)) {
                    LOG.d(decrypt_string.decrypt(new int[]{65027,77,98,119,106,117,102,79,106,97,112,74,109,112,119,98,111,111,102,113}), decrypt_string.decrypt(new int[]{53245,136,142,152,221,156,159,148,192}) + abi);
                    return;
                }
            }
        } catch (Throwable t) {
            // sneakyThrow never returns. The throw keyword is only there so the compiler treats
            // this branch as ending the method.
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the ABI list that extractLibraries walks. The order comes from the device list, not
     * from the entry order in the host package.
     */
    private static ArrayList<String> findMatchingAbis(Context context) {
        ArrayList<String> abis = new ArrayList<>();
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entry = zip.entries();
            while (entry.hasMoreElements()) {
                String name = entry.nextElement().getName();
                if (name.startsWith(decrypt_string.decrypt(new int[]{10454,186,191,180,249})) && name.endsWith(decrypt_string.decrypt(new int[]{34685,83,14,18}))) {
                    String[] parts = name.split(decrypt_string.decrypt(new int[]{46916,107}));
                    // Only names that split into exactly three parts count, with the middle part
                    // taken as the ABI. The contains check drops repeats, because many library
                    // files share one ABI folder.
                    if (parts.length == 3 && !abis.contains(parts[1])) {
                        abis.add(parts[1]);
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        String TAG = decrypt_string.decrypt(new int[]{2088,102,73,92,65,94,77,100,65,74,91,97,70,91,92,73,68,68,77,90});
        LOG.d(TAG, decrypt_string.decrypt(new int[]{54167,246,231,231,183,246,245,254,170}) + abis);
        // ABIs supported by the device
        ArrayList<String> abiList = new ArrayList<>();
        // From API 21, SUPPORTED_ABIS already lists the ABIs in the device's order of preference.
        // Older devices expose at most CPU_ABI and a non-empty CPU_ABI2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abiList.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            abiList.add(Build.CPU_ABI);
            if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                abiList.add(Build.CPU_ABI2);
            }
        }
        LOG.d(TAG, decrypt_string.decrypt(new int[]{843,47,46,61,34,40,46,107,42,41,34,118}) + abiList);
        ArrayList<String> result = new ArrayList<>();
        // Keeps the intersection in device order. For example, a device list of [arm64-v8a,
        // armeabi-v7a] and host ABIs {armeabi-v7a} give [armeabi-v7a].
        for (String abi : abiList) {
            if (abis.contains(abi)) {
                result.add(abi);
            }
        }
        // With no overlap, a single fixed ABI is still tried, so extraction is never skipped for
        // want of a match.
        if (result.isEmpty()) {
            result.add(decrypt_string.decrypt(new int[]{49787,26,9,22,30,26,25,18}));
        }
        LOG.d(TAG, decrypt_string.decrypt(new int[]{53713,176,167,176,184,189,176,179,189,180,241,176,179,184,236}) + result);
        return result;
    }

    /**
     * Returns true when the plugin has no entry under libPrefix at all, which means there is
     * nothing to extract. Otherwise it returns true only if at least one file for this ABI was
     * copied. In both true cases the caller stops trying further ABIs.
     */
    private static boolean extractEntry(ZipFile pluginZip, String abi, File destFolder) {
        String TAG = decrypt_string.decrypt(new int[]{45252,138,165,176,173,178,161,136,173,166,183,141,170,183,176,165,168,168,161,182});
        LOG.d(TAG, decrypt_string.decrypt(new int[]{42443,159,185,178,235,191,164,235,168,164,187,178,235,187,167,190,172,162,165,236,184,235,168,190,187,235,170,185,168,163,241,235}) + abi);
        String libPrefix = decrypt_string.decrypt(new int[]{18099,223,218,209,156});
        // Every entry copied must start with this per-ABI prefix and end with the suffix checked
        // below.
        String lib = libPrefix + abi + decrypt_string.decrypt(new int[]{46239,176});
        boolean entryFound = false;
        boolean entryExtracted = false;
        byte[] buffer = null;
        Enumeration<? extends ZipEntry> entry = pluginZip.entries();
        while (entry.hasMoreElements()) {
            ZipEntry zipEntry = entry.nextElement();
            String entryName = zipEntry.getName();
            // entries are expected in name order, so only the ones starting with 'l' are examined
            if (entryName.charAt(0) < 'l') {
                continue;
            } else if (entryName.charAt(0) > 'l') {
                break;
            }
            // Once one libPrefix entry has been seen, every later entry starting with 'l' is
            // checked, even ones outside libPrefix. Seeing such an entry means a false result now
            // means "wrong ABI" rather than "no libraries".
            if (entryFound || entryName.startsWith(libPrefix)) {
                if (entryName.endsWith(decrypt_string.decrypt(new int[]{57782,152,197,217})) && entryName.startsWith(lib)) {
                    // The null check on buffer marks the first matching file. At that point the
                    // ABI is logged once and the result flips to true.
                    if (buffer == null) {
                        LOG.d(TAG, decrypt_string.decrypt(new int[]{25740,202,227,249,226,232,172,252,224,249,235,229,226,171,255,172,239,249,252,172,237,254,239,228,172,232,229,254,182,172}) + abi);
                        buffer = new byte[8192];
                        entryExtracted = true;
                    }
                    int lastIndexOfSlash = entryName.lastIndexOf('/');
                    // Only the part after the last '/' is kept, so all libraries land flat in
                    // destFolder. Two entries with the same file name overwrite each other.
                    File destFile = new File(destFolder, entryName.substring(lastIndexOfSlash + 1));
                    try {
                        LOG.d(TAG, decrypt_string.decrypt(new int[]{48678,69,73,86,95,6,85,73,6}) + zipEntry.getName() + decrypt_string.decrypt(new int[]{39636,244,187,178,244}) + abi);
                        InputStream is = pluginZip.getInputStream(zipEntry);
                        FileUtils.copyToFile(is, destFile, true);
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }
                entryFound = true;
            }
        }
        if (!entryFound) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{51798,16,55,37,34,118,37,61,63,38,118,55,58,58,119}));
            return true;
        }
        return entryExtracted;
    }

    // rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates as is. T is inferred
        // as an unchecked type at each call site, so callers need no throws clause.
        throw (T) thrown;
    }
}

/*
 * Reads details of an installed package through the PackageManager of the context returned by
 * DownloadFacade.getAppContext. getVersionCode gives only the version code, with -1 for a blank
 * name or a package that is not installed. getAppInfo builds a full AppPackageInfo snapshot
 * through buildAppInfo or returns null. isBlank guards getVersionCode so empty or whitespace-only
 * names skip the lookup.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;

public final class PackageUtils {

    public static int getVersionCode(String packageName) {
        // Example: null, "" or "   " return -1 without calling PackageManager.
        if (isBlank(packageName)) {
            return -1;
        }
        try {
            // Flags 0 asks for the basic PackageInfo only; an uninstalled package throws
            // NameNotFoundException, mapped to -1 below.
            PackageInfo info = DownloadFacade.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return info != null ? info.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static AppPackageInfo getAppInfo(String packageName) {
        PackageManager pm;
        try {
            pm = DownloadFacade.getAppContext().getPackageManager();
            // A null PackageManager gives null instead of a lookup.
            if (pm == null) {
                return null;
            }
            // Only NameNotFoundException is caught here, so a missing package yields null; other
            // exceptions reach the caller.
            return buildAppInfo(pm, pm.getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static AppPackageInfo buildAppInfo(PackageManager pm, PackageInfo info) {
        if (info == null) {
            return null;
        }
        ApplicationInfo applicationInfo = info.applicationInfo;
        String packageName = info.packageName;
        // The label falls back to a fixed string from decrypt_string.decrypt when there is no
        // ApplicationInfo or loadLabel returns null.
        String name = applicationInfo != null ? (applicationInfo.loadLabel(pm) != null ? applicationInfo.loadLabel(pm).toString() : decrypt_string.decrypt(new int[]{43152})) : decrypt_string.decrypt(new int[]{43152});
        Drawable icon = null;
        // A failure loading the icon is swallowed and the icon stays null, so the rest of the
        // snapshot is still built.
        try {
            icon = applicationInfo.loadIcon(pm);
        } catch (Exception ignored) {
        }
        String sourceDir = applicationInfo.sourceDir;
        String versionName = info.versionName;
        int versionCode = info.versionCode;
        // Tests the FLAG_SYSTEM bit: flags with that bit set give true whatever the other bits
        // are.
        boolean isSystem = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return new AppPackageInfo(packageName, name, icon, sourceDir, versionName, versionCode, isSystem);
    }

    /**
     * Returns true for null, empty or whitespace-only text. Example: "  \t" gives true, while " a"
     * returns false when the loop reaches 'a' at index 1.
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mutable value holder filled from PackageInfo and ApplicationInfo at lookup time; it does not
     * change if the package is updated afterwards.
     */
    public static class AppPackageInfo {
        private String packageName;
        private String label;
        private Drawable icon;
        private String sourceDir;
        private String versionName;
        private int versionCode;
        private boolean system;

        /**
         * Assigns every field through its setter.
         */
        public AppPackageInfo(String packageName, String label, Drawable icon, String sourceDir, String versionName, int versionCode, boolean isSystem) {
            setLabel(label);
            setIcon(icon);
            setPackageName(packageName);
            setSourceDir(sourceDir);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setSystem(isSystem);
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public boolean isSystem() {
            return system;
        }

        public void setSystem(boolean system) {
            this.system = system;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getSourceDir() {
            return sourceDir;
        }

        public void setSourceDir(String sourceDir) {
            this.sourceDir = sourceDir;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        @Override
        public String toString() {
            // Joins each value, in the order package name, icon, label, source dir, version name,
            // version code and system flag, between separator strings from decrypt_string.decrypt;
            // a null value appears as "null".
            return decrypt_string.decrypt(new int[]{43856, 43, 90, 112, 112, 32, 59, 55, 112, 62, 49, 61, 53, 106, 112}) + getPackageName() + decrypt_string.decrypt(new int[]{29385, 195, 233, 233, 168, 185, 185, 233, 160, 170, 166, 167, 243, 233}) + getIcon() + decrypt_string.decrypt(new int[]{48957, 55, 29, 29, 92, 77, 77, 29, 83, 92, 80, 88, 7, 29}) + getLabel() + decrypt_string.decrypt(new int[]{52281, 51, 25, 25, 88, 73, 73, 25, 73, 88, 77, 81, 3, 25}) + getSourceDir() + decrypt_string.decrypt(new int[]{5813, 191, 149, 149, 212, 197, 197, 149, 195, 149, 219, 212, 216, 208, 143, 149}) + getVersionName() + decrypt_string.decrypt(new int[]{47862, 252, 214, 214, 151, 134, 134, 214, 128, 214, 149, 153, 146, 147, 204, 214}) + getVersionCode() + decrypt_string.decrypt(new int[]{29814, 124, 86, 86, 31, 5, 86, 5, 15, 5, 2, 19, 27, 76, 86}) + isSystem() + decrypt_string.decrypt(new int[]{59880, 149});
        }
    }

}

/*
 * Looks up Android resource ids by name each time a getter is called, and returns 0 when a
 * resource is missing or the lookup throws. The first group of getters decodes each name with
 * decrypt_string and passes it to a ResourceLookup helper, which sets the resource type and the
 * package to search. The second group passes plain names and type strings to the private find
 * helper, which searches the package of DownloadFacade's app context. Nothing is cached, so every
 * call decodes its strings and runs getIdentifier again.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;

public class ResourceIds {

    /**
     * Goes through ResourceLookup.identifierForName, which supplies its own decoded type and
     * searches the app's package, so callers must treat 0 as not found.
     */
    public static int getAppIconResId() {
        return ResourceLookup.identifierForName(decrypt_string.decrypt(new int[]{18917, 145, 145, 186, 132, 149, 149, 129, 138, 146, 139, 137, 138, 132, 129, 128, 151, 186, 139, 138, 145, 140, 131, 140, 134, 132, 145, 140, 138, 139, 186, 137, 132, 156, 138, 144, 145}));
    }

    /**
     * Uses findIdentifierForType, the same route as getIntegerResId. Both search one decoded type
     * in the app's package and differ only in the name passed.
     */
    public static int getColorResId() {
        return ResourceLookup.findIdentifierForType(decrypt_string.decrypt(new int[]{23808, 116, 116, 95, 97, 112, 112, 100, 111, 119, 110, 108, 111, 97, 100, 101, 114, 95, 110, 111, 116, 105, 102, 105, 99, 97, 116, 105, 111, 110, 95, 116, 105, 116, 108, 101, 95, 99, 111, 108, 111, 114}));
    }

    /**
     * Both arguments are decoded. findIdentifierWithType uses the first as the resource name and
     * the second as the package to search, and the type is fixed inside ResourceLookup rather than
     * here.
     */
    public static int getLayoutResId() {
        return ResourceLookup.findIdentifierWithType(decrypt_string.decrypt(new int[]{19359, 235, 250, 231, 235, 220, 240, 243, 240, 237}), decrypt_string.decrypt(new int[]{1475, 162, 173, 167, 177, 172, 170, 167}));
    }

    /**
     * Same route as getLayoutResId, again with a decoded package string instead of the app's own
     * package name.
     */
    public static int getDrawableResId() {
        return ResourceLookup.findIdentifierWithType(decrypt_string.decrypt(new int[]{42253, 121, 104, 117, 121, 94, 100, 119, 104}), decrypt_string.decrypt(new int[]{41490, 115, 124, 118, 96, 125, 123, 118}));
    }

    /**
     * findIdentifier fixes its own decoded type and searches the app's package, so only the
     * decoded name varies.
     */
    public static int getStringResId() {
        return ResourceLookup.findIdentifier(decrypt_string.decrypt(new int[]{65274, 142, 142, 165, 155, 138, 138, 158, 149, 141, 148, 150, 149, 155, 158, 159, 136, 165, 137, 142, 131, 150, 159, 165, 148, 149, 142, 147, 156, 147, 153, 155, 142, 147, 149, 148, 165, 142, 147, 142, 150, 159}));
    }

    /**
     * This getter and every getter through getBoolResId call findIdentifierOfKind. They all search
     * the same decoded type in the app's package and differ only in the decoded name.
     */
    public static int getIdResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{53360, 4, 4, 47, 17, 0, 0, 20, 31, 7, 30, 28, 31, 17, 20, 21, 2, 47, 2, 31, 31, 4}));
    }

    public static int getAnimResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{22847, 75, 75, 96, 94, 79, 79, 91, 80, 72, 81, 83, 80, 94, 91, 90, 77, 96, 91, 80, 72, 81, 83, 80, 94, 91, 96, 79, 77, 80, 88, 77, 90, 76, 76}));
    }

    public static int getDimenResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{48251, 15, 15, 36, 26, 11, 11, 31, 20, 12, 21, 23, 20, 26, 31, 30, 9, 36, 31, 20, 12, 21, 23, 20, 26, 31, 36, 11, 9, 20, 28, 9, 30, 8, 8, 36, 21, 30, 12}));
    }

    public static int getMipmapResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{11833, 77, 77, 102, 88, 73, 73, 93, 86, 78, 87, 85, 86, 88, 93, 92, 75, 102, 93, 86, 78, 87, 85, 86, 88, 93, 102, 74, 76, 90, 90, 92, 74, 74}));
    }

    public static int getStyleResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{19848, 252, 252, 215, 233, 248, 248, 236, 231, 255, 230, 228, 231, 233, 236, 237, 250, 215, 236, 231, 255, 230, 228, 231, 233, 236, 215, 252, 237, 240, 252}));
    }

    public static int getMenuResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{5423, 91, 91, 112, 78, 95, 95, 75, 64, 88, 65, 67, 64, 78, 75, 74, 93, 112, 78, 76, 91, 70, 64, 65}));
    }

    public static int getXmlResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{49205, 65, 65, 106, 84, 69, 69, 81, 90, 66, 91, 89, 90, 84, 81, 80, 71, 106, 92, 86, 90, 91}));
    }

    public static int getRawResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{36379, 111, 111, 68, 122, 107, 107, 127, 116, 108, 117, 119, 116, 122, 127, 126, 105, 68, 127, 126, 104, 120}));
    }

    public static int getArrayResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{7452, 104, 104, 67, 125, 108, 108, 120, 115, 107, 114, 112, 115, 125, 120, 121, 110, 67, 120, 115, 107, 114, 112, 115, 125, 120, 67, 111, 117, 102, 121}));
    }

    public static int getPluralsResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{61476, 80, 80, 123, 69, 84, 84, 64, 75, 83, 74, 72, 75, 69, 64, 65, 86, 123, 64, 75, 83, 74, 72, 75, 69, 64, 123, 87, 81, 71, 71, 65, 87, 87, 123, 87, 77, 94, 65}));
    }

    public static int getAttrResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{14084, 112, 112, 91, 101, 116, 116, 96, 107, 115, 106, 104, 107, 101, 96, 97, 118, 91, 96, 107, 115, 106, 104, 107, 101, 96, 91, 119, 112, 101, 112, 113, 119}));
    }

    public static int getBoolResId() {
        return ResourceLookup.findIdentifierOfKind(decrypt_string.decrypt(new int[]{10805, 65, 65, 106, 84, 69, 69, 81, 90, 66, 91, 89, 90, 84, 81, 80, 71, 106, 81, 90, 66, 91, 89, 90, 84, 81, 106, 70, 64, 86, 86, 80, 70, 70, 106, 70, 65, 84, 65, 64, 70}));
    }

    /**
     * Shares findIdentifierForType with getColorResId, so this name is looked up under that
     * method's single fixed type.
     */
    public static int getIntegerResId() {
        return ResourceLookup.findIdentifierForType(decrypt_string.decrypt(new int[]{15386, 110, 110, 69, 123, 106, 106, 126, 117, 109, 116, 118, 117, 123, 126, 127, 104, 69, 116, 117, 110, 115, 124, 115, 121, 123, 110, 115, 117, 116, 69, 119, 123, 110, 127, 104, 115, 123, 118, 69, 120, 123, 121, 113, 125, 104, 117, 111, 116, 126, 69, 121, 117, 118, 117, 104}));
    }

    /**
     * identifierInPackage reads the app's package name itself and forwards to
     * identifierForPackage, so the decoded string is only the resource name.
     */
    public static int getThemeResId() {
        return ResourceLookup.identifierInPackage(decrypt_string.decrypt(new int[]{3034, 174, 174, 133, 187, 170, 170, 190, 181, 173, 180, 182, 181, 187, 190, 191, 168, 133, 187, 185, 174, 179, 181, 180, 133, 180, 191, 173, 133, 184, 189}));
    }

    /**
     * Calls identifierForPackage directly. The first decoded string is the name and the second is
     * used as the package, so the lookup can target a package other than the app's.
     */
    public static int getFontResId() {
        return ResourceLookup.identifierForPackage(decrypt_string.decrypt(new int[]{6495, 44, 43, 62, 43, 0, 44, 38, 44, 0, 59, 48, 40, 49, 51, 48, 62, 59}), decrypt_string.decrypt(new int[]{50292, 21, 26, 16, 6, 27, 29, 16}));
    }

    /**
     * Same two-string route as getFontResId, with its own decoded name and package.
     */
    public static int getTextAppearanceResId() {
        return ResourceLookup.identifierForPackage(decrypt_string.decrypt(new int[]{35732, 231, 224, 245, 224, 203, 231, 237, 231, 203, 227, 245, 230, 250, 253, 250, 243}), decrypt_string.decrypt(new int[]{19596, 237, 226, 232, 254, 227, 229, 232}));
    }

    public static int getFractionResId() {
        return ResourceLookup.identifierForPackage(decrypt_string.decrypt(new int[]{52127, 236, 235, 254, 235, 192, 236, 230, 236, 192, 251, 240, 232, 241, 243, 240, 254, 251, 192, 251, 240, 241, 250}), decrypt_string.decrypt(new int[]{59181, 76, 67, 73, 95, 66, 68, 73}));
    }

    /**
     * Like getThemeResId, passes only a name and lets identifierInPackage supply the app's package
     * name.
     */
    public static int getStyleableResId() {
        return ResourceLookup.identifierInPackage(decrypt_string.decrypt(new int[]{64534, 98, 98, 73, 119, 102, 102, 114, 121, 97, 120, 122, 121, 119, 114, 115, 100, 73, 119, 102, 102, 73, 127, 117, 121, 120}));
    }

    // The notification layout and its views, looked up in the app's package by their names.

    public static int smallIconId() {
        return find("appdownloader_notification_small_icon", "drawable");
    }

    public static int layoutId() {
        return find("appdownloader_notification_layout", "layout");
    }

    public static int rootViewId() {
        return find("appdownloader_root", "id");
    }

    public static int rootColorId() {
        return find("appdownloader_notification_background", "color");
    }

    public static int titleTextId() {
        return find("appdownloader_title", "id");
    }

    public static int iconImageId() {
        return find("appdownloader_icon", "id");
    }

    public static int actionButtonId() {
        return find("appdownloader_action", "id");
    }

    public static int progressBarId() {
        return find("appdownloader_progress", "id");
    }

    /**
     * Looked up separately from progressBarId, so a layout may define either, both or neither; a
     * missing one gives 0.
     */
    public static int altProgressBarId() {
        return find("appdownloader_progress_alt", "id");
    }

    public static int progressInfoId() {
        return find("appdownloader_progress_info", "id");
    }

    public static int statusInfoId() {
        return find("appdownloader_status_info", "id");
    }

    public static int sizeTextId() {
        return find("appdownloader_size", "id");
    }

    public static int secondarySizeTextId() {
        return find("appdownloader_size_secondary", "id");
    }

    public static int statusTextId() {
        return find("appdownloader_status", "id");
    }

    public static int secondaryStatusTextId() {
        return find("appdownloader_status_secondary", "id");
    }

    /**
     * The highlight drawable and the three icon-state drawables below are each resolved with one
     * fresh lookup per call, like smallIconId.
     */
    public static int highlightResId() {
        return find("appdownloader_action_highlight", "drawable");
    }

    public static int activeIconId() {
        return find("appdownloader_icon_active", "drawable");
    }

    public static int pausedIconId() {
        return find("appdownloader_icon_paused", "drawable");
    }

    public static int doneIconId() {
        return find("appdownloader_icon_done", "drawable");
    }

    /**
     * Backs the plain-name getters. Each caller gives the type in clear, and the package is always
     * the app context's own. A null context or any other exception returns 0 without logging,
     * unlike ResourceLookup, which prints the stack trace. For example,
     * find("appdownloader_title", "id") returns that view's id if the package declares it, and 0
     * otherwise.
     */
    private static int find(String name, String type) {
        try {
            Context context = DownloadFacade.getAppContext();
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }
}

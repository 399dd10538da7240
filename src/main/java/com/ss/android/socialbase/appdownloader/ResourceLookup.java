/*
 * Static wrappers around Resources.getIdentifier. Each method fixes the type argument to a decoded
 * constant, picks the package to search, and turns any exception into a printed stack trace and a
 * result of 0. Most methods take the context from DownloadFacade.getAppContext().
 * identifierForContext uses the caller's context instead. identifierInContext forwards to
 * identifierForContext, and identifierInPackage forwards to identifierForPackage.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;

public class ResourceLookup {

    public static int identifierForName(String resName) {
        int id = 0;
        try {
            // getAppContext() is called twice here. If it returns null, the NullPointerException
            // is caught and 0 is returned.
            id = DownloadFacade.getAppContext().getResources().getIdentifier(resName, decrypt_string.decrypt(new int[]{37617, 157, 144, 136, 158, 132, 133}), DownloadFacade.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Uses the given context for both the resources and the package, so it can resolve against a
     * context other than the app's.
     */
    public static int identifierForContext(Context context, String resName) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(resName, decrypt_string.decrypt(new int[]{56824, 139, 140, 138, 145, 150, 159}), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static int identifierInContext(String resName) {
        return identifierForContext(DownloadFacade.getAppContext(), resName);
    }

    /**
     * The outer catch covers a failure while reading the app's package name, such as a null app
     * context. That failure happens before identifierForPackage's own catch is reached.
     */
    public static int identifierInPackage(String resName) {
        int id = 0;
        try {
            id = identifierForPackage(resName, DownloadFacade.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * path is passed as the package argument of getIdentifier; a package with no such resource
     * gives 0.
     */
    public static int identifierForPackage(String resName, String path) {
        int id = 0;
        try {
            id = DownloadFacade.getAppContext().getResources().getIdentifier(resName, decrypt_string.decrypt(new int[]{37091, 135, 145, 130, 148, 130, 129, 143, 134}), path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static int findIdentifier(String resName) {
        int id = 0;
        try {
            id = DownloadFacade.getAppContext().getResources().getIdentifier(resName, decrypt_string.decrypt(new int[]{36108, 127, 120, 117, 96, 105}), DownloadFacade.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static int findIdentifierOfKind(String resName) {
        int id = 0;
        try {
            id = DownloadFacade.getAppContext().getResources().getIdentifier(resName, decrypt_string.decrypt(new int[]{8841, 224, 237}), DownloadFacade.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static int findIdentifierForType(String resName) {
        int id = 0;
        try {
            id = DownloadFacade.getAppContext().getResources().getIdentifier(resName, decrypt_string.decrypt(new int[]{25577, 138, 134, 133, 134, 155}), DownloadFacade.getAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * The second argument is the package to search. The type is fixed here, so callers vary only
     * the name and the package.
     */
    public static int findIdentifierWithType(String resName, String packageName) {
        int id = 0;
        try {
            id = DownloadFacade.getAppContext().getResources().getIdentifier(resName, decrypt_string.decrypt(new int[]{61002, 43, 62, 62, 56}), packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

}

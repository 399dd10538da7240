/*
 * Stores each module as JSON under a key "module_" plus its id in one preferences file. Every
 * query rereads and parses all entries, then picks by priority and enabled flag. With priorities 3
 * (disabled) and 2 (enabled), the latest module is 3 and the current module is 2. Both methods
 * return null when nothing is stored.
 */
package com.vivo.unionsdk.module.update;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugin modules the SDK installed, kept as JSON in its preferences: the latest (highest
 * priority), the current (the latest enabled one), and the packages whose modules are blocked
 * (disabled).
 */
public class ModuleStore {

    private static ModuleStore instance;
    private final SharedPreferences prefs;

    private ModuleStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_modules", Context.MODE_PRIVATE);
    }

    public static synchronized ModuleStore getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleStore(context);
        }
        return instance;
    }

    public synchronized void save(ModuleInfo info) {
        // A module saved again with the same id replaces the earlier entry; apply writes to disk
        // in the background.
        prefs.edit().putString("module_" + info.id, ModuleInfo.toJson(info)).apply();
    }

    private synchronized List<ModuleInfo> all() {
        List<ModuleInfo> modules = new ArrayList<>();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("module_")) {
                // An entry that does not parse (fromJson gives null) is skipped rather than
                // failing the whole read.
                ModuleInfo info = ModuleInfo.fromJson(prefs.getString(key, null));
                if (info != null) {
                    modules.add(info);
                }
            }
        }
        return modules;
    }

    public ModuleInfo getLatestModule() {
        ModuleInfo latest = null;
        for (ModuleInfo info : all()) {
            // Because the comparison is strict and the order of getAll is not defined, which of
            // several modules with equal top priority wins is not fixed.
            if (latest == null || info.priority > latest.priority) {
                latest = info;
            }
        }
        return latest;
    }

    public ModuleInfo getCurrentModule() {
        ModuleInfo current = null;
        for (ModuleInfo info : all()) {
            if (info.enabled && (current == null || info.priority > current.priority)) {
                current = info;
            }
        }
        return current;
    }

    public boolean isBlocked(String packageName) {
        for (ModuleInfo info : all()) {
            // A package counts as blocked if any stored module of it is disabled, even when
            // another of its modules is enabled; a null package is never blocked.
            if (packageName != null && packageName.equals(info.packageName) && !info.enabled) {
                return true;
            }
        }
        return false;
    }
}

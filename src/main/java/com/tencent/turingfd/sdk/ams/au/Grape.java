/*
 * Keeps one CachedValues per process, read lazily from a file in private app storage and looked up
 * by string key. ensureLoaded does the first read under the read lock and a monitor on loaded, so
 * deserialization happens once. save takes the write lock, optionally rewrites the file, and swaps
 * the cached object. getJoinedIds and getSetValues split separator-joined values into sets and
 * fall back to ConstantsLoader defaults when nothing could be loaded.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Process-wide singleton that loads CachedValues from a file once, caches it, and serves string
 * values from it.
 */
public class Grape {

    public static final String PATH = ConstantsLoader.get(ConstantsLoader.PATH_KEY);

    /**
     * 32 hours, which is 115,200,000 milliseconds.
     */
    public static final long CACHE_TTL_MILLIS = TimeUnit.HOURS.toMillis(32L);

    public static final Grape INSTANCE = new Grape();

    /**
     * Null both before the first load and after a failed one; loaded tells the two apart.
     */
    public volatile CachedValues cached = null;

    /**
     * Becomes true after the first load attempt even if it failed, so a missing or corrupt file is
     * not read again; only save can then supply values.
     */
    public final AtomicBoolean loaded = new AtomicBoolean(false);

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public String getJoinedIds() {
        String primary;
        // When nothing loaded, getValue also returns null, so the secondary list below is skipped
        // and only the default primary list counts.
        if (!isLoaded()) {
            primary = ConstantsLoader.get(ConstantsLoader.DEFAULT_JOINED_IDS);
        } else {
            primary = getValue(decrypt_string.decrypt(new int[]{
                    (int)4852L, (int)149L, (int)171L, (int)146L, (int)171L,
                    (int)155L, (int)159L, (int)171L, (int)151L }));
        }

        String secondary = getValue(decrypt_string.decrypt(new int[]{
                (int)9223L, (int)102L, (int)88L, (int)97L, (int)88L,
                (int)104L, (int)108L, (int)88L, (int)116L }));
        HashSet<String> seen = new HashSet<>();

        String sep = decrypt_string.decrypt(new int[]{
                (int)31067L, (int)119L });

        if (!TextUtils.isEmpty(primary)) {
            String[] ids = primary.split(sep);
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    seen.add(id);
                }
            }
        }
        // The secondary list joins only when the Herbaceous config is enabled and Scorpius.check()
        // passes. Example with separator S: primary aSb and secondary bSSc give the set a, b, c,
        // because empty pieces are skipped and duplicates merge.
        if (!TextUtils.isEmpty(secondary) && Herbaceous.DEFAULT.getConfig().isEnabled() && Scorpius.check()) {
            String[] ids = secondary.split(sep);
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    seen.add(id);
                }
            }
        }

        if (seen.isEmpty()) {
            return null;
        }

        // Output order follows HashSet iteration, not the input order.
        StringBuilder sb = new StringBuilder();
        for (String id : seen) {
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(id);
        }
        return sb.toString();
    }

    public final String getValue(String key) {
        if (key == null) {
            return null;
        }
        CachedValues cachedValues = ensureLoaded();
        return cachedValues != null && cachedValues.values != null ? cachedValues.values.get(key) : null;
    }

    /**
     * The in-memory swap in the finally block happens even when update is false or serialization
     * throws, and a failed file write is swallowed. loaded is not set here, so if the first
     * ensureLoaded runs later it reloads from the file and replaces this value.
     */
    public void save(CachedValues cachedValues, boolean update) {
        lock.writeLock().lock();
        try {
            if (update) {
                Draco writer = new Draco(128);
                cachedValues.serialize(writer);
                byte[] data = writer.toByteArray();
                String path = getFilePath();
                BufferedOutputStream output = null;
                try {
                    output = new BufferedOutputStream(new FileOutputStream(path));
                    output.write(data);
                    output.flush();
                } catch (Throwable ignored) {
                } finally {
                    Base64Decoder.close(output);
                }
            }
        } finally {
            cached = cachedValues;
            lock.writeLock().unlock();
        }
    }

    public final boolean getBoolean(String key, boolean fallback) {
        String value = getValue(key);
        if (value == null) {
            return fallback;
        }
        try {
            // Only a positive integer counts as true: 1 and 42 give true, 0 and -3 give false, and
            // text such as yes gives fallback.
            return Integer.parseInt(value) > 0;
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    public final CachedValues ensureLoaded() {
        CachedValues info = null;
        lock.readLock().lock();
        try {
            // Fast path once a load was attempted; holding the read lock keeps save from swapping
            // cached in the middle of the read.
            if (loaded.get()) {
                info = cached;
                return info;
            }

            // The monitor plus the second check let only one thread deserialize; other threads
            // wait here and then read the result it stored.
            synchronized (loaded) {
                if (!loaded.get()) {
                    CachedValues cachedValues = null;
                    try {
                        cachedValues = new CachedValues();
                        byte[] data = Base64Decoder.readBytes(getFilePath());
                        Dorado reader = new Dorado(data);
                        cachedValues.deserialize(reader);
                    } catch (Throwable ignored) {
                        // Any read or parse error, including a missing file or a missing context,
                        // leaves cached null until save supplies a value.
                        cachedValues = null;
                    }
                    cached = cachedValues;
                    loaded.set(true);
                }
                info = cached;
            }
        } finally {
            lock.readLock().unlock();
        }
        return info;
    }

    /**
     * Needs AppContextHolder.context to be set. The path is a subdirectory of a private app
     * directory, created on demand, plus a name built from Bilberry.TAG and four decoded parts. If
     * that subdirectory can neither be found nor created, a decoded fallback is returned.
     */
    public String getFilePath() {
        Context context;
        synchronized (AppContextHolder.class) {
            context = AppContextHolder.context;
        }

        File dir = context.getDir(decrypt_string.decrypt(new int[]{
                (int)56478L, (int)234L, (int)235L, (int)236L, (int)247L,
                (int)240L, (int)249L, (int)248L, (int)250L }), 0);
        if (dir == null) {
            return decrypt_string.decrypt(new int[]{
                    (int)13330L });
        }

        String basePath = dir.getAbsolutePath();
        String sep = File.separator;
        String configDir = decrypt_string.decrypt(new int[]{
                (int)59908L, (int)53L, (int)54L });
        File subDir = new File(basePath + sep + configDir);

        if (subDir.exists() || subDir.mkdirs()) {
            return subDir.getAbsolutePath() + sep + Bilberry.TAG
                    + decrypt_string.decrypt(new int[]{
                    (int)43770L, (int)165L }) + decrypt_string.decrypt(new int[]{
                    (int)57999L, (int)238L, (int)250L }) + decrypt_string.decrypt(new int[]{
                    (int)18213L, (int)122L }) + decrypt_string.decrypt(new int[]{
                    (int)46984L, (int)185L });
        }

        return decrypt_string.decrypt(new int[]{
                (int)10817L });
    }

    public Set<String> getSetValues() {
        String source;
        String sep = decrypt_string.decrypt(new int[]{
                (int)46633L, (int)5L });
        if (!isLoaded()) {
            source = ConstantsLoader.get(ConstantsLoader.DEFAULT_SET_IDS);
        } else {
            source = getValue(decrypt_string.decrypt(new int[]{
                    (int)46282L, (int)186L, (int)149L, (int)166L, (int)149L,
                    (int)162L, (int)149L, (int)166L }));
        }

        if (TextUtils.isEmpty(source)) {
            return null;
        }

        // Unlike getJoinedIds, empty pieces are not filtered here, so two adjacent separators put
        // an empty string into the set; String.split drops only trailing empty pieces.
        HashSet<String> result = new HashSet<>();
        String[] items = source.split(sep);
        Collections.addAll(result, items);
        return result;
    }

    /**
     * Triggers the first load if needed. Returns true only when a CachedValues was read from the
     * file or set by save.
     */
    public final boolean isLoaded() {
        return ensureLoaded() != null;
    }
}

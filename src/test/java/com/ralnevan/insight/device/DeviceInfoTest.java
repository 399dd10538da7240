/*
 * Exercises three device helpers under Robolectric. The first is the device UUID provider and its
 * copy in ConfigStore; the second is the memory and storage collectors; the third is the
 * native-library installer, which copies a library entry out of an APK zip into a target file.
 * setUp binds the test application to ApmContext before each test, so code that reads the context
 * from there sees it.
 */
package com.ralnevan.insight.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.common.decrypt_string;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.deviceid.DeviceUuidProvider;
import com.ralnevan.insight.nativeload.NativeLibInstaller;
import com.ralnevan.insight.runtime.ConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ApmContext.setContext(context);
    }

    @Test
    public void deviceIdIsAUuidKeptInTheConfigStore() throws Exception {
        // Other tests of the run may have made the id already; start from none.
        for (String name : new String[]{"uuid", "cachedUuid"}) {
            // Static fields are cleared by passing null as the target object. setAccessible lets a
            // private field be written. Without this a value kept from an earlier test could be
            // returned and the ConfigStore check would test nothing new.
            java.lang.reflect.Field field = DeviceUuidProvider.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        String id = DeviceUuidProvider.getDeviceId(context);
        // UUID.fromString throws IllegalArgumentException for text that is not in UUID form, so
        // this line alone fails the test on a malformed id.
        UUID.fromString(id);
        assertEquals(id, ConfigStore.getInstance().getUuid());
        // A second call must give the same id, which shows the value is kept rather than made
        // again.
        assertEquals(id, DeviceUuidProvider.getDeviceId(context));
    }

    @Test
    public void memoryAndStorageFiguresAreCollected() {
        JSONObject memory = new JSONObject();
        SystemMonitor.collectMemory(context, memory);
        // The JSON is passed as the failure message so the collected keys show when the check
        // fails. The thresholds require only at least two memory fields and four storage fields,
        // not particular names.
        assertTrue(memory.toString(), memory.length() >= 2);
        JSONObject storage = StorageUtils.getStorageInfo();
        assertTrue(storage.toString(), storage.length() >= 4);
    }

    @Test
    public void theNativeLibraryIsCopiedOutOfTheApk() throws Exception {
        // A temporary file with an .apk suffix is written as a zip that holds a single library
        // entry.
        File apk = File.createTempFile("base", ".apk");
        // The entry path joins a decrypt_string prefix, the primary ABI of the device and
        // System.mapLibraryName. On Android that last call turns "crashcore" into
        // "libcrashcore.so".
        String entry = decrypt_string.decrypt(new int[]{31626, 230, 227, 232, 165}) + Build.CPU_ABI
                + decrypt_string.decrypt(new int[]{18223, 0}) + System.mapLibraryName("crashcore");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write("ELF library bytes".getBytes());
            zip.closeEntry();
        }
        // Pointing sourceDir at the zip makes the installer read this file as the app's APK.
        context.getApplicationInfo().sourceDir = apk.getAbsolutePath();
        File out = new File(context.getFilesDir(), "libcrashcore.so");

        // A null return means the copy succeeded. The failing case below returns a non-null
        // message instead.
        assertNull(NativeLibInstaller.installNativeLib(context, "crashcore", out));
        assertEquals("ELF library bytes", new String(Files.readAllBytes(out.toPath())));
        // canExecute confirms that the installer also set the execute permission on the copied
        // file.
        assertTrue(out.canExecute());

        // A library the APK doesn't hold gives an error message, not an exception.
        assertFalse(NativeLibInstaller.installNativeLib(context, "missing", new File(context.getFilesDir(), "x.so")) == null);
        // The temporary APK is deleted only when every assertion above has passed.
        Files.delete(apk.toPath());
    }
}

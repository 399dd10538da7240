/*
 * Checks the running app's installed manifest and resources against a manifest description shipped
 * as an asset, and collects every mismatch before deciding the outcome. doTask reads the asset
 * into memory and parses it with ManifestParser. It then builds an InstalledPackageInfo for the
 * app with ComponentLoader and runs the component, service, provider, meta-data, outward-config
 * and resource checks in turn. Each check appends messages to the shared errors list instead of
 * stopping, so one run reports every problem. reportErrors then logs the combined report and
 * throws IllegalArgumentException when the list is not empty.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.InstalledPackageInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work runs in doTask; the errors list is the only state the check methods share.
 */
class PackageConfigChecker extends SafetyTask {
    /**
     * Application context taken from the constructor argument; used for asset opening, resource
     * lookups and the package name.
     */
    private Context context;
    /**
     * One message per problem found; reportErrors decides pass or fail from whether this list is
     * empty, not from the report text.
     */
    private ArrayList<String> errors = new ArrayList<>();

    PackageConfigChecker(Context context) {
        // getApplicationContext is called on the argument, so a null context fails here with
        // NullPointerException.
        this.context = context.getApplicationContext();
    }

    // Logs the collected errors and fails if any were found.
    private void reportErrors() {
        StringBuilder errorsString = new StringBuilder();
        // Every error is followed by the same separator, so errors a and b give a, separator, b,
        // separator.
        for (String error : this.errors) {
            errorsString.append(error).append(decrypt_string.decrypt(new int[]{44373, 95, 92}));
        }

        // With no errors the body would be empty, so a fixed placeholder fills it; the report is
        // still logged, but nothing is thrown below.
        if (TextUtils.isEmpty(errorsString.toString())) {
            errorsString.append(decrypt_string.decrypt(new int[]{37886, 174, 159, 141, 141, 223, 244, 247}));
        }

        String header = decrypt_string.decrypt(new int[]{44944, 154, 195, 245, 252, 246, 176, 211, 248, 245, 243, 251, 176, 194, 245, 227, 229, 252, 228, 176, 194, 245, 224, 255, 226, 228, 170, 154, 153, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 186, 154, 153});
        String footer = decrypt_string.decrypt(new int[]{57807, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229, 229});
        // Report is header, body and footer in that order; the same text is both logged and used
        // as the exception message.
        String report = header + errorsString.toString() + footer;

        LOG.i(decrypt_string.decrypt(new int[]{29392, 131, 181, 188, 182, 132, 181, 163, 164}), report);
        // Tests the list itself, so the placeholder added above never causes a throw.
        if (!this.errors.isEmpty()) {
            throw new IllegalArgumentException(report);
        }
    }

    /**
     * Compares each meta-data entry the parsed manifest expects with the installed package's
     * meta-data Bundle. An entry with an empty expected value only has to be present, while one
     * with a value must match it exactly.
     */
    private void checkMetaData(ManifestInfo localsdk_manifest, InstalledPackageInfo pkgInfo) {
        ArrayList<MetaDataInfo> metadatas = localsdk_manifest.getMetaData();
        Bundle bundle = pkgInfo.getMetaData();
        if (!metadatas.isEmpty()) {
            String error = decrypt_string.decrypt(new int[]{16747, 38, 14, 31, 10, 70, 15, 10, 31, 10, 75, 6, 2, 24, 24, 14, 15, 81, 75});
            // No Bundle at all means every expected entry is reported as missing, with the same
            // message prefix.
            if (bundle == null) {
                for (MetaDataInfo metadata : metadatas) {
                    this.errors.add(error + metadata.getName());
                }

            } else {
                for (MetaDataInfo meta : metadatas) {
                    String name = meta.getName();
                    String value = meta.getValue();
                    // Bundle.getString returns null when the key is absent or holds a non-string
                    // value, so both cases land in the missing branch below.
                    String valueByBundle = bundle.getString(name);
                    if (TextUtils.isEmpty(valueByBundle)) {
                        this.errors.add(error + name);
                    } else if (!TextUtils.isEmpty(value) && !value.equals(valueByBundle)) {
                        this.errors.add(decrypt_string.decrypt(new int[]{42587, 22, 62, 47, 58, 118, 63, 58, 47, 58, 123, 45, 58, 55, 46, 62, 123, 62, 41, 41, 52, 41, 97, 123}) + name);
                    }
                }

            }
        }
    }

    /**
     * Reports every required component whose class name is not a key in the installed component
     * map; presence is the only test.
     */
    private void checkComponentsDeclared(ManifestInfo localsdk_manifest, InstalledPackageInfo pkgInfo) {
        Map components = pkgInfo.getComponents();
        Iterator iterator = localsdk_manifest.getRequiredComponents().iterator();

        while (iterator.hasNext()) {
            ComponentBase componentBase = (ComponentBase) iterator.next();
            String className = componentBase.getName();
            ComponentBase componentBaseOutPkg = (ComponentBase) components.get(className);
            if (componentBaseOutPkg == null) {
                this.errors.add(decrypt_string.decrypt(new int[]{36565, 133, 176, 167, 184, 188, 166, 166, 188, 186, 187, 245, 184, 188, 166, 166, 176, 177, 239, 245}) + className);
            }
        }

    }

    /**
     * Inverse of the required-component check: a provider listed as forbidden is reported when its
     * class name is a key in the installed providers map.
     */
    private void checkForbiddenProviders(ManifestInfo localsdk_manifest, InstalledPackageInfo pkgInfo) {
        Map providers = pkgInfo.getProviders();
        Iterator iterator = localsdk_manifest.getForbiddenProviders().iterator();

        while (iterator.hasNext()) {
            ComponentInfo componentInfo = (ComponentInfo) iterator.next();
            String className = componentInfo.getName();
            if ((ComponentInfo) providers.get(className) != null) {
                this.errors.add(decrypt_string.decrypt(new int[]{40598, 196, 243, 245, 243, 255, 224, 243, 228, 182, 227, 248, 248, 243, 245, 243, 229, 229, 247, 228, 239, 172, 182}) + className);
            }
        }

    }

    /**
     * Same rule as for providers, applied to forbidden services against the installed services
     * map.
     */
    private void checkForbiddenServices(ManifestInfo localsdk_manifest, InstalledPackageInfo pkgInfo) {
        Map services = pkgInfo.getServices();
        Iterator iterator = localsdk_manifest.getForbiddenServices().iterator();

        while (iterator.hasNext()) {
            ComponentBase service = (ComponentBase) iterator.next();
            String className = service.getName();
            ComponentBase componentBase = (ComponentBase) services.get(className);
            if (componentBase != null) {
                this.errors.add(decrypt_string.decrypt(new int[]{59987, 0, 54, 33, 37, 58, 48, 54, 115, 38, 61, 61, 54, 48, 54, 32, 32, 50, 33, 42, 105, 115}) + className);
            }
        }

    }

    /**
     * Runs the whole check pipeline; each stage needs the previous one, so a failure to open, read
     * or parse stops before any comparison.
     */
    @Override
    public void doTask() {
        // Shared log message for the open and read failures; reassigned later for the null-data
        // case.
        String errorNote = decrypt_string.decrypt(new int[]{57320, 155, 141, 132, 142, 188, 141, 155, 156, 200, 141, 144, 139, 141, 152, 156, 129, 135, 134, 210, 200});
        String TAG = decrypt_string.decrypt(new int[]{36146, 97, 87, 94, 84, 102, 87, 65, 70});
        byte[] manifestData = null;
        InputStream manifestStream = null;

        try {
            // An open failure is only logged here; the still-null stream is handled in the try
            // below, where the error is recorded.
            manifestStream = this.context.getAssets().open(decrypt_string.decrypt(new int[]{9023, 73, 86, 73, 80, 74, 81, 86, 80, 81, 76, 91, 84, 16, 73, 86, 73, 80, 74, 81, 86, 80, 81, 92, 87, 90, 92, 84, 83, 86, 76, 75, 17, 71, 82, 83}));
        } catch (IOException e) {
            LOG.e(TAG, errorNote, e);
        }

        ArrayList tmpErrors;
        try {
            if (manifestStream == null) {
                tmpErrors = this.errors;
                tmpErrors.add(decrypt_string.decrypt(new int[]{27462, 8, 41, 50, 102, 32, 41, 51, 40, 34, 102, 32, 47, 42, 35, 102, 97, 48, 47, 48, 41, 51, 40, 47, 41, 40, 37, 46, 35, 37, 45, 42, 47, 53, 50, 97, 104}));
                return;
            } else {
                try {
                    // Buffers the whole asset so ManifestParser can read from a
                    // ByteArrayInputStream; an empty asset gives a zero-length array, not null,
                    // and goes on to parsing.
                    manifestData = readStream(manifestStream);
                } catch (IOException e) {
                    LOG.e(TAG, errorNote, e);
                }

                // Null here only follows an IOException in readStream; this case is logged but not
                // added to errors.
                if (manifestData == null) {
                    errorNote = decrypt_string.decrypt(new int[]{34718, 216, 255, 247, 242, 251, 250, 190, 234, 236, 255, 240, 237, 190, 248, 236, 241, 243, 190, 237, 234, 236, 251, 255, 243, 190, 234, 241, 190, 252, 231, 234, 251, 176});
                    LOG.e(TAG, errorNote);
                    return;
                } else {
                    ManifestInfo localsdk_manifest = ManifestParser.parse(this.context, new ByteArrayInputStream(manifestData));
                    if (localsdk_manifest == null) {
                        tmpErrors = this.errors;
                        tmpErrors.add(decrypt_string.decrypt(new int[]{38371, 160, 139, 134, 128, 136, 195, 143, 138, 144, 151, 195, 147, 130, 145, 144, 134, 195, 134, 145, 145, 140, 145, 205}));
                        return;
                    } else {
                        // Describes the running app's own package, giving the maps the checks
                        // compare against.
                        InstalledPackageInfo pkgInfoInner = ComponentLoader.buildInfo(this.context);
                        if (pkgInfoInner == null) {
                            tmpErrors = this.errors;
                            tmpErrors.add(decrypt_string.decrypt(new int[]{31870, 46, 31, 29, 21, 31, 25, 27, 94, 14, 31, 12, 13, 27, 94, 27, 12, 12, 17, 12, 80}));
                            return;
                        } else {
                            // The checks share no state except errors; their order sets the order
                            // of messages in the report.
                            this.checkPermissions(localsdk_manifest, pkgInfoInner);
                            this.checkForbiddenServices(localsdk_manifest, pkgInfoInner);
                            this.checkForbiddenProviders(localsdk_manifest, pkgInfoInner);
                            this.checkComponentsDeclared(localsdk_manifest, pkgInfoInner);
                            this.checkMetaData(localsdk_manifest, pkgInfoInner);
                            this.checkOutwardConfig();
                            this.checkResources(localsdk_manifest);
                        }
                    }
                }
            }
        } finally {
            // Runs on every path out of the try, including the early returns, so the asset stream
            // is released once.
            FileUtils.closeQuietly(manifestStream);
        }

        // Reached only when the stream, the parsed manifest and the package info all loaded; the
        // early returns above skip it.
        this.reportErrors();
    }

    /**
     * Compares whole components: every declared one must exist in the installed package with
     * identical flags and matching intent filters, and every forbidden one must be absent.
     */
    private void checkPermissions(ManifestInfo localsdk_manifest, InstalledPackageInfo pkgInfo) {
        ArrayList declaredLocal = localsdk_manifest.getDeclaredComponentInfos();
        ArrayList forbidden = localsdk_manifest.getForbiddenComponentInfos();
        Map pkgComponents = pkgInfo.getComponentInfos();
        Iterator iterator = declaredLocal.iterator();

        while (iterator.hasNext()) {
            ComponentInfo info = (ComponentInfo) iterator.next();
            String className = info.getName();
            ComponentInfo componentInfo = (ComponentInfo) pkgComponents.get(className);
            // A missing class gets one error and no further checks.
            if (componentInfo == null) {
                this.errors.add(decrypt_string.decrypt(new int[]{23111, 6, 36, 51, 46, 49, 46, 51, 62, 103, 42, 46, 52, 52, 34, 35, 125, 103}) + className);
            } else {
                // Flags are compared as whole values; any bit difference is reported, and the
                // intent filters are then not compared.
                if (info.getFlags() != componentInfo.getFlags()) {
                    this.errors.add(decrypt_string.decrypt(new int[]{4829, 156, 190, 169, 180, 171, 180, 169, 164, 253, 169, 181, 184, 176, 184, 253, 184, 175, 175, 178, 175, 231, 253}) + className);
                } else {
                    ArrayList localFilters = info.getIntentFilters();
                    ArrayList installedPkgFilters = componentInfo.getIntentFilters();
                    this.checkIntentFilters(localFilters, installedPkgFilters, className);
                }
            }
        }

        // Second pass reuses the same installed map to report forbidden components that are
        // present.
        iterator = forbidden.iterator();

        while (iterator.hasNext()) {
            ComponentInfo componentInfo = (ComponentInfo) iterator.next();
            String className = componentInfo.getName();
            ComponentInfo pkgComponentInfo = (ComponentInfo) pkgComponents.get(className);
            if (pkgComponentInfo != null) {
                this.errors.add(decrypt_string.decrypt(new int[]{23260, 157, 191, 168, 181, 170, 181, 168, 165, 252, 169, 178, 178, 185, 191, 185, 175, 175, 189, 174, 165, 230, 252}) + className);
            }
        }

    }

    /**
     * Runs only when MiitHelper.isOutward() is true. It reads a JSON asset, follows a chain of
     * nested JSON strings down to one field, and records an error unless that field holds a
     * non-empty value different from the string in TAG.
     */
    private void checkOutwardConfig() {
        String TAG = decrypt_string.decrypt(new int[]{14726, 240, 239, 240, 233});
        String errNote1 = decrypt_string.decrypt(new int[]{26613, 187, 154, 129, 213, 147, 154, 128, 155, 145, 213, 147, 156, 153, 144, 213, 210, 134, 128, 133, 133, 153, 156, 144, 135, 150, 154, 155, 147, 156, 146, 219, 159, 134, 154, 155, 210, 219});
        String errNote2 = decrypt_string.decrypt(new int[]{10750, 141, 155, 146, 152, 170, 155, 141, 138, 222, 155, 134, 157, 155, 142, 138, 151, 145, 144, 196, 222});
        String LogTag = decrypt_string.decrypt(new int[]{55198, 205, 251, 242, 248, 202, 251, 237, 234});
        if (MiitHelper.isOutward()) {
            InputStream managementStream = null;

            String deviceInfoJsonStr;
            try {
                // AssetManager.open throws an IOException for a missing asset rather than
                // returning null, so that case reaches the IOException handler.
                managementStream = this.context.getAssets().open(decrypt_string.decrypt(new int[]{50569, 250, 252, 249, 249, 229, 224, 236, 251, 234, 230, 231, 239, 224, 238, 167, 227, 250, 230, 231}));
                if (managementStream == null) {
                    this.errors.add(errNote1);
                    return;
                }

                // Lines are joined without their line breaks; for JSON this is harmless because
                // newlines are only whitespace between tokens.
                BufferedReader reader = new BufferedReader(new InputStreamReader(managementStream));
                StringBuilder result = new StringBuilder();

                while ((deviceInfoJsonStr = reader.readLine()) != null) {
                    result.append(deviceInfoJsonStr);
                }

                // Each level is a string field holding another JSON document, so it is parsed
                // again: the outer object, then a nested object, then the object whose field is
                // tested.
                JSONObject jsonObject = new JSONObject(result.toString());
                deviceInfoJsonStr = JsonParser.getString(jsonObject, decrypt_string.decrypt(new int[]{18048, 243, 245, 240, 240, 236, 233, 229, 242}));
                // An empty value at either level skips straight to the error below.
                if (!TextUtils.isEmpty(deviceInfoJsonStr)) {
                    JSONObject deviceInfoJson = new JSONObject(deviceInfoJsonStr);
                    deviceInfoJsonStr = JsonParser.getString(deviceInfoJson, TAG);
                    if (!TextUtils.isEmpty(deviceInfoJsonStr)) {
                        deviceInfoJson = new JSONObject(deviceInfoJsonStr);
                        String packageName = JsonParser.getString(deviceInfoJson, decrypt_string.decrypt(new int[]{51921, 176, 161, 161, 184, 181}));
                        // Only a present value that differs from the key passes the check.
                        if (!TextUtils.isEmpty(packageName) && !packageName.equals(TAG)) {
                            return;
                        }
                    }
                }

                // Reached when any level is missing or the final value fails the test above.
                this.errors.add(decrypt_string.decrypt(new int[]{24891, 72, 78, 75, 75, 87, 82, 94, 73, 88, 84, 85, 93, 82, 92, 21, 81, 72, 84, 85, 27, 88, 84, 85, 93, 82, 92, 78, 73, 90, 79, 82, 84, 85, 27, 94, 73, 73, 84, 73, 21}));
            } catch (IOException e) {
                // An error is added only when the asset could not be opened; a read failure after
                // a successful open is just logged.
                LOG.e(LogTag, errNote2, e);
                if (managementStream == null) {
                    this.errors.add(errNote1);
                }
                return;
            } catch (JSONException e) {
                // Malformed JSON is logged but no error is recorded, so the check passes in that
                // case.
                LOG.e(LogTag, errNote2, e);
                return;
            } finally {
                // Closed here on every path, including the early returns inside the try.
                if (managementStream != null) {
                    try {
                        managementStream.close();
                    } catch (IOException ignored) {
                    }
                }

            }
        }

    }

    // Reports the component when its intent filters differ between the local manifest and the installed package.
    private void checkIntentFilters(ArrayList<IntentFilter> intentFiltersLocalManifest, ArrayList<IntentFilter> intentFiltersPkgInfo, String componentClassName) {
        // Starts from the full lists and removes every pair that matches; whatever is left on
        // either side means the component's filters differ.
        ArrayList needRemoveIntentFilters = new ArrayList();
        ArrayList needAddIntentFilters = new ArrayList();
        int localIntentFilterCount = intentFiltersLocalManifest.size();
        int pkgIntentFilterCount = intentFiltersPkgInfo.size();
        // One side empty means every filter on the other side is unmatched; both empty leaves both
        // lists empty and no error.
        if (localIntentFilterCount == 0) {
            needAddIntentFilters.addAll(intentFiltersPkgInfo);
        } else if (pkgIntentFilterCount == 0) {
            needRemoveIntentFilters.addAll(intentFiltersLocalManifest);
        } else {
            needRemoveIntentFilters.addAll(intentFiltersLocalManifest);
            needAddIntentFilters.addAll(intentFiltersPkgInfo);

            // Example: local [A, B] and installed [B2, C], where only B matches B2. needRemove
            // starts as [A, B] and needAdd as [B2, C]; the match removes B2 and B, leaving [A] and
            // [C], so an error is added.
            for (int i = 0; i < localIntentFilterCount; ++i) {
                IntentFilter localIntentFilter = intentFiltersLocalManifest.get(i);
                boolean isFound = false;

                // The inner loop does not stop at the first match, so one local filter can clear
                // several matching installed filters from needAdd.
                for (int j = 0; j < pkgIntentFilterCount; ++j) {
                    IntentFilter pkgIntentFilter = intentFiltersPkgInfo.get(j);
                    boolean isEqual = this.filtersMatch(localIntentFilter, pkgIntentFilter);
                    if (isEqual) {
                        isFound = true;
                    }

                    if (isEqual) {
                        // Removes the element taken from the installed list, so each matching
                        // installed filter leaves needAdd.
                        needAddIntentFilters.remove(pkgIntentFilter);
                    }
                }

                if (isFound) {
                    needRemoveIntentFilters.remove(localIntentFilter);
                }
            }

        }

        // Any filter left unmatched on either side is enough for the single error naming the
        // component.
        if (needAddIntentFilters.size() > 0 || needRemoveIntentFilters.size() > 0) {
            this.errors.add(decrypt_string.decrypt(new int[]{41075, 50, 16, 7, 26, 5, 26, 7, 10, 83, 26, 29, 7, 22, 29, 7, 94, 21, 26, 31, 7, 22, 1, 83, 22, 1, 1, 28, 1, 73, 83}) + componentClassName);
        }

    }

    /**
     * Two filters match only when all five sections agree; they are checked in order, and the
     * first difference stops the check.
     */
    private boolean filtersMatch(IntentFilter filterA, IntentFilter filterB) {
        if (!this.filterSectionMatches(filterA, filterB, 0)) {
            return false;
        } else if (!this.filterSectionMatches(filterA, filterB, 1)) {
            return false;
        } else if (!this.filterSectionMatches(filterA, filterB, 2)) {
            return false;
        } else if (!this.filterSectionMatches(filterA, filterB, 3)) {
            return false;
        } else {
            return this.filterSectionMatches(filterA, filterB, 4);
        }
    }

    // part: 0 actions, 1 categories, 2 data schemes, 3 data authorities (hosts), 4 data paths.
    private boolean filterSectionMatches(IntentFilter filterA, IntentFilter filterB, int part) {
        // Counts for an unlisted part value stay 0, which makes that section count as matching.
        int partCountA = 0;
        int partCountB = 0;
        if (part == 0) {
            partCountA = filterA.countActions();
            partCountB = filterB.countActions();
        } else if (part == 1) {
            partCountA = filterA.countCategories();
            partCountB = filterB.countCategories();
        } else if (part == 2) {
            partCountA = filterA.countDataSchemes();
            partCountB = filterB.countDataSchemes();
        } else if (part == 3) {
            partCountA = filterA.countDataAuthorities();
            partCountB = filterB.countDataAuthorities();
        } else if (part == 4) {
            partCountA = filterA.countDataPaths();
            partCountB = filterB.countDataPaths();
        }

        // Equal counts are required first; then every entry of A must equal some entry of B.
        // Example: actions [x, y] against [y, x] match, and [x, x] against [x, y] also match
        // because each x is found.
        if (partCountA != partCountB) {
            return false;
        } else {
            for (int i = 0; i < partCountA; ++i) {
                boolean isFound = false;

                for (int j = 0; j < partCountB; ++j) {
                    String strA = null;
                    String strB = null;
                    if (part == 0) {
                        strA = filterA.getAction(i);
                        strB = filterB.getAction(j);
                    } else if (part == 1) {
                        strA = filterA.getCategory(i);
                        strB = filterB.getCategory(j);
                    } else if (part == 2) {
                        strA = filterA.getDataScheme(i);
                        strB = filterB.getDataScheme(j);
                    } else if (part == 3) {
                        // Only the host of each authority is compared; ports play no part.
                        strA = filterA.getDataAuthority(i).getHost();
                        strB = filterB.getDataAuthority(j).getHost();
                    } else if (part == 4) {
                        // Paths are compared by their path string only.
                        strA = filterA.getDataPath(i).getPath();
                        strB = filterB.getDataPath(j).getPath();
                    }

                    boolean isEqual = strA.equals(strB);
                    if (isEqual) {
                        isFound = true;
                    }
                }

                // One entry of A with no equal in B fails the whole section.
                if (!isFound) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Copies the stream to its end in 4096-byte chunks and returns the bytes; the caller opens and
     * closes the stream.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];

        int l;
        // read returns -1 at end of stream, and only the l bytes actually read are written.
        while ((l = inputStream.read(buf)) != -1) {
            bos.write(buf, 0, l);
        }

        return bos.toByteArray();
    }

    /**
     * Looks up every listed name in the app's own package for three resource types. An error is
     * recorded for each name that resolves, since getIdentifier returns 0 when no such resource
     * exists.
     */
    private void checkResources(ManifestInfo localsdk_manifest) {
        ArrayList<String> layouts = localsdk_manifest.getLayouts();
        ArrayList<String> ids = localsdk_manifest.getIds();
        ArrayList<String> strings = localsdk_manifest.getStrings();
        Iterator iterator = layouts.iterator();

        while (iterator.hasNext()) {
            String layoutName = (String) iterator.next();
            // The second argument gives the resource type for this list; a positive result means
            // the name exists in the app.
            int layoutId = this.context.getResources().getIdentifier(layoutName, decrypt_string.decrypt(new int[]{57108, 112, 102, 117, 99, 117, 118, 120, 113}), this.context.getPackageName());
            if (layoutId > 0) {
                this.errors.add(decrypt_string.decrypt(new int[]{39012, 32, 22, 5, 19, 5, 6, 8, 1, 68, 17, 10, 10, 1, 7, 1, 23, 23, 5, 22, 29, 94, 68}) + layoutName);
            }
        }

        iterator = ids.iterator();

        while (iterator.hasNext()) {
            String idName = (String) iterator.next();
            // Same lookup for the second name list with its own resource type.
            int idId = this.context.getResources().getIdentifier(idName, decrypt_string.decrypt(new int[]{40164, 136, 133, 157, 139, 145, 144}), this.context.getPackageName());
            if (idId > 0) {
                this.errors.add(decrypt_string.decrypt(new int[]{12992, 140, 161, 185, 175, 181, 180, 224, 181, 174, 174, 165, 163, 165, 179, 179, 161, 178, 185, 250, 224}) + idName);
            }
        }

        iterator = strings.iterator();

        while (iterator.hasNext()) {
            String InfoName = (String) iterator.next();
            // Same lookup for the third name list with its own resource type.
            int InfoId = this.context.getResources().getIdentifier(InfoName, decrypt_string.decrypt(new int[]{2005, 166, 161, 172, 185, 176}), this.context.getPackageName());
            if (InfoId > 0) {
                this.errors.add(decrypt_string.decrypt(new int[]{26258, 193, 230, 235, 254, 247, 178, 231, 252, 252, 247, 241, 247, 225, 225, 243, 224, 235, 168, 178}) + InfoName);
            }
        }

    }
}

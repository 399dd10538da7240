/*
 * Reads an XML stream into a ManifestInfo by walking its start tags with a pull parser and sorting
 * each recognised element into components, excluded items, entries, meta-data or intent-filter
 * parts. Every tag and attribute name it compares against is produced at run time by
 * decrypt_string.decrypt rather than written as a literal. End tags are ignored, so nesting is
 * followed only through two locals: the most recently started component-like element and the most
 * recent intent filter. Later filter, action, category and data elements attach to those. The
 * Context supplies the package name put into placeholders and the Resources used to resolve theme
 * names, and the stream is closed before returning.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only for a null stream. Otherwise it returns a ManifestInfo even when parsing
     * fails part-way, holding whatever was added before the failure.
     */
    public static ManifestInfo parse(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ManifestInfo manifestInfo = new ManifestInfo();
        try {
            int eventType;
            XmlPullParser newPullParser = Xml.newPullParser();
            // Passed to setInput as the stream's character encoding.
            String encoding = decrypt_string.decrypt(new int[]{17912, 173, 172, 190, 213, 192});
            // Holds the last element created by a component, second component, entry, second entry
            // or meta-data tag. A later filter tag casts it to ComponentInfo and attaches its new
            // filter to it.
            ComponentBase componentBase = null;
            // Stays null until the first filter tag. An action, category or data tag seen before
            // any filter throws NullPointerException, which the outer catch turns into an early
            // stop.
            IntentFilter intentFilter = null;
            newPullParser.setInput(inputStream, encoding);
            // 1 = END_DOCUMENT, 2 = START_TAG
            for (eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                // For non-tag events getName can return null, and the equals checks below then
                // simply fail.
                String name = newPullParser.getName();
                if (eventType == 2) {
                    // These names are decrypted again for every start tag. The resourceType string
                    // serves both as the getIdentifier type and as the last tag name compared.
                    String componentTag = decrypt_string.decrypt(new int[]{15104, 97, 99, 116, 105, 118, 105, 116, 121});
                    String resourceType = decrypt_string.decrypt(new int[]{11855, 60, 59, 54, 35, 42});
                    String packagePlaceholder = decrypt_string.decrypt(new int[]{33151, 63, 32, 15, 20, 24, 32, 63});
                    String flagAttribute = decrypt_string.decrypt(new int[]{1701, 204, 203, 198, 201, 208, 193, 192});
                    String valueAttribute = decrypt_string.decrypt(new int[]{59857, 191, 176, 188, 180});
                    if (componentTag.equals(name)) {
                        String attributeValue = newPullParser.getAttributeValue(null, valueAttribute);
                        if (!TextUtils.isEmpty(attributeValue)) {
                            // Each occurrence of the placeholder is replaced with
                            // context.getPackageName(). A null or empty value skips the replace
                            // and is passed on unchanged.
                            attributeValue = attributeValue.replace(packagePlaceholder, context.getPackageName());
                        }
                        // Assigned before the flag check, so filter tags that follow an excluded
                        // component still attach to that excluded component.
                        componentBase = new ComponentInfo(attributeValue);
                        // The flag attribute goes through Helpers.stringToBoolean with true as the
                        // second argument. A false result sends the component to the excluded
                        // list, which skips theme lookup.
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, flagAttribute), true)) {
                            manifestInfo.addExcludedComponent((ComponentInfo) componentBase);
                        } else {
                            manifestInfo.addComponent((ComponentInfo) componentBase);
                            // Stays 0 when there is no theme attribute, when the name part is
                            // empty, or when getIdentifier finds no match, since Android returns 0
                            // for an unknown resource.
                            int theme = 0;
                            String themeAttribute = decrypt_string.decrypt(new int[]{9051, 47, 51, 62, 54, 62});
                            String themeValue = newPullParser.getAttributeValue(null, themeAttribute);
                            if (!TextUtils.isEmpty(themeValue)) {
                                String separator = decrypt_string.decrypt(new int[]{34136, 119});
                                // Keeps only the text after the last separator. For a value shaped
                                // "A<sep>B" this yields "B". With no separator, lastIndexOf gives
                                // -1 and the whole value is kept. A value ending in the separator
                                // yields an empty name and leaves theme at 0.
                                String themeName = themeValue.substring(themeValue.lastIndexOf(separator) + 1, themeValue.length());
                                if (!TextUtils.isEmpty(themeName)) {
                                    Resources resources = context.getResources();
                                    String resourcePackage = decrypt_string.decrypt(new int[]{13114, 91, 84, 94, 72, 85, 83, 94});
                                    // Resolves the name through getIdentifier with resourceType as
                                    // the type and resourcePackage as the package, rather than the
                                    // application's own package.
                                    theme = resources.getIdentifier(themeName, resourceType, resourcePackage);
                                }
                            }
                            ((ComponentInfo) componentBase).setTheme(theme);
                        }
                    } else {
                        String secondComponentTag = decrypt_string.decrypt(new int[]{686, 220, 203, 205, 203, 199, 216, 203, 220});
                        if (secondComponentTag.equals(name)) {
                            String attributeValue = newPullParser.getAttributeValue(null, valueAttribute);
                            // No placeholder replacement is applied here. An element whose flag is
                            // true is not recorded anywhere, though it still becomes the current
                            // componentBase.
                            componentBase = new ComponentInfo(attributeValue);
                            if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, flagAttribute), true)) {
                                manifestInfo.addExcludedSecondComponent((ComponentInfo) componentBase);
                            }
                        } else {
                            String entryTag = decrypt_string.decrypt(new int[]{26865, 130, 148, 131, 135, 152, 146, 148});
                            if (entryTag.equals(name)) {
                                String attributeValue = newPullParser.getAttributeValue(null, valueAttribute);
                                // Entries are plain ComponentBase objects, so a filter tag that
                                // follows one fails the ComponentInfo cast and ends parsing
                                // through the catch.
                                componentBase = new ComponentBase(attributeValue);
                                if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, flagAttribute), true)) {
                                    // Like the second component tag, only excluded entries are
                                    // stored.
                                    manifestInfo.addExcludedEntry(componentBase);
                                }
                            } else {
                                String filterTag = decrypt_string.decrypt(new int[]{20216, 145, 150, 140, 157, 150, 140, 213, 158, 145, 148, 140, 157, 138});
                                if (filterTag.equals(name)) {
                                    // Each filter tag starts a fresh IntentFilter. Actions,
                                    // categories and data up to the next filter tag go into this
                                    // one.
                                    intentFilter = new IntentFilter();
                                    ((ComponentInfo) componentBase).addIntentFilter(intentFilter);
                                } else {
                                    String actionTag = decrypt_string.decrypt(new int[]{37572, 165, 167, 176, 173, 171, 170});
                                    if (actionTag.equals(name)) {
                                        intentFilter.addAction(newPullParser.getAttributeValue(null, valueAttribute));
                                    } else {
                                        String categoryTag = decrypt_string.decrypt(new int[]{48688, 83, 81, 68, 85, 87, 95, 66, 73});
                                        if (categoryTag.equals(name)) {
                                            intentFilter.addCategory(newPullParser.getAttributeValue(null, valueAttribute));
                                        } else {
                                            String dataTag = decrypt_string.decrypt(new int[]{63074, 6, 3, 22, 3});
                                            if (dataTag.equals(name)) {
                                                String schemeAttribute = decrypt_string.decrypt(new int[]{48549, 214, 198, 205, 192, 200, 192});
                                                String attributeValue = newPullParser.getAttributeValue(null, schemeAttribute);
                                                if (!TextUtils.isEmpty(attributeValue)) {
                                                    // Only the scheme gets placeholder replacement.
                                                    // Authority and path are used exactly as written.
                                                    intentFilter.addDataScheme(attributeValue.replace(packagePlaceholder, context.getPackageName()));
                                                }
                                                String authorityAttribute = decrypt_string.decrypt(new int[]{42196, 188, 187, 167, 160});
                                                attributeValue = newPullParser.getAttributeValue(null, authorityAttribute);
                                                if (!TextUtils.isEmpty(attributeValue)) {
                                                    // A null port registers the authority with no port.
                                                    intentFilter.addDataAuthority(attributeValue, null);
                                                }
                                                String pathAttribute = decrypt_string.decrypt(new int[]{28288, 240, 225, 244, 232});
                                                attributeValue = newPullParser.getAttributeValue(null, pathAttribute);
                                                if (!TextUtils.isEmpty(attributeValue)) {
                                                    // Type 0 is PatternMatcher.PATTERN_LITERAL, so the
                                                    // path must match exactly.
                                                    intentFilter.addDataPath(attributeValue, 0);
                                                }
                                            } else {
                                                String secondEntryTag = decrypt_string.decrypt(new int[]{35691, 30, 24, 14, 24, 70, 27, 14, 25, 6, 2, 24, 24, 2, 4, 5});
                                                if (secondEntryTag.equals(name)) {
                                                    String attributeValue = newPullParser.getAttributeValue(null, valueAttribute);
                                                    componentBase = new ComponentBase(attributeValue);
                                                    // Unlike the entry tag above, every second-entry
                                                    // element is added, with no flag check.
                                                    manifestInfo.addEntry(componentBase);
                                                } else {
                                                    String metaDataTag = decrypt_string.decrypt(new int[]{5915, 118, 126, 111, 122, 54, 127, 122, 111, 122});
                                                    if (metaDataTag.equals(name)) {
                                                        String attributeValue = newPullParser.getAttributeValue(null, valueAttribute);
                                                        String extraAttribute = decrypt_string.decrypt(new int[]{23225, 207, 216, 213, 204, 220});
                                                        String extraValue = newPullParser.getAttributeValue(null, extraAttribute);
                                                        String specialName = decrypt_string.decrypt(new int[]{28064, 214, 201, 214, 207, 255, 213, 206, 201, 207, 206, 255, 211, 196, 203});
                                                        // When the name equals specialName, the extra
                                                        // attribute is replaced by a fixed decrypted string,
                                                        // whatever the XML supplied.
                                                        if (specialName.equals(attributeValue)) {
                                                            extraValue = decrypt_string.decrypt(new int[]{8890, 142, 148, 130, 148, 141, 148, 138});
                                                        }
                                                        MetaDataInfo metaDataInfo = new MetaDataInfo(attributeValue, extraValue);
                                                        // The current componentBase becomes a MetaDataInfo,
                                                        // so a following filter tag hits the ComponentInfo
                                                        // cast.
                                                        componentBase = metaDataInfo;
                                                        manifestInfo.addMetaData(metaDataInfo);
                                                    } else {
                                                        String valueTag = decrypt_string.decrypt(new int[]{46818, 134, 144, 131, 149, 131, 128, 142, 135});
                                                        if (valueTag.equals(name)) {
                                                            // Only values whose flag converts to false are
                                                            // recorded. Other value elements leave no trace.
                                                            if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, flagAttribute), true)) {
                                                                manifestInfo.addExcludedValue(newPullParser.getAttributeValue(null, valueAttribute));
                                                            }
                                                        } else {
                                                            String secondValueTag = decrypt_string.decrypt(new int[]{20496, 124, 113, 105, 127, 101, 100});
                                                            if (secondValueTag.equals(name)) {
                                                                if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, flagAttribute), true)) {
                                                                    String attributeValue = newPullParser.getAttributeValue(null, valueAttribute);
                                                                    manifestInfo.addExcludedSecondValue(attributeValue);
                                                                }
                                                            } else if (resourceType.equals(name) && !Helpers.stringToBoolean(newPullParser.getAttributeValue(null, flagAttribute), true)) {
                                                                String attributeValue = newPullParser.getAttributeValue(null, valueAttribute);
                                                                manifestInfo.addExcludedResourceValue(attributeValue);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a malformed XML, a failed cast or a missing filter, is
            // logged at debug level and swallowed. The partly built manifestInfo is then returned
            // below.
            String logTag = decrypt_string.decrypt(new int[]{62155, 147, 166, 167, 155, 170, 185, 184, 174, 185});
            String logMessage = decrypt_string.decrypt(new int[]{34576, 68, 98, 113, 115, 117, 72, 125, 124, 64, 113, 98, 99, 117, 98, 68, 113, 99, 123, 48, 117, 104, 115, 117, 96, 100, 121, 127, 126, 42});
            LOG.d(logTag, logMessage, e);
        } finally {
            try {
                // Runs on both success and failure, so the caller must not reuse the stream after
                // parse. A failure to close is ignored and does not change the result.
                inputStream.close();
            } catch (IOException unused) {
            }
        }
        return manifestInfo;
    }
}

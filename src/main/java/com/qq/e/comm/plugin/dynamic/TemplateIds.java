package com.qq.e.comm.plugin.dynamic;

import com.qq.e.comm.plugin.addata.AdData;

/**
 * The ids of the dialog templates ExposureManager.fetchTemplate loads for an ad: type 1 for the
 * normal dialog, 2 for the full-screen one; the fallback id is tried when the primary gives no view.
 * The ids are names the SDK hides (decrypt_string tokens nobody in the tree spells out), so no id
 * is known here and both answer null: no dialog template is found.
 */
class TemplateIds {
    static String getPrimaryId(AdData adData, int type) {
        return null;
    }

    static String getFallbackId(AdData adData, int type) {
        return null;
    }
}

package com.qq.e.comm.plugin.dynamic;

/**
 * The templates built into the SDK, by name, for when a template file is empty. Their names and
 * bodies are strings the SDK hides, so none is known here: every name answers null.
 */
class BuiltinTemplates {
    static String getTemplate(String name) {
        return null;
    }
}

/*
 * Opens a named private preferences file through the protection module's shared context, returning
 * null while no context can be found.
 */
package com.bytedance.sdk.component.panglearmor;

import android.content.Context;
import android.content.SharedPreferences;

/** Private preference files of the protection module. */
public class SoftDecTool {
    public static SharedPreferences getSharedPreferences(String name) {
        // Falls back to the running application when the SDK has not set a context yet.
        Context context = TemplateDatabase.getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

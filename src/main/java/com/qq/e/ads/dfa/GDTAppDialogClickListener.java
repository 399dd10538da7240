/*
 * Hears a click on a button of the SDK's app dialog.
 */
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int which);
}

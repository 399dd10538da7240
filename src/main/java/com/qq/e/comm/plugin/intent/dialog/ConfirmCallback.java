package com.qq.e.comm.plugin.intent.dialog;

/**
 * Hears what became of a confirm dialog: the user's choice, and whether the dialog showed and how
 * it went away. onConfirm's result tells the dialog whether to close.
 */
public interface ConfirmCallback {
    boolean onConfirm();

    void onCancel();

    /** Whether the dialog could be shown. */
    default void onShowResult(boolean shown) {
    }

    /** The dialog went away; true when the user chose a button. */
    default void onDismissResult(boolean byUser) {
    }
}

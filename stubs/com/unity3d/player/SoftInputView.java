package com.unity3d.player;

import android.content.Context;

/**
 * Stand-in for the Unity engine's soft keyboard input (the engine is a host, not rebuilt): it
 * keeps what the game asked the keyboard to be and whether it is showing.
 */
abstract class SoftInputView {
    final Context context;
    final UnityPlayer player;
    SoftInputCallback callback;
    String text;
    int inputType;
    boolean multiline;
    String hint;
    int maxLength;
    boolean shown;

    SoftInputView(Context context, UnityPlayer player) {
        this.context = context;
        this.player = player;
    }

    void setup(String text, int inputType, boolean multiline, boolean autoCorrect, boolean secure, boolean focusable,
               String hint, int maxLength, boolean suggestions, boolean immediate) {
        this.text = text;
        this.inputType = inputType;
        this.multiline = multiline;
        this.hint = hint;
        this.maxLength = maxLength;
    }

    void show() {
        shown = true;
    }

    void dismiss() {
        shown = false;
    }
}

package com.bytedance.adsdk.ugeno.model;

/**
 * Written from its caller (render.TemplateRender hands itself to the engine as one): told when a
 * template's input text changes (the text, where and how many characters were replaced, and
 * whether an event made the change).
 */
public interface InputListener {
    void onInputChanged(CharSequence text, int start, int before, boolean fromEvent);
}

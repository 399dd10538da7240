package com.qq.e.dl.layout;

/**
 * The Android view of a template component: it is told its component, to which it reports what
 * happens to it (visibility, measuring, drawing).
 */
public interface DynamicView<T extends AnimatableView> {
    void setComponent(T component);
}

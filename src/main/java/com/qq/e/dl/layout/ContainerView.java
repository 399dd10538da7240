package com.qq.e.dl.layout;

import com.qq.e.dl.layout.container.ViewTag;

/**
 * An Android view of a container component that, as a template's root, carries the template's tag.
 */
public interface ContainerView {
    void setViewTag(ViewTag tag);
}

// Stands in for the SDK build tooling's @HungeonFlag marker annotation (not in the tree): it only
// marks methods for the maker's build step and carries no behaviour.
package com.bytedance.component.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
public @interface HungeonFlag {
}

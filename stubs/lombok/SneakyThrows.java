// Stands in for Lombok's @SneakyThrows annotation (Lombok is not on this build's class path and
// the build runs no annotation processors): a marker only; the methods it marks declare or catch
// what they throw themselves.
package lombok;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SneakyThrows {
    Class<? extends Throwable>[] value() default {};
}

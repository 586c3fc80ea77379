// Stand-in for Xmappr's annotation, which Maven Central does not serve; see org.xmappr.Xmappr.
package org.xmappr.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps the direct child elements called name (the field's own name when empty); targetType is the
 * class built for each of them, needed when the field is a List or typed by an interface.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Element {
    String name() default "";

    Class targetType() default Object.class;
}

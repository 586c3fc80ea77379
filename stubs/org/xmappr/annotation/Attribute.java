// Stand-in for Xmappr's annotation, which Maven Central does not serve; see org.xmappr.Xmappr.
package org.xmappr.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Attribute {
}

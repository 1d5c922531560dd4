// Stand-in for the RongCloud IM SDK (not served): the annotation that names a message content class on the
// wire (its object name, e.g. "RC:TxtMsg"), read by Message.obtain and RongIM.registerMessageType.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int ISCOUNTED = 3;

    String value();

    int flag() default ISCOUNTED;
}

// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served here):
// marks a class whose extra node values getValue ignores, as this replacement always does.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}

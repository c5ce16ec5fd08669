/*
 * Stand-in for afinal's @Table annotation (the afinal library is not served here).
 * Gives the table name that FinalDb uses for a model class instead of the default one.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /** Name of the table that holds the annotated class. */
    String name();
}

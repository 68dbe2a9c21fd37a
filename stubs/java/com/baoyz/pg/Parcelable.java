/*
 * Stand-in for ParcelableGenerator's class annotation (com.baoyz.pg; no registry serves it). Own
 * code. It only marks the class; the pairing Xxx$$Parcelable class copies its fields with PGUtils.
 */
package com.baoyz.pg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Parcelable {
}

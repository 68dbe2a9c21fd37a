/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: names the table an entity
 * class is stored in by DbUtils. Own code.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}

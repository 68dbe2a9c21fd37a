/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: marks a method(View) that
 * ViewUtils.inject makes the click handler of the views with these ids. Own code.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}

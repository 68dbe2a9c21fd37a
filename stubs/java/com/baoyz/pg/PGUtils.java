/*
 * Stand-in for ParcelableGenerator's runtime helper (com.baoyz.pg; no registry serves it). Own code,
 * written from StuctureBean$$Parcelable's calls: copies an object's fields into and out of a Parcel,
 * or to another object, by reflection.
 */
package com.baoyz.pg;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The fields are the instance fields (not transient) of the object's class and its superclasses,
 * superclass first and by name within a class, so that write and read meet in the same order.
 */
public class PGUtils {

	public static void write(Object source, Parcel dest) {
		try {
			for (Field f : fields(source.getClass())) {
				dest.writeValue(f.get(source));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void read(Object target, Parcel source) {
		try {
			for (Field f : fields(target.getClass())) {
				f.set(target, source.readValue(target.getClass().getClassLoader()));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Copies every field of from's class (and its superclasses) into to, an instance of a subclass. */
	public static void clone(Object from, Object to) {
		try {
			for (Field f : fields(from.getClass())) {
				f.set(to, f.get(from));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Field> fields(Class<?> type) {
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c : chain) {
			Field[] declared = c.getDeclaredFields();
			Arrays.sort(declared, new Comparator<Field>() {
				public int compare(Field a, Field b) {
					return a.getName().compareTo(b.getName());
				}
			});
			for (Field f : declared) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}
}

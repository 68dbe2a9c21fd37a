/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: fills @ViewInject fields
 * and wires @OnClick methods by reflection. Own code, written from the app's calls.
 */
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	/**
	 * Each @ViewInject field of handler gets view.findViewById(id); each @OnClick method(View) of
	 * handler becomes the click listener of the views with its ids.
	 */
	public static void inject(final Object handler, View view) {
		for (Field f : handler.getClass().getDeclaredFields()) {
			ViewInject vi = f.getAnnotation(ViewInject.class);
			if (vi != null) {
				f.setAccessible(true);
				try {
					f.set(handler, view.findViewById(vi.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		for (final Method m : handler.getClass().getDeclaredMethods()) {
			OnClick oc = m.getAnnotation(OnClick.class);
			if (oc == null) {
				continue;
			}
			m.setAccessible(true);
			for (int id : oc.value()) {
				view.findViewById(id).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							m.invoke(handler, v);
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						} catch (InvocationTargetException e) {
							throw new RuntimeException(e.getCause());
						}
					}
				});
			}
		}
	}
}

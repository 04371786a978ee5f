/*
 * Reflection helpers for bean mapping. They tell whether a class is one of a fixed set of column
 * value types, and they find a bean's setters and getters by property name. Names follow the set,
 * get and is prefixes, with the first letter of the property capitalized.
 */
package com.soltatia.pojo;

import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Blob;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ReflectUtil {
	// the value classes ReflectPropertyHelper.getRsValue reads from a column
	private static final List<Class> DB_TYPES = Arrays.<Class>asList(int.class, Integer.class, long.class, Long.class,
			String.class, Date.class, double.class, Double.class, float.class, Float.class, short.class, Short.class,
			Timestamp.class, Time.class, URL.class, Blob.class);

	/**
	 * The match is on the exact class, so a subclass of a listed type such as java.sql.Date is not
	 * counted, and neither are byte or boolean.
	 */
	public static boolean isDbType(Class clazz) {
		return DB_TYPES.contains(clazz);
	}

	/**
	 * The public one-argument methods named setXxx.
	 */
	public static List<Method> getSetMethods(Class clazz) {
		List<Method> methods = new ArrayList<Method>();
		for (Method method : clazz.getMethods()) {
			// The length check rejects a method named just "set", which would leave an empty
			// property name.
			if (method.getName().length() > 3 && method.getName().startsWith("set")
					&& method.getParameterTypes().length == 1) {
				methods.add(method);
			}
		}
		return methods;
	}

	/**
	 * setUserName gives userName.
	 */
	public static String getSettedPropertyName(Method method) {
		String name = method.getName().substring(3);
		// Only the first letter is lowered, so setURL gives uRL.
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * Returns the first public setter with that name, or null if there is none; when a setter is
	 * overloaded, which one is returned depends on the order getMethods lists them in.
	 */
	public static Method getSetMethod(Class clazz, String property) {
		String name = "set" + capitalize(property);
		for (Method method : getSetMethods(clazz)) {
			if (method.getName().equals(name)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * getXxx, or isXxx, taking nothing and returning type; null if the bean has none.
	 */
	public static Method getGetMethodByType(Class clazz, String property, Class type) {
		// Tries get before is; a getter whose return type is not exactly type is passed over, so
		// the is form can still match.
		for (String prefix : new String[] { "get", "is" }) {
			try {
				Method method = clazz.getMethod(prefix + capitalize(property));
				if (method.getReturnType().equals(type)) {
					return method;
				}
			} catch (NoSuchMethodException e) {
				// try the next prefix
			}
		}
		return null;
	}

	private static String capitalize(String property) {
		// An empty property name throws here, because charAt(0) has no character to read.
		return Character.toUpperCase(property.charAt(0)) + property.substring(1);
	}
}

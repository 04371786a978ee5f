package com.soltatia.pojo;

import java.lang.reflect.Type;

/**
 * A single value such as a String or a Date has no properties to fill.
 */
public class DbTypePojoHelper implements IPojoHelper {
	private Type type;

	public DbTypePojoHelper(Type type) {
		this.type = type;
	}

	public void setProperty(Object bean, String name, Object value) {
		throw new UnsupportedOperationException(type + " has no property " + name);
	}
}

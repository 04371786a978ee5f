package com.soltatia.pojo;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Fills a map: each property goes in under its name.
 */
public class MapPojoHelper implements IPojoHelper {
	public MapPojoHelper(Type type) {
	}

	public void setProperty(Object bean, String name, Object value) {
		((Map) bean).put(name, value);
	}
}

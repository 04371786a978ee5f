package com.soltatia.pojo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Fills a list: each value is added.
 */
public class ListPojoHelper implements IPojoHelper {
	public ListPojoHelper(Type type) {
	}

	public void setProperty(Object bean, String name, Object value) {
		((List) bean).add(value);
	}
}

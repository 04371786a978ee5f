package com.soltatia.pojo;

import java.lang.reflect.Type;

/**
 * Reads and writes one property of a bean.
 */
public interface IPropertyHelper {

	void setType(Type type);

	Type getType();

	Class getPropertyClass();

	Object getValue(Object bean);

	void setValue(Object bean, Object param);
}

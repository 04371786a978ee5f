package com.soltatia.pojo;

/**
 * Writes values into beans of one type by property name.
 */
public interface IPojoHelper {

	void setProperty(Object bean, String name, Object value);
}

/*
 * Builds reflection-backed property helpers: for each property it finds the bean class's setter
 * and the getter that matches both the name and the setter's parameter class, then wraps them in a
 * ReflectPropertyHelper.
 */
package com.soltatia.pojo;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class ReflectPojoHelper extends ClassPojoHelper {
	public ReflectPojoHelper(Type type) {
		super(type);
	}

	protected IPropertyHelper generatePropertyHelper(String property, Class clazz, Type genericType) throws Exception {
		Class beanClass = getClazz();
		Method setMethod = ReflectUtil.getSetMethod(beanClass, property);
		Method getMethod = ReflectUtil.getGetMethodByType(beanClass, property, clazz);
		IPropertyHelper helper = new ReflectPropertyHelper(clazz, setMethod, getMethod);
		helper.setType(genericType);
		return helper;
	}
}

/*
 * Picks a pojo helper from the raw class of a type, testing Map, then List, then database value
 * types, with the reflection bean helper as the fallback. A parameterized type is reduced to its
 * raw type first, so List<String> takes the list branch.
 */
package com.soltatia.pojo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ReflectPojoHelperFactory implements IPojoHelperFactory {
	public IPojoHelper createPojoHelper(Type type) {
		Class clazz = null;
		if (type instanceof Class) {
			clazz = (Class)type;
		} else if (type instanceof ParameterizedType) {
			ParameterizedType pType = (ParameterizedType)type;
			clazz = (Class)pType.getRawType();
		}
		// Any other Type, such as a type variable or wildcard, leaves clazz null, and this call
		// then throws NullPointerException.
		if (Map.class.isAssignableFrom(clazz)) {
			return new MapPojoHelper(type);
		} else if (List.class.isAssignableFrom(clazz)){
			return new ListPojoHelper(type);
		} else if (ReflectUtil.isDbType(clazz)){
			return new DbTypePojoHelper(type);
		} else {
			return new ReflectPojoHelper(type);
		}
	}
}

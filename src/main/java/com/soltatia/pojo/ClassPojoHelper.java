/*
 * Registers one property helper per setter of the bean class, keyed by the lower-cased property
 * name, and leaves it to subclasses, through generatePropertyHelper, to decide how each property
 * is read and written. A type that is not a plain Class gets no helpers here.
 */
package com.soltatia.pojo;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public abstract class ClassPojoHelper extends AbstractPojoHelper {
	public ClassPojoHelper(Type type) {
		super(type);
	}

	protected void init(Type type) throws Exception {
		if (type instanceof Class) {
			List<Method> methods = ReflectUtil
					.getSetMethods(getClazz());

			Class clazz;
			Type genericType;
			Method method;
			for (Iterator<Method> iter = methods.iterator(); iter.hasNext();) {
				method = iter.next();
				// Index 0 is the setter's only argument: the raw class drives value conversion,
				// and the generic type keeps type arguments such as a List's element type.
				clazz = method.getParameterTypes()[0];
				genericType = method.getGenericParameterTypes()[0];
				String property = ReflectUtil.getSettedPropertyName(method);
				IPropertyHelper helper = generatePropertyHelper(property,
						clazz, genericType);
				// JsonResult.to lower-cases JSON keys as well, so both sides meet in lower case.
				putPropertyHelper(property.toLowerCase(), helper);
			}
		} 
	}
}

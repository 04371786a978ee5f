package com.soltatia.pojo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the bean class and its property helpers. A dotted name such as "user.name" sets "name" on
 * the bean held by "user", which is created and set when it is null.
 */
public abstract class AbstractPojoHelper implements IPojoHelper {
	private Class clazz;
	private Map<String, IPropertyHelper> propertyHelpers = new HashMap<String, IPropertyHelper>();

	public AbstractPojoHelper(Type type) {
		this.clazz = type instanceof ParameterizedType ? (Class) ((ParameterizedType) type).getRawType() : (Class) type;
		try {
			init(type);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot map " + type, e);
		}
	}

	public Class getClazz() {
		return clazz;
	}

	protected void putPropertyHelper(String property, IPropertyHelper helper) {
		propertyHelpers.put(property, helper);
	}

	/**
	 * Names without a setter are skipped.
	 */
	public void setProperty(Object bean, String name, Object value) {
		name = name.toLowerCase();
		int n = name.indexOf('.');
		IPropertyHelper helper = propertyHelpers.get(n == -1 ? name : name.substring(0, n));
		if (helper == null) {
			return;
		}
		if (n == -1) {
			helper.setValue(bean, value);
			return;
		}
		Object child = helper.getValue(bean);
		if (child == null) {
			try {
				child = helper.getPropertyClass().newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot create " + helper.getPropertyClass(), e);
			}
			helper.setValue(bean, child);
		}
		PojoHelperPool.getInstance().getPojoHelper(helper.getType()).setProperty(child, name.substring(n + 1), value);
	}

	protected abstract void init(Type type) throws Exception;

	protected abstract IPropertyHelper generatePropertyHelper(String property, Class clazz, Type genericType)
			throws Exception;
}

/*
 * Caches one IPojoHelper per Type in a shared singleton, and builds each one through a
 * ReflectPojoHelperFactory the first time it is asked for.
 */
package com.soltatia.pojo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * One helper per type, made once by the factory and reused.
 */
public class PojoHelperPool {
	private static final PojoHelperPool instance = new PojoHelperPool();

	private IPojoHelperFactory factory = new ReflectPojoHelperFactory();
	private Map<Type, IPojoHelper> helpers = new HashMap<Type, IPojoHelper>();

	public static PojoHelperPool getInstance() {
		return instance;
	}

	/**
	 * Synchronized, so two threads asking for the same new type share one helper instead of each
	 * building and storing its own.
	 */
	public synchronized IPojoHelper getPojoHelper(Type type) {
		IPojoHelper helper = helpers.get(type);
		if (helper == null) {
			helper = factory.createPojoHelper(type);
			helpers.put(type, helper);
		}
		return helper;
	}
}

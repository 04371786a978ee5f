/*
 * Builds the IPojoHelper that fills beans of a given type.
 */
package com.soltatia.pojo;

import java.lang.reflect.Type;

public interface IPojoHelperFactory {

	IPojoHelper createPojoHelper(Type type);
}

package com.soltatia.pojo;

import java.lang.reflect.Type;

public abstract class AbstractPropertyHelper implements IPropertyHelper {
	// the property's generic type, which picks the helper of a nested bean
	private Type type;

	public void setType(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}

package com.soltatia.pojo;

import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Blob;
import java.sql.Time;

/**
 * Reads and writes one bean property through its setter and getter, and reads its value from a
 * Cursor column chosen by the property's class.
 */
public class ReflectPropertyHelper extends AbstractPropertyHelper {
	private Method setMethod;
	private Method getMethod;
	private Class propertyClass;

	public ReflectPropertyHelper(Class propertyClass, Method setMethod, Method getMethod) {
		this.setMethod = setMethod;
		this.getMethod = getMethod;
		this.propertyClass = propertyClass;
	}

	public Class getPropertyClass() {
		return propertyClass;
	}

	/**
	 * Any class not listed yields null. Date, Timestamp and Time columns hold epoch milliseconds,
	 * so 0 gives the epoch start.
	 */
	public Object getRsValue(Cursor rs, int i, String colName) {
		Object result = null;
		// Primitive and boxed forms are both matched, since the setter may take either one.
		if (propertyClass.equals(int.class) || propertyClass.equals(Integer.class)) {
			result = rs.getInt(i);
		} else if (propertyClass.equals(long.class) || propertyClass.equals(Long.class)) {
			result = rs.getLong(i);
		} else if (propertyClass.equals(String.class)) {
			result = rs.getString(i);
		} else if (propertyClass.equals(java.util.Date.class)) {
			java.util.Date d = new java.util.Date();
			d.setTime(rs.getLong(i));
			result = d;
		} else if (propertyClass.equals(double.class) || propertyClass.equals(Double.class)) {
			result = rs.getDouble(i);
		} else if (propertyClass.equals(float.class) || propertyClass.equals(Float.class)) {
			result = rs.getFloat(i);
		} else if (propertyClass.equals(short.class) || propertyClass.equals(Short.class)) {
			result = rs.getShort(i);
		} else if (propertyClass.equals(java.sql.Timestamp.class)) {
			result = new java.sql.Timestamp(rs.getLong(i));
		} else if (propertyClass.equals(Time.class)) {
			result = new java.sql.Time(rs.getLong(i));
		} else if (propertyClass.equals(URL.class)) {
			// A malformed URL is logged and the result stays null.
			try {
				result = new URL(rs.getString(i));
			} catch (Exception e) {
				Log.e("URL", "url define wrong.", e);
			}
		} else if (propertyClass.equals(Blob.class)) {
			result = rs.getBlob(i);
		}
		return result;
	}

	/**
	 * Invocation failures are logged and return null, so a null result can also mean failure.
	 */
	public Object getValue(Object bean) {
		Object result = null;
		try {
			result = getMethod.invoke(bean, new Object[]{});
		} catch (Exception e) {
			Log.e("ReflectPropertyHelper", "getValue from bean failed while invoke get method[" + getMethod.getName() + "]", e);
		}
		return result;
	}

	/**
	 * Failures, including a param of the wrong type, are logged and swallowed, and the bean keeps
	 * its previous value.
	 */
	public void setValue(Object bean, Object param) {
		Object[] args = new Object[]{param};
		try {
			setMethod.invoke(bean, args);
		} catch (Exception e) {
			Log.e("ReflectPropertyHelper", "setValue to bean failed while invoke set method[" + setMethod.getName() + "]", e);
		}
	}
}

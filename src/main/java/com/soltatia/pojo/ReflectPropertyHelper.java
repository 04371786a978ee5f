/*
 * Reads and writes one bean property through its getter and setter, and turns a cursor column into
 * the property's class. getRsValue picks the cursor getter from the property class: dates and
 * times come from a long column of epoch milliseconds, URLs from text, and blobs from bytes
 * wrapped in a read-only Blob. In getValue and setValue, reflection failures are logged rather
 * than thrown.
 */
package com.soltatia.pojo;

import android.database.Cursor;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Time;
import java.util.Arrays;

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
	 * i is the cursor column index. Property classes without a branch, such as boolean or byte[],
	 * give null.
	 */
	public Object getRsValue(Cursor rs, int i, String colName) {
		Object result = null;
		if (propertyClass.equals(int.class) || propertyClass.equals(Integer.class)) {
			result = rs.getInt(i);
		} else if (propertyClass.equals(long.class) || propertyClass.equals(Long.class)) {
			result = rs.getLong(i);
		} else if (propertyClass.equals(String.class)) {
			result = rs.getString(i);
		} else if (propertyClass.equals(java.util.Date.class)) {
			// For example, a column value of 1000 gives a Date one second after the epoch.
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
			// Any exception from the URL constructor is logged and leaves result null.
			try {
				result = new URL(rs.getString(i));
			} catch (Exception e) {
				Log.e("URL", "url define wrong.", e);
			}
		} else if (propertyClass.equals(Blob.class)) {
			// the cursor gives the column's bytes, which the Blob setter can't take as they are
			byte[] bytes = rs.getBlob(i);
			result = bytes != null ? new BytesBlob(bytes) : null;
		}
		return result;
	}

	/**
	 * Returns null when the call fails, which callers cannot tell apart from a property that
	 * really is null.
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
	 * A null value for a primitive setter, or an argument of the wrong type, makes invoke throw,
	 * and that error is only logged.
	 */
	public void setValue(Object bean, Object param) {
		Object[] args = new Object[]{param};
		try {
			setMethod.invoke(bean, args);
		} catch (Exception e) {
			Log.e("ReflectPropertyHelper", "setValue to bean failed while invoke set method[" + setMethod.getName() + "]", e);
		}
	}

	/**
	 * A column's bytes as a read-only Blob; positions count from 1.
	 */
	private static class BytesBlob implements Blob {
		/**
		 * Kept as given, not copied, so later changes to the array show through the blob.
		 */
		private final byte[] bytes;

		BytesBlob(byte[] bytes) {
			this.bytes = bytes;
		}

		public long length() {
			return bytes.length;
		}

		/**
		 * For example, pos 3 and length 10 on 5 bytes copies indexes 2 to 4, because the end is
		 * clamped to the array.
		 */
		public byte[] getBytes(long pos, int length) {
			return Arrays.copyOfRange(bytes, (int) pos - 1, (int) Math.min(bytes.length, pos - 1 + length));
		}

		public InputStream getBinaryStream() {
			return new ByteArrayInputStream(bytes);
		}

		/**
		 * ByteArrayInputStream stops at the end of the array, so pos 4 and length 10 on 5 bytes
		 * yields 2 bytes.
		 */
		public InputStream getBinaryStream(long pos, long length) {
			return new ByteArrayInputStream(bytes, (int) pos - 1, (int) length);
		}

		/**
		 * Searching and writing all throw SQLFeatureNotSupportedException, which keeps the blob
		 * read-only.
		 */
		public long position(byte[] pattern, long start) throws SQLException {
			throw new SQLFeatureNotSupportedException();
		}

		public long position(Blob pattern, long start) throws SQLException {
			throw new SQLFeatureNotSupportedException();
		}

		public int setBytes(long pos, byte[] bytes) throws SQLException {
			throw new SQLFeatureNotSupportedException();
		}

		public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
			throw new SQLFeatureNotSupportedException();
		}

		public OutputStream setBinaryStream(long pos) throws SQLException {
			throw new SQLFeatureNotSupportedException();
		}

		public void truncate(long len) throws SQLException {
			throw new SQLFeatureNotSupportedException();
		}

		/**
		 * There is nothing to release, because the bytes are an ordinary array.
		 */
		public void free() {
		}
	}
}

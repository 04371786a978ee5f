/*
 * Wraps one JSON object and reads values by key, where a dotted key walks into nested objects.
 * Typed getters cast or convert the raw value from getData, arrays come back as cached
 * JsonListResult wrappers, and a JSONException becomes DataAccessException with status -2.
 * to(Class) fills a new bean through the pojo helper pool, handing it flattened, lower-cased
 * dotted keys.
 */
package com.weltaria.easypano.net;

import android.util.Log;

import com.soltatia.pojo.IPojoHelper;
import com.soltatia.pojo.PojoHelperPool;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResult {
	public JsonResult() {
	}

	public JsonResult(JSONObject obj) {
		this.data = obj;
	}

	/**
	 * Null after the no-argument constructor, in which case getData returns null for every key.
	 */
	private JSONObject data;

	// converted bean, built once by to(Class)
	private Object bean;

	public Object get(String key) throws DataAccessException {
		try {
			return getData(key, data);
		} catch (JSONException e) {
			throw new DataAccessException(-2, e);
		}
	}

	/**
	 * This is a plain cast, so a value parsed as Long or Double, or a string, throws
	 * ClassCastException instead of DataAccessException.
	 */
	public Integer getInt(String key) throws DataAccessException {
		try {

			return (Integer) getData(key, data);
		} catch (JSONException e) {
			throw new DataAccessException(-2, e);
		}
	}

	@Override
	public String toString() {
		return data.toString();
	}

	public Long getLong(String key) throws DataAccessException {
		try {
			// a whole number that fits an int is parsed as Integer
			Number value = (Number) getData(key, data);
			return value != null ? value.longValue() : null;
		} catch (JSONException e) {
			throw new DataAccessException(-2, e);
		}
	}

	public String getUrl(String key) throws DataAccessException {
		String result = getString(key);
		return result != null ? result.replace("\\", "") : null;
	}

	public Float getFloat(String key) throws DataAccessException {
		try {
			// numbers are parsed as Integer, Long or Double, never as Float
			Number value = (Number) getData(key, data);
			return value != null ? value.floatValue() : null;
		} catch (JSONException e) {
			throw new DataAccessException(-2, e);
		}
	}

	public Double getDouble(String key) throws DataAccessException {
		try {
			// a whole number is parsed as Integer or Long
			Number value = (Number) getData(key, data);
			return value != null ? value.doubleValue() : null;
		} catch (JSONException e) {
			throw new DataAccessException(-2, e);
		}
	}

	/**
	 * A number or boolean at this key is not converted, and the cast throws ClassCastException.
	 */
	public String getString(String key) throws DataAccessException {
		try {
			return (String) getData(key, data);
		} catch (JSONException e) {
			throw new DataAccessException(-2, e);
		}
	}

	public Boolean getBoolean(String key) throws DataAccessException {
		try {
			return (Boolean) getData(key, data);
		} catch (JSONException e) {
			throw new DataAccessException(-2, e);
		}
	}

	/**
	 * getData wraps arrays, so this cast succeeds for an array. An object at the key comes back as
	 * a JSONObject and fails the cast.
	 */
	public JsonListResult getList(String key) throws DataAccessException {
		try {
			return (JsonListResult) getData(key, data);
		} catch (JSONException e) {
			throw new DataAccessException(-2, e);
		}
	}

	/**
	 * Created on the first array lookup. IdentityHashMap compares keys by reference, so the same
	 * JSONArray instance always maps to one wrapper, and repeated getList calls return the same
	 * object.
	 */
	private Map<JSONArray, JsonResult> arrayMap;

	/**
	 * Works one segment at a time: for "user.address.city" it enters user, then address, then
	 * reads city there.
	 */
	protected Object getData(String key, JSONObject data) throws JSONException {
		if (data == null) {
			return null;
		}
		final int n = key.indexOf('.');
		if (n == -1) {
			// isNull is true both for a missing key and for JSON null, so both give null.
			if (data.isNull(key)) {
				return null;
			}
			Object obj = data.get(key);
			// each array is wrapped once and cached by itself, since paths may share a last segment
			if (obj instanceof JSONArray) {
				if (arrayMap == null) {
					arrayMap = new IdentityHashMap<JSONArray, JsonResult>();
				}
				JsonResult list = arrayMap.get(obj);
				if (list == null) {
					list = new JsonListResult((JSONArray) obj);
					arrayMap.put((JSONArray) obj, list);
				}
				obj = list;
			}
			return obj;

		} else {
			// dotted key: descend into the nested object
			String head = key.substring(0, n);
			String child = key.substring(n + 1);
			// getJSONObject throws JSONException if the head is missing or is not an object, and
			// the public getters turn that into DataAccessException.
			return getData(child, data.getJSONObject(head));
		}
	}

	/**
	 * The first call fixes the bean. A later call with a different class returns that first bean
	 * unchanged.
	 */
	public Object to(Class clazz) {
		if (bean == null) {
			try {
				// Needs an accessible no-argument constructor. Its failure, like any failure while
				// filling the bean, becomes DataAccessException with status -2.
				bean = clazz.newInstance();
				IPojoHelper helper = PojoHelperPool.getInstance().getPojoHelper(
						clazz);
				to(this.data, helper, bean, "");
			} catch (Exception e) {
				throw new DataAccessException(-2, e);

			}
		}
		return bean;
	}

	/**
	 * Flattens nested objects into dotted keys: {"User":{"Name":"x"}} sets property "user.name" to
	 * "x". Null values are skipped, so the bean keeps its default for them. Arrays and plain
	 * values reach setProperty exactly as parsed.
	 */
	public void to(JSONObject jsonObj, IPojoHelper helper, Object bean,
			String prefix) throws JSONException {
		Object obj;
		Iterator<String> iter = jsonObj.keys();
		while (iter.hasNext()) {
			String key = iter.next();

			if (!jsonObj.isNull(key)) {
				obj = jsonObj.get(key);
			} else {
				continue;
			}

			if (obj instanceof JSONObject) {
				JSONObject value = (JSONObject) obj;
				to(value, helper, bean, prefix + key.toLowerCase().trim() + ".");
			} else {
				Log.i("child", obj.getClass().toString());

				helper.setProperty(bean, prefix + key.toLowerCase().trim(), obj);
			}
		}

	}
}

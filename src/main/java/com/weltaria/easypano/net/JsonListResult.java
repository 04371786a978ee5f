/*
 * Wraps a JSON array as a list of children. Object elements become JsonResult, nested arrays
 * become JsonListResult recursively, and strings, numbers, booleans and nulls are dropped. Its
 * inherited data stays null, so keyed getters on a list return null.
 */
package com.weltaria.easypano.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListResult extends JsonResult {
	public JsonListResult(JSONArray data) {
		super();
		try {
			int len = data.length();
			Object obj;
			for (int i = 0; i < len; i++) {
				obj = data.get(i);
				if (obj instanceof JSONObject) {
					childs.add(new JsonResult((JSONObject) obj));
				} else if (obj instanceof JSONArray) {
					childs.add(new JsonListResult((JSONArray) obj));
				}
			}
		} catch (JSONException e) {
			// A read failure ends the loop and keeps the children added so far.
			e.printStackTrace();
		}
	}

	/**
	 * Field initializers run after super() and before the constructor body, so this list exists
	 * when the loop adds to it.
	 */
	private List<JsonResult> childs = new ArrayList<JsonResult>();

	public List<JsonResult> getChilds() {
		return childs;
	}

	/**
	 * A list wraps no object: it prints its children.
	 */
	@Override
	public String toString() {
		return childs.toString();
	}

}

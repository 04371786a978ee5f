/*
 * Parses a server reply with the keys RetState, Msg and Data into a status, a message and a
 * wrapped payload. An object in Data becomes a JsonResult, an array becomes a JsonListResult, and
 * JSON null leaves getData null. If a key is missing or the JSON is malformed, the constructor
 * throws with status -2. A reply whose state equals ERROR throws with -4.
 */
package com.weltaria.easypano.net;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult implements IResult {
	private int retState;
	private Object bean;
	private JsonResult result;

	public HttpResult(String json) throws DataAccessException {
		try {
			JSONObject data = new JSONObject(json);
			retState = data.getInt("RetState");
			message = data.getString("Msg");
			Log.i("HttpResult data", data.get("Data").toString());
			Object obj = data.get("Data");
			// JSON null arrives as JSONObject.NULL rather than Java null, so its text "null" is
			// what filters it out.
			if (obj != null && !obj.toString().equals("null")) {
				if (obj instanceof JSONObject) {
					result = new JsonResult((JSONObject) obj);
				} else if (obj instanceof JSONArray) {
					result = new JsonListResult((JSONArray) obj);
				}
			}

			// This check runs after parsing, so a well-formed error reply still ends in the -4
			// exception rather than the catch below.
			if (retState == ERROR) {
				throw new DataAccessException(-4,
						"Http Server Error");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new DataAccessException(-2, e);
		}
	}

	/**
	 * A RetState other than 0, 1 or 2 makes all three status checks false.
	 */
	@Override
	public boolean isSuccess() {
		return retState == SUCCESS;
	}

	@Override
	public boolean isFail() {
		return retState == FAIL;
	}

	@Override
	public boolean isError() {
		return retState == ERROR;
	}

	private String message;

	public String getMessage() {
		return message;
	};

	@Override
	public String toString() {
		return String.valueOf(result);
	}

	@Override
	public JsonResult getData() {
		return result;
	}

	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	public static final int ERROR = 2;

}

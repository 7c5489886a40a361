/*
 * Read-only view of one JSON object from an answer, with typed getters. Nested objects and arrays
 * of objects are wrapped again, so handlers can walk the whole tree.
 */
package com.miraro.chatbot.core.mqtt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One JSON object of a server answer: an absent key reads as null or 0, a non-object entry as null. */
public class ResponseData {

	private final JSONObject json;

	public ResponseData(JSONObject json) {
		this.json = json;
	}

	public boolean containsKey(String key) {
		return json.has(key);
	}

	public String getUtfString(String key) {
		// The has check separates an absent key (null) from a present one; a present value is
		// turned into text, so 5 reads as "5".
		return json.has(key) ? json.optString(key) : null;
	}

	public int getInt(String key) {
		// optInt gives 0 when the key is absent or not numeric.
		return json.optInt(key);
	}

	public Long getLong(String key) {
		// Boxed but never null here: an absent key yields 0L.
		return json.optLong(key);
	}

	public ResponseData getJsonObject(String key) {
		JSONObject object = json.optJSONObject(key);
		return object == null ? null : new ResponseData(object);
	}

	public List<ResponseData> getJsonArray(String key) {
		JSONArray array = json.optJSONArray(key);
		if (array == null) {
			return null;
		}
		List<ResponseData> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			// A non-object entry keeps its slot as null so indexes match the array; callers must
			// skip nulls.
			list.add(object == null ? null : new ResponseData(object));
		}
		return list;
	}
}

/*
 * Passes all five arguments unchanged to Volley's JsonObjectRequest and overrides nothing, so the
 * method, body, parsing and both listeners behave exactly as in the base class.
 */
package com.calvania.mobildernek.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * The JSON request every ServiceOperations call sends: jsonRequest is the body, the answer a
 * JSONObject.
 */
public class CustomJSONObjRequest extends JsonObjectRequest {

	public CustomJSONObjRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

}

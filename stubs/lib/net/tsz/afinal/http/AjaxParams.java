/*
 * Stand-in for the afinal request parameters (AjaxParams): form fields, sent URL-encoded, or
 * one JSON body when built from a JSON string.
 */
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final String json;

	public AjaxParams() {
		this(null);
	}

	public AjaxParams(String json) {
		this.json = json;
	}

	/**
	 * Keeps a null value and sends it as an empty field, whereas afinal's put ignores a null key
	 * or value.
	 */
	public void put(String key, String value) {
		fields.put(key, value);
	}

	String contentType() {
		return json != null ? "application/json; charset=UTF-8"
				: "application/x-www-form-urlencoded; charset=UTF-8";
	}

	byte[] body() throws UnsupportedEncodingException {
		if (json != null) {
			return json.getBytes("UTF-8");
		}
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(field.getValue() == null ? "" : URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		return form.toString().getBytes("UTF-8");
	}
}

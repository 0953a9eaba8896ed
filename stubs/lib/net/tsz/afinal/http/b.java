/*
 * Stand-in for the afinal request parameters under their obfuscated name: a(key, value) is put;
 * b(json) sends the string as a JSON body.
 */
package net.tsz.afinal.http;

public class b extends AjaxParams {

	public b() {
	}

	public b(String json) {
		super(json);
	}

	public void a(String key, String value) {
		put(key, value);
	}
}

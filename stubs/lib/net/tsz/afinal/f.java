/*
 * Stand-in for the afinal HTTP client (FinalHttp) under its obfuscated name. a(url, params, cb)
 * and post(...) send a form or JSON POST, a(url, e, cb) a multipart POST, download(...) saves a
 * GET to a file; each returns the request's handle (net.tsz.afinal.http.d).
 */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.d;
import net.tsz.afinal.http.e;

import java.io.File;

@SuppressWarnings("rawtypes")
public class f {

	public d a(String url, AjaxParams params, AjaxCallBack callBack) {
		return new d(url, params == null ? new AjaxParams() : params, null, callBack);
	}

	public d a(String url, e entity, AjaxCallBack callBack) {
		return new d(url, entity == null ? new e() : entity, null, callBack);
	}

	public d post(String url, AjaxParams params, AjaxCallBack callBack) {
		return a(url, params, callBack);
	}

	public d download(String url, String target, AjaxCallBack callBack) {
		return new d(url, null, new File(target), callBack);
	}
}

/*
 * Stand-in for the afinal HTTP client (FinalHttp) under its obfuscated name. a(url, params, cb)
 * and post(...) send a form or JSON POST, a(url, MultipartEntity, cb) a multipart POST, download(...) saves a
 * GET to a file; each returns the request's handle (net.tsz.afinal.http.HttpHandler).
 */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;
import net.tsz.afinal.http.MultipartEntity;

import java.io.File;

@SuppressWarnings("rawtypes")
public class f {

	public HttpHandler a(String url, AjaxParams params, AjaxCallBack callBack) {
		return new HttpHandler(url, params == null ? new AjaxParams() : params, null, callBack);
	}

	public HttpHandler a(String url, MultipartEntity entity, AjaxCallBack callBack) {
		return new HttpHandler(url, entity == null ? new MultipartEntity() : entity, null, callBack);
	}

	public HttpHandler post(String url, AjaxParams params, AjaxCallBack callBack) {
		return a(url, params, callBack);
	}

	public HttpHandler download(String url, String target, AjaxCallBack callBack) {
		return new HttpHandler(url, null, new File(target), callBack);
	}
}

/*
 * Stand-in for the afinal HTTP client (FinalHttp). post(url, params, cb) sends a form or JSON
 * POST, post(url, entity, cb) a multipart POST, download(...) saves a GET to a file; each returns
 * the request's handle (net.tsz.afinal.http.HttpHandler).
 */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;
import net.tsz.afinal.http.MultipartEntity;

import java.io.File;

@SuppressWarnings("rawtypes")
public class FinalHttp {

	public HttpHandler post(String url, AjaxParams params, AjaxCallBack callBack) {
		return new HttpHandler(url, params == null ? new AjaxParams() : params, null, callBack);
	}

	public HttpHandler post(String url, MultipartEntity entity, AjaxCallBack callBack) {
		return new HttpHandler(url, entity == null ? new MultipartEntity() : entity, null, callBack);
	}

	public HttpHandler download(String url, String target, AjaxCallBack callBack) {
		return new HttpHandler(url, null, new File(target), callBack);
	}
}

/*
 * Stand-in for the afinal HTTP library's request callback (AjaxCallBack), which no registry
 * serves. The client net.tsz.afinal.FinalHttp calls onSuccess with the response body (a String,
 * or the File of a download) or onFailure, on the main looper.
 */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	/** errorNo given to onFailure when the server has dropped the session. */
	public static final int SESSION_INVALID = -999999;

	/**
	 * afinal's callback also has onStart, onLoading and progress; only onSuccess and onFailure are
	 * called here.
	 */
	public void onSuccess(T t) {
	}

	/**
	 * @param errorNo the HTTP status, 0 when no answer came, or SESSION_INVALID
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}

/*
 * Stand-in for the afinal request callback under its obfuscated name: a(Object) is onSuccess,
 * a(Throwable, int, String) is onFailure.
 */
package net.tsz.afinal.http;

public class a_2<T> extends AjaxCallBack<T> {

	@Override
	public void onSuccess(T t) {
		a(t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		a(t, errorNo, strMsg);
	}

	public void a(Object t) {
	}

	public void a(Throwable t, int errorNo, String strMsg) {
	}
}

/*
 * Stand-in for the pull-to-refresh library's refresh handler under its obfuscated name: a() is
 * called once a pull is released far enough to start a refresh.
 */
package in.srain.cube.views.ptr;

public interface d {

	void a();
}

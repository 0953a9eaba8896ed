/*
 * Stand-in for the pull-to-refresh library's header UI handler under its obfuscated name; a
 * PtrFrameLayout tells each one it holds how its pull goes.
 */
package in.srain.cube.views.ptr;

public interface e {

	/** The content is pulled; over is true once a release would start a refresh. */
	void a(PtrFrameLayout frame, boolean over);

	/** A refresh has started. */
	void b(PtrFrameLayout frame);

	/** The refresh has ended. */
	void c(PtrFrameLayout frame);
}

/*
 * Stand-in for the pull-to-refresh library's header UI handler (PtrUIHandler); a PtrFrameLayout
 * tells each one it holds how its pull goes.
 */
package in.srain.cube.views.ptr;

/**
 * The library's interface also has onUIReset and onUIRefreshPrepare.
 */
public interface PtrUIHandler {

	/** The content is pulled; over is true once a release would start a refresh. */
	void onUIPositionChange(PtrFrameLayout frame, boolean over);

	/** A refresh has started. */
	void onUIRefreshBegin(PtrFrameLayout frame);

	/** The refresh has ended. */
	void onUIRefreshComplete(PtrFrameLayout frame);
}

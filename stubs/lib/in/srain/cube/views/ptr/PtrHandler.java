/*
 * Stand-in for the pull-to-refresh library's refresh handler (PtrHandler): onRefreshBegin() is
 * called once a pull is released far enough to start a refresh.
 */
package in.srain.cube.views.ptr;

public interface PtrHandler {

	/**
	 * The library's handler also has checkCanDoRefresh, and its onRefreshBegin takes the frame.
	 */
	void onRefreshBegin();
}

package com.mivaro.mlcpcar.json;

/**
 * 选中item的回调
 */
public interface IndexCallback {

	/**
	 * item选中的位置
	 * @param index 位置
	 */
	public void onItemSelected(int index);
	
}

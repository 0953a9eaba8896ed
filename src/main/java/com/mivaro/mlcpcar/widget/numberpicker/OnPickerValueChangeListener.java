package com.mivaro.mlcpcar.widget.numberpicker;

/**
 * 选择器数值变化监听
 */
public interface OnPickerValueChangeListener {
	/**
	 * 选中值由oldVal变为newVal
	 */
	void onValueChange(NumberPicker picker, int oldVal, int newVal);
}

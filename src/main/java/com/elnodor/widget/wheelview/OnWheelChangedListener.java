package com.elnodor.widget.wheelview;

public interface OnWheelChangedListener {
	/** Called when the user chooses another item. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

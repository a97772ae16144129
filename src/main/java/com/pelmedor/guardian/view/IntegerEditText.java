package com.pelmedor.guardian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/** A text field that must hold an integer within a range. */
public class IntegerEditText extends EditText {
	private int min = Integer.MIN_VALUE;
	private int max = Integer.MAX_VALUE;

	public IntegerEditText(Context context) {
		super(context);
	}

	public IntegerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntegerEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
	}

	/** True when the text is an integer within [min, max]. */
	public boolean validate() {
		try {
			int value = Integer.parseInt(getText().toString().trim());
			return value >= min && value <= max;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Shakes the field and shows the allowed range as its error. */
	public void setShakeAnimation() {
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setInterpolator(new CycleInterpolator(5));
		shake.setDuration(500);
		startAnimation(shake);
		setError(min + "-" + max);
	}
}

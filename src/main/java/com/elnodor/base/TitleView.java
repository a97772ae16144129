/*
 * Title bar view that inflates its own layout into itself, wires both buttons to one click
 * handler, and forwards each click to a single NavigationBarButtonListener. It reports 0 for the
 * back button and 1 for the right button, the same numbers setButton takes. Callers set the title,
 * the right-button text and which buttons are visible.
 */
package com.elnodor.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.camhigh.R;

/** The title bar of every screen: a back button (0), the title, and a right button (1). */
public class TitleView extends LinearLayout implements View.OnClickListener {
	private Button btnReturn;
	private Button btnFinish;
	private TextView titleMiddle;
	private NavigationBarButtonListener listener;

	public interface NavigationBarButtonListener {
		void OnNavigationButtonClick(int which);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// View.inflate attaches the layout's views to this bar, which is why the findViewById
		// calls below find them.
		View.inflate(context, R.layout.title_view_in_all_main_view, this);
		btnReturn = findViewById(R.id.btn_return);
		btnFinish = findViewById(R.id.btn_finish);
		titleMiddle = findViewById(R.id.title_middle);
		btnReturn.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
	}

	public void setTitle(String title) {
		titleMiddle.setText(title);
	}

	/** Shows a button: 0 the back button, 1 the right button. */
	public void setButton(int which) {
		// Buttons are only ever made visible here; any other value of which is ignored.
		if (which == 0) {
			btnReturn.setVisibility(View.VISIBLE);
		} else if (which == 1) {
			btnFinish.setVisibility(View.VISIBLE);
		}
	}

	public void setRightBtnText(String text) {
		btnFinish.setText(text);
	}

	public void setNavigationBarButtonListener(NavigationBarButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks are dropped.
		if (listener == null) {
			return;
		}
		if (v == btnReturn) {
			listener.OnNavigationButtonClick(0);
		} else if (v == btnFinish) {
			listener.OnNavigationButtonClick(1);
		}
	}
}

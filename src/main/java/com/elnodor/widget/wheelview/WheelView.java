/*
 * ListView in single-choice mode that remembers the chosen position in currentItem, where -1 means
 * none. When a tap moves the choice, each changing listener is told the old and new positions.
 */
package com.elnodor.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list: tapping an item selects it and, when it differs from the current one,
 * tells the changing listeners. setCurrentItem selects without telling them.
 */
public class WheelView extends ListView implements AdapterView.OnItemClickListener {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * Stays -1 until an item is set or tapped. setViewAdapter resets it, because old positions
	 * mean nothing for new items.
	 */
	private int currentItem = -1;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(CHOICE_MODE_SINGLE);
		setOnItemClickListener(this);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		setAdapter(adapter);
		currentItem = -1;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		currentItem = index;
		setItemChecked(index, true);
		setSelection(index);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int old = currentItem;
		// Tapping the chosen item again notifies no one. Example: the first tap on row 2 reports
		// -1 to 2.
		if (position == old) {
			return;
		}
		currentItem = position;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, position);
		}
	}
}

/*
 * A popup that shows a wheel of strings, built in the constructor from a layout with a wheel, a
 * confirm button and a cancel button. The wheel's change callback records the selected text and
 * index. Confirm passes them to the registered onChoiceListener, and cancel or a tap released
 * above the panel dismisses the popup.
 */
package com.pelmedor.guardian.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.camhigh.R;
import com.elnodor.widget.wheelview.ArrayWheelAdapter;
import com.elnodor.widget.wheelview.OnWheelChangedListener;
import com.elnodor.widget.wheelview.WheelView;

public class ActionShotPopup extends PopupWindow implements View.OnClickListener,
		OnWheelChangedListener {
	View mMenuView;
	WheelView wheelView;
	TextView tvCancel, tvSure;
	private String[] datas;
	private String currentItem;
	onChoiceListener choiceListener;

	public ActionShotPopup(Context context, String[] items) {
		super();
		this.datas = items;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_actionshot, null);
		// 取消按钮
		tvCancel = mMenuView.findViewById(R.id.cancel);
		// 确定按钮
		tvSure = mMenuView.findViewById(R.id.submit);

		wheelView = mMenuView.findViewById(R.id.wheelview);
		ArrayWheelAdapter<String> numAdapter = new ArrayWheelAdapter<String>(
				context, items);
		wheelView.setViewAdapter(numAdapter);
		wheelView.addChangingListener(this);
		// 设置按钮监听
		tvSure.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.animpopup);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// layout_pop's top in mMenuView's coordinates marks the panel edge: an ACTION_UP
				// with y above it counts as outside and dismisses. Returning true consumes every
				// touch.
				int height = mMenuView.findViewById(R.id.layout_pop).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.submit:
			if (choiceListener != null) {
				// currentPos is -1 until the wheel fires onChanged. Confirming before any wheel
				// change only dismisses, and with no listener set, confirm does nothing.
				if(currentPos==-1)
					dismiss();
				else
				choiceListener.choiceClick(currentItem, currentPos);
			}
			break;
		default:
			break;
		}
	}

	public void setOnChoiceListener(onChoiceListener listener) {
		choiceListener = listener;
	}

	/**
	 * position must be a valid index into datas. This sets currentItem but not currentPos.
	 */
	public void showIndex(int position) {
		wheelView.setCurrentItem(position);
		currentItem = datas[position];
	}

	private int currentPos = -1;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue indexes datas directly; the adapter was built from the same array, so the
		// indices match.
		currentItem = datas[newValue];
		currentPos = newValue;
	}

	public interface onChoiceListener {
		public void choiceClick(String item, int index);
	}

}

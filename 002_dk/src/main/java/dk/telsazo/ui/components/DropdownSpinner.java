/*
 * A TextView that is its own click listener and, on click, opens a PopupWindow below itself with
 * dropdownList as its content. It swaps its right-hand drawable when the popup opens and closes.
 * Clicks, item clicks and item selections are forwarded to optional listener fields when they are
 * set.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class DropdownSpinner extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener,
		PopupWindow.OnDismissListener, AdapterView.OnItemSelectedListener {

	private PopupWindow popup;
	private View.OnClickListener clickListener = null;
	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private ListView dropdownList;
	private int popupHeight;

	public DropdownSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		ShapeDrawable red = new ShapeDrawable();
		red.getPaint().setColor(Color.WHITE);
		// The view registers itself through super. The overridden setOnClickListener only stores
		// an extra listener, which onClick calls after its own work, so outside code cannot
		// replace the popup behaviour.
		super.setOnClickListener(this);
		// PopupWindow heights are in pixels, so the list is 200 px tall on every screen density.
		popupHeight = 200;
	}

	@Override
	public void onClick(View v) {
		// show the popup unless it is already showing
		if (popup == null || !popup.isShowing()) {
			// A new popup is built on each opening. A click while one is showing skips this block
			// but still reaches clickListener.
			popup = new PopupWindow(v);
			// use the list as the popup content
			popup.setContentView(dropdownList);
			// same width as the anchor view
			popup.setWidth(v.getWidth());
			popup.setHeight(popupHeight);
			popup.setBackgroundDrawable(getResources().getDrawable(2131165293));
			popup.setOutsideTouchable(false);
			popup.setFocusable(true);
			popup.setClippingEnabled(true);
			popup.showAsDropDown(v, 0, 0);
			// onDismiss restores the closed drawable and nulls popup, so the next click builds a
			// fresh one.
			popup.setOnDismissListener(this);
			setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(2131165510), null);
		}
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	@Override
	public void onDismiss() {
		setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(2131165511), null);
		popup = null;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
		// dismiss the popup
		if (popup != null) {
			// Dismissing runs onDismiss before the click is forwarded.
			popup.dismiss();
		}
		if (itemClickListener != null) {
			itemClickListener.onItemClick(adapterView, v, pos, id);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View v, int pos, long id) {
		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(adapterView, v, pos, id);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		if (itemSelectedListener != null) {
			itemSelectedListener.onNothingSelected(adapterView);
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void setTextSize(float textSize) {
		super.setTextSize(textSize);
	}

	/**
	 * Repeats the two-argument constructor's setup and must stay in step with it.
	 */
	public DropdownSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ShapeDrawable red = new ShapeDrawable();
		red.getPaint().setColor(Color.WHITE);
		super.setOnClickListener(this);
		popupHeight = 200;
	}
}

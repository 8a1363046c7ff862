/*
 * Title bar that inflates one of two layouts, connects four buttons to a TitleBarListener, and
 * sets its title and visible controls from XML attributes. initFromAttributes reads android:text
 * as the title, a bit mask for visibility (1 menu, 2 subtitle, 4 back, 8 check, 16 close) and a
 * layout value where 0 selects the plain layout and any other value the centred one.
 * setButtonsVisible shows and enables each control or hides and disables it. The check button also
 * needs the current SessionSettings to show push messages, except in the editor preview. Hidden
 * controls use INVISIBLE, so they keep their space in the layout.
 */
package dk.telsazo.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.library.model.login.SessionSettings;

public class TitleBar extends RelativeLayout {

	/* Interface class */

	public interface TitleBarListener {
		void onCloseClick();

		void onBackClick();

		void onCheckClick();

		void onMenuClick();
	}

	/* Instance variables */

	private TextView titleView;
	private TextView subtitleView;
	private TextView counterView;
	private View     indicatorView;
	private View     backButton;
	private View     menuButton;
	private View     checkButton;
	private View     closeButton;

	/**
	 * Package-visible so the click listener classes can reach it; the check and close listeners
	 * skip the call while it is null.
	 */
	TitleBarListener listener;

	/* Constructors */

	public TitleBar(Context context) {
		super(context);
		// With no attributes the title is empty and every control is hidden, except the check
		// button in edit mode.
		initFromAttributes(null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(attrs);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initFromAttributes(attrs);
	}

	/* Public Methods */

	public void setButtonsVisible(boolean menuButton, boolean backButton, boolean subtitleButton,
	                              boolean checkButton, boolean closeButton) {

		if (menuButton) {
			this.menuButton.setVisibility(VISIBLE);
			this.menuButton.setEnabled(true);
		} else {
			// INVISIBLE keeps the layout space, and disabling stops the hidden button from taking
			// clicks.
			this.menuButton.setVisibility(INVISIBLE);
			this.menuButton.setEnabled(false);
		}
		if (backButton) {
			this.backButton.setVisibility(VISIBLE);
			this.backButton.setEnabled(true);
		} else {
			this.backButton.setVisibility(INVISIBLE);
			this.backButton.setEnabled(false);
		}
		if (subtitleButton) {
			this.subtitleView.setVisibility(VISIBLE);
			this.subtitleView.setEnabled(true);
		} else {
			this.subtitleView.setVisibility(INVISIBLE);
			this.subtitleView.setEnabled(false);
		}
		// Shown only when requested and the current session wants push messages, or always in edit
		// mode.
		if ((checkButton && SessionSettings.getCurrent() != null &&
		     SessionSettings.getCurrent().isShowPushMessages()) || isInEditMode()) {
			this.checkButton.setVisibility(VISIBLE);
			this.checkButton.setEnabled(true);
		} else {
			this.checkButton.setVisibility(INVISIBLE);
			this.checkButton.setEnabled(false);
		}
		if (closeButton) {
			this.closeButton.setVisibility(VISIBLE);
			this.closeButton.setEnabled(true);
		} else {
			this.closeButton.setVisibility(INVISIBLE);
			this.closeButton.setEnabled(false);
		}

	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
	}

	public void setListener(TitleBarListener listener) {
		this.listener = listener;
	}

	public void setSubtitleClickListener(OnClickListener onClickListener) {
		this.subtitleView.setOnClickListener(onClickListener);
	}

	public void setCounter(int number) {
		// Shows the number as plain decimal text.
		counterView.setText(String.valueOf(number));
	}

	public void setIndicatorVisible(boolean on) {
		indicatorView.setVisibility(on ? VISIBLE : INVISIBLE);
	}

	/* Helper Methods */

	private void initFromAttributes(AttributeSet attrs) {

		String titleText = "";
		boolean menuVisible = false;

		boolean subtitleVisible = false;
		boolean backVisible = false;
		boolean checkVisible = false;
		boolean closeVisible = false;
		int layoutId = 0;

		if (attrs != null) {
			int[] titleAttribute = {android.R.attr.text};

			// Reads android:text alone, as index 0 of a one-element attribute array.
			TypedArray ta = getContext().obtainStyledAttributes(attrs, titleAttribute);

			// Null when the attribute is absent; setText shows null as empty text.
			titleText = ta.getString(0);
			ta.recycle();

			ta = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, 0);

			// The same mask is read for each flag; for example, 5 shows the menu and back buttons.
			menuVisible = (ta.getInt(0, 0) & 1) == 1;
			subtitleVisible = (ta.getInt(0, 0) & 2) == 2;
			checkVisible = (ta.getInt(0, 0) & 8) == 8;
			closeVisible = (ta.getInt(0, 0) & 16) == 16;
			backVisible = (ta.getInt(0, 0) & 4) == 4;

			layoutId = ta.getInt(1, 0);

			ta.recycle();

		}

		// Any non-zero layout value picks the centred layout.
		int id = layoutId == 0 ? R.layout.title_bar : R.layout.title_bar_centered;
		inflate(getContext(), id, this);

		backButton = findViewById(R.id.backButton);
		menuButton = findViewById(R.id.menuButton);
		checkButton = findViewById(R.id.checkButton);
		closeButton = findViewById(R.id.closeButton);
		// The title view is found by the support library's title id.
		titleView = (TextView) findViewById(android.support.v4.R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle_view);
		counterView = (TextView) findViewById(R.id.counter_view);
		indicatorView = findViewById(R.id.indicator_view);

		// Initial visibility from the session only; setButtonsVisible at the end of this method
		// sets it again.
		checkButton.setVisibility(SessionSettings.getCurrent() != null && SessionSettings.getCurrent().isShowPushMessages()
		                          ? VISIBLE : INVISIBLE);

		// The back button reports through TitleBarLeftClickListener and the menu button through
		// TitleBarRightClickListener.
		this.backButton.setOnClickListener(new TitleBarLeftClickListener(this));

		this.menuButton.setOnClickListener(new TitleBarRightClickListener(this));

		this.checkButton.setOnClickListener(new TitleBarCheckClickListener(this));

		this.closeButton.setOnClickListener(new TitleBarCloseClickListener(this));

		setTitle(titleText);
		// Runs last, after all views are found and wired, so the attribute flags decide the final
		// visibility.
		setButtonsVisible(menuVisible, backVisible, subtitleVisible, checkVisible, closeVisible);

	}
}

/*
 * Shows a title followed by a single row of contact-name chips. When the row would be wider than
 * the display, it drops chips from the end and shows a label counting the hidden contacts.
 * setContacts rebuilds everything on each call, measuring after every added chip to find the first
 * overflow.
 */
package dk.telsazo.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collection;

import dk.telsazo.R;
import dk.telsazo.model.NamedValue;

import unnamed.ViewResizer;

public class ContactsOverflowView extends RelativeLayout {
	private TextView titleView;
	private TextView moreLabel;
	private LinearLayout chipContainer;
	private Collection<NamedValue> contacts;

	public ContactsOverflowView(Context context) {
		super(context);
		initViews();
	}

	public ContactsOverflowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ContactsOverflowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ContactsOverflowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_contacts_overflow, this);
		chipContainer = (LinearLayout) findViewById(R.id.chip_container);
		moreLabel = (TextView) findViewById(R.id.more_label);
		titleView = (TextView) findViewById(R.id.title);
	}

	public void setContacts(Collection<NamedValue> contacts) {
		this.contacts = contacts;

		// Clearing old chips and hiding the label first means a shorter list leaves no stale state
		// from the previous call.
		chipContainer.removeAllViews();
		moreLabel.setVisibility(GONE);
		titleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// staticWidth is the title's unconstrained width plus its margins: the fixed space
		// reserved beside the chips in every width check.
		int staticWidth = titleView.getMeasuredWidth() +
				((LayoutParams) titleView.getLayoutParams()).leftMargin +
				((LayoutParams) titleView.getLayoutParams()).rightMargin;

		for (NamedValue c : this.contacts) {
			TextView t = (TextView) inflate(getContext(), R.layout.view_chip_item, null);
			t.setText(c.getName());
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int m = ViewResizer.dpToPx(4, getContext());
			// The first chip has no left margin; later chips get m/2 on the left, and every chip
			// gets m/2 on the right, so neighbours sit m apart.
			l.setMargins(chipContainer.getChildCount() == 0 ? 0 : m / 2,
					m,
					m / 2,
					m);
			chipContainer.addView(t, l);
			chipContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			// The limit is the whole default display width, not this view's own width.
			if (chipContainer.getMeasuredWidth() + staticWidth > ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()) {
				moreLabel.setVisibility(VISIBLE);
				// Hidden count is contacts.size() minus chips present. With 10 contacts
				// overflowing at the 6th chip, the label says 4; the loop then drops that chip and
				// the label says 5.
				moreLabel.setText(String.format(getContext().getString(R.string.more_contacts), contacts.size() - chipContainer.getChildCount()));
				do {
					// At least one chip always stays, even if it alone still overflows.
					if (chipContainer.getChildCount() == 1) {
						return;
					}
					chipContainer.removeViewAt(chipContainer.getChildCount() - 1);
					moreLabel.setText(String.format(getContext().getString(R.string.more_contacts), contacts.size() - chipContainer.getChildCount()));
					moreLabel.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
					chipContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				}
				while (moreLabel.getMeasuredWidth() + chipContainer.getMeasuredWidth() + staticWidth > ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
				// After trimming, the remaining contacts are never added.
				break;
			}
		}
	}
}

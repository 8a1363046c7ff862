package dk.telsazo.ui.activity.main.access;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dk.telsazo.R;
import dk.telsazo.manager.AccessManager;
import dk.telsazo.model.NamedValue;
import dk.telsazo.ui.activity.main.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import android.animation.ObjectAnimator;
import unnamed.SuggestionAdapter;
import unnamed.ViewResizer;

/**
 * Fragment for selecting {@link NamedValue} entries such as address book contacts.
 */
public class AccessSearchFragment extends BaseFragment {

	/*
	 * Callback provides selected values up to parent
	 */
    ResultCallback<List<NamedValue>> callback;

	/**
	 * The views and selection below are null until onActivityCreated runs.
	 */
	EditText searchField;

	/*
	 * The adapter of suggesting values for lookup based on user input
	 */
    SuggestionAdapter suggestionAdapter;
	ListView suggestionList;

	/**
	 * Set to true when a contact comes back from request 1112, and reset when adding one is
	 * requested.
	 */
	boolean addedAny = false;

	/**
	 * Kept in the same order as the chips. The first entry gets no left margin.
	 */
	List<NamedValue> selectedItems;

    LinearLayout chipContainer;

	HorizontalScrollView chipScroller;

	private FragmentGiveAccess.AccessType accessType;

	private View continueButton;

	private TextView titleText;
	private ImageView iconView;

	/**
	 * Continue is shown only while at least one item is selected.
	 */
	void updateContinueVisibility() {
		if (selectedItems.size() > 0) {
			continueButton.setVisibility(View.VISIBLE);
		} else {
			continueButton.setVisibility(View.GONE);
		}
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setup runs only once. Later calls keep the existing views, adapter and selection.
		// setAccessType must be called before this, because accessType is read here.
		if (suggestionAdapter == null) {
			searchField = (EditText) findView(R.id.search_field);
			suggestionList = (ListView) findView(R.id.suggestion_list);

			chipContainer = (LinearLayout) findView(R.id.chip_container);
			chipScroller = (HorizontalScrollView) chipContainer.getParent();

			titleText = (TextView) findView(R.id.title_text);
			titleText.setText(accessType.getStringId());

			iconView = (ImageView) findView(R.id.access_icon);
			// Any access type other than FULL gets the limited-access icon.
			iconView.setImageResource(FragmentGiveAccess.AccessType.FULL.equals(accessType) ? R.drawable.access_full_access_grey
					: R.drawable.access_limited_access_grey);

			View cancelButton = findView(R.id.cancel_button);
			cancelButton.setOnClickListener(new BackClickListener(this));
			searchField.addTextChangedListener(new SearchTextWatcher(this));
			continueButton = findView(R.id.send_button);
			continueButton.setOnClickListener(new SendClickListener(this));

			suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));

			// Starts with an empty adapter so filtering works before the contacts load.
			suggestionAdapter = new SuggestionAdapter(getActivity(), new ArrayList<>());
			selectedItems = new ArrayList<>();
			updateContinueVisibility();
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Same request code as in SuggestionItemClickListener.
			if (requestCode == 1112) {
				addedAny = true;
				NamedValue add = AccessManager.getInstance(getActivity()).readContact(data.getData());

				if (add != null) {
					// The new contact joins the suggestions, then becomes a chip. addChip excludes
					// it from the list again.
					suggestionAdapter.add(add);
					suggestionAdapter.notifyDataSetChanged();
					suggestionAdapter.getFilter().filter(searchField.getText().toString());
					addChip(add);
				} else {
					Toast.makeText(getActivity(), R.string.error_read_address_book, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

    @Override
	public void onResume() {
		super.onResume();
		
		// Contacts reload on every resume, including after returning from the add-contact screen.
		LoadItemsTask load = new LoadItemsTask(this);
		load.execute();
	}

	void addChip(NamedValue value) {
		// Clearing the text also fires SearchTextWatcher with an empty filter.
		searchField.setText("");
		TextView chip = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_chip_item, null, false);
		chip.setText(value.getName());
		chip.setOnClickListener(new ChipRemoveClickListener(this, value, chip));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		int margin = ViewResizer.dpToPx(4, getActivity());
		// For example, at 2x density 4dp is 8px. The first chip gets left 0, later chips get 4px,
		// and the right margin is 4px.
		int left = selectedItems.size() == 0 ? 0 : margin / 2;
		lp.setMargins(left, margin, margin / 2, margin);
		chipContainer.addView(chip, lp);
		// Added after the margin check, so the first chip still sees a size of 0.
		selectedItems.add(value);

		ObjectAnimator showAnimator = ObjectAnimator.ofFloat(chip, "alpha", new float[]{0.0F, 1.0F});
		showAnimator.setDuration(200L);

		showAnimator.start();

		// Posted so the scroll runs after the new chip has been laid out.
		chipScroller.post(new ScrollToEndRunnable(this, chip));

		suggestionAdapter.setExcludedItems(selectedItems);
		suggestionAdapter.getFilter().filter(searchField.getText().toString());

		updateContinueVisibility();
	}

    public void setCallback(ResultCallback<List<NamedValue>> callback) {
		this.callback = callback;
	}

    public void setAccessType(FragmentGiveAccess.AccessType access) {
		this.accessType = access;
	}

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_give_access;
    }
}

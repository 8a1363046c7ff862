package dk.telsazo.ui.activity.main.access;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.model.NamedValue;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.ProgressHelper;
import unnamed.SuggestionAdapter;

/**
 * Loads contacts off the main thread. A new task runs on every onResume.
 */
class LoadItemsTask extends AsyncTask<Void, Void, List<NamedValue>> {
    final AccessSearchFragment outer;

    LoadItemsTask(AccessSearchFragment outer) {
        this.outer = outer;
    }

    @Override
    protected List<NamedValue> doInBackground(Void... params) {
        return BaseActivity.loadContacts(outer.getActivity());
    }

    @Override
    protected void onPostExecute(List<NamedValue> result) {
        super.onPostExecute(result);
        ProgressHelper.hideProgress(EventBus.getDefault());
        // A null or empty result leaves the current adapter and list unchanged.
        if (result != null && result.size() != 0) {
            if (outer.suggestionAdapter == null) {
                outer.suggestionAdapter = new SuggestionAdapter(outer.getActivity(), result);
            } else {
                // The existing adapter is reused rather than replaced, and addedAny is passed
                // through.
                outer.suggestionAdapter.setItems(result, outer.addedAny);
            }
            outer.suggestionList.setAdapter(outer.suggestionAdapter);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shows progress here. onPostExecute hides it again.
        EventBus.getDefault().post(new ToggleEvent(true));
    }
}
